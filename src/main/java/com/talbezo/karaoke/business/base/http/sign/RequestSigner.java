/*
 * Turns a request body into a signed URL and wraps the cipher used for request and response text.
 * The body is UTF-8 encoded and Base64-encoded, then passed through Des3Cipher when
 * HostConfigs.desEnabled is set. It is signed with an MD5 digest of that text followed by
 * HostConfigs.appKey. The URL carries the URL-encoded request and the signature, and one shared
 * instance is created lazily.
 */
package com.talbezo.karaoke.business.base.http.sign;

import android.text.TextUtils;

import com.talbezo.karaoke.api.HostConfigs;
import com.talbezo.karaoke.net.http.Base64Encoder;
import com.talbezo.karaoke.crypto.Des3Cipher;
import com.talbezo.karaoke.crypto.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RequestSigner implements UrlSigner {
    private RequestSigner() {
    }

    static RequestSigner instance;

    /**
     * Checks the field once without the lock and again inside it, so two threads that enter the
     * lock one after the other do not both construct an instance.
     */
    public static RequestSigner getInstance() {
        if(instance == null) {
            synchronized(RequestSigner.class) {
                if(instance == null) {
                    instance = new RequestSigner();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the MD5 of request plus app key, followed by "&type=" and the app type, so the value
     * already holds the next query parameter. If hashing throws, the empty string is returned.
     */
    static String buildSignedQuery(String request) {
        String sign = "";
        if(TextUtils.isEmpty(request)) {
            sign = "";
        }
        try {
            sign = (Md5Util.md5(request + HostConfigs.appKey) + "&type=" + HostConfigs.appType);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return sign;

    }

    @Override
    public String buildSignedUrl(String body, String url) throws
            UnsupportedEncodingException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            InvalidKeySpecException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {

        // The Base64 step works on UTF-8 bytes, so non-ASCII text is signed as its UTF-8 form.
        String request = Base64Encoder.encode(body.getBytes("utf-8"));
        if(HostConfigs.desEnabled) {
            request = Des3Cipher.encrypt(request);
        }
        // The signature covers the request after optional encryption but before URL encoding.
        String sign = buildSignedQuery(request);
        // Example: url "/a", request "X+" and sign "S&type=2" give
        // "/a?request=X%2B&sign=S&type=2".
        return String.format("%1$s?request=%2$s&sign=%3$s", url, URLEncoder.encode(request, "utf-8"), sign);
    }
    
    /**
     * Encrypts text with the same cipher but without Base64 or signing; the executor uses it to
     * encrypt logged request URLs.
     */
    public String encrypt(String body) throws UnsupportedEncodingException,
    InvalidKeyException,
    NoSuchAlgorithmException,
    InvalidKeySpecException,
    BadPaddingException,
    IllegalBlockSizeException,
    NoSuchPaddingException{
    	return Des3Cipher.encrypt(body);
    }
    
    /**
     * The executor calls this through SignHelper only when HostConfigs.desEnabled is set.
     */
    @Override
    public String decrypt(String content) throws UnsupportedEncodingException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            InvalidKeySpecException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        return Des3Cipher.decrypt(content);
    }
}
