/*
 * Static front end to the request signer. It holds the shared RequestSigner as a UrlSigner and
 * forwards decryption and URL signing to it. If the signer field is null, both methods fall back
 * to passing the text through.
 */
package com.talbezo.karaoke.business.base.http.sign;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SignHelper {
    /**
     * Set when the class loads, and it is the same object that getInstance returns.
     */
    static UrlSigner signer = RequestSigner.getInstance();
    public SignHelper() {
    }

    /** The signer in use, for callers that encrypt a whole text with it. */
    static public RequestSigner getInstance() {
        return RequestSigner.getInstance();
    }

    static public String decrypt(String queryString) throws UnsupportedEncodingException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            InvalidKeySpecException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        // With no signer the text comes back unchanged.
        return signer != null ? signer.decrypt(queryString) : queryString;
    }

    static public String buildSignedUrl(String body, String url) throws UnsupportedEncodingException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            InvalidKeySpecException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        // Without a signer the raw body goes into the URL without encoding, and the sign is empty.
        return signer == null ? String.format("%1$s?request=%2$s&sign=%3$s", url, body, "") :
                signer.buildSignedUrl(body, url);
    }


}
