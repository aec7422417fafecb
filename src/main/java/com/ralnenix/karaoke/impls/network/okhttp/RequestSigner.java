/*
 * Encodes a JSON request for transport and signs it: the UTF-8 bytes of the JSON text are
 * base64-encoded, DES-encrypted when enabled, then paired with an MD5 of that value plus the app
 * key. buildFormBody puts the result in request, sign and type form fields, and buildGetUrl puts
 * it in a query string. Both return null when base64 encoding throws.
 */
package com.ralnenix.karaoke.impls.network.okhttp;

import android.text.TextUtils;

import com.ralnenix.karaoke.impls.business.transport.Base642;
import com.squareup.okhttp.FormEncodingBuilder;
import com.talbezo.karaoke.api.HostConfigs;
import com.talbezo.karaoke.crypto.Des3Cipher;
import com.talbezo.karaoke.crypto.Md5Util;
import com.talbezo.karaoke.json.JsonAccessor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestSigner {
    // The payload is the base64-encoded JSON, optionally encrypted, signed with an MD5 over payload and app key.
    public static FormEncodingBuilder buildFormBody(JsonAccessor json) {
        String base64 = null;
        try {
            base64 = Base642.encode(json.toString().getBytes("utf-8"));
        } catch (Exception e) {

        }
        FormEncodingBuilder builder = null;

        if (base64 != null) {
            // If encryption throws, the unencrypted base64 is still sent and signed.
            try {
                if (HostConfigs.desEnabled) {
                    base64 = Des3Cipher.encrypt(base64);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder = new FormEncodingBuilder();
            builder.add("request", base64);
            // The sign covers the value actually sent, after any encryption.
            builder.add("sign", buildSign(base64));
            builder.add("type", HostConfigs.appType);
        }
        return builder;
    }

    public static String buildGetUrl(JsonAccessor json, String path) {
        String base64 = null;
        try {
            base64 = Base642.encode(json.toString().getBytes("utf-8"));
        } catch (Exception e) {

        }
        String url = null;

        if (base64 != null) {
            try {
                if (HostConfigs.desEnabled) {
                    base64 = Des3Cipher.encrypt(base64);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String sign = buildSignParam(base64);
            try {
                // Example: path "a/b" with payload P gives "a/b?request=" + URL-encoded P +
                // "&sign=" + md5 + "&type=" + appType; the type part comes from buildSignParam,
                // not from this format string.
                url = String.format("%1$s?request=%2$s&sign=%3$s", path, URLEncoder.encode(base64, "utf-8"), sign);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * Returns the MD5 of base64 plus appKey with "&type=<appType>" appended, ready to follow
     * "sign=" in a query; an exception leaves it "".
     */
    static String buildSignParam(String base64) {
        String sign = "";
        if (TextUtils.isEmpty(base64)) {
            sign = "";
        }
        try {
            sign = Md5Util.md5(base64 + HostConfigs.appKey) + "&type=" + HostConfigs.appType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * The same MD5 without the type suffix, for the form body where type is a field of its own.
     */
    static String buildSign(String base64) {
        String sign = "";
        if (TextUtils.isEmpty(base64)) {
            sign = "";
        }
        try {
            sign = Md5Util.md5(base64 + HostConfigs.appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }
}
