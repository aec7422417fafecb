/*
 * Contract for turning a request body into a signed URL and for decrypting reply text. Both
 * methods may throw the encoding and cipher exceptions of the crypto steps they use.
 */
package com.talbezo.karaoke.business.base.http.sign;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface UrlSigner {
    /**
     * Builds the signed request URL for the given body.
     */
    String buildSignedUrl(String body, String url) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    /**
     * Returns the plain text of content encrypted by the matching cipher.
     */
    String decrypt(String content) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
