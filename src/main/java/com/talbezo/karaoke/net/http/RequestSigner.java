/*
 * Prepares signed request data. buildRequestBody takes the JSON parameters through three stages:
 * UTF-8 bytes, Base64Encoder text and, when HostConfigs.desEnabled is set, Des3 encryption. It
 * then builds a form with fields request, sign and type. sign is an MD5 of the field text plus the
 * app key, and encrypt leaves URL signing to SignHelper. Failures are caught here and turn into
 * empty or null results, so they are not thrown.
 */
package com.talbezo.karaoke.net.http;

import android.text.TextUtils;

import com.talbezo.karaoke.api.HostConfigs;
import com.talbezo.karaoke.business.base.http.sign.SignHelper;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.crypto.Des3Cipher;
import com.talbezo.karaoke.crypto.Md5Util;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Description:请求签名
 */

public class RequestSigner {

    // MD5 of the text followed by the app key; also computed for empty text.
    static String sign(String string) {
        String sign = "";
        if (TextUtils.isEmpty(string)) {
            sign = "";
        }

        // Any exception from the hash leaves sign as the empty string.
        try {
            sign = Md5Util.md5(string + HostConfigs.appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Returns the URL SignHelper builds from the url and the JSON text, or null if that call
     * throws.
     */
    public static String encrypt(String url, String paramsJsonObjectStr) {

        String newUrl = null;

        try {
            newUrl = SignHelper.buildSignedUrl(url,paramsJsonObjectStr );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newUrl;
    }

    public static RequestBody buildRequestBody(JsonAccessorImpl requestParams) {

        String encodedRequestParams = null;
        RequestBody requestBody = null;

        try {
            // Any encoding exception is swallowed here and surfaces only as a null return below.
            encodedRequestParams = Base64Encoder.encode(requestParams.toString().getBytes("utf-8"));
        } catch (Exception e) {
        }

        if (encodedRequestParams == null) {
            return null;
        }

        // Des3 encrypting if nessecery.
        try {
            if (HostConfigs.desEnabled) {
                encodedRequestParams = Des3Cipher.encrypt(encodedRequestParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FormBody.Builder requestParamsBuilder = new FormBody.Builder();
        requestParamsBuilder.add("request", encodedRequestParams);
        // The signature covers the request value exactly as placed in the form, after any Des3
        // step, so reordering these steps would change it.
        requestParamsBuilder.add("sign", RequestSigner.sign(encodedRequestParams));
        requestParamsBuilder.add("type", HostConfigs.appType);
        requestBody = requestParamsBuilder.build();

        return requestBody;
    }

}
