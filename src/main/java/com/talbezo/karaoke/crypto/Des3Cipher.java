/*
 * Encrypts and decrypts strings with Triple DES in ECB mode with PKCS5 padding, carrying the
 * ciphertext as Base64 text. The key is the UTF-8 bytes of HostConfigs.appKey, unless
 * decryptWithKey is given a non-empty key. encrypt and decrypt use Base64Codec, while
 * decryptWithKey decodes with the Android Base64 class. Each call builds a fresh key and Cipher,
 * so no state is shared between calls.
 */
package com.talbezo.karaoke.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.talbezo.karaoke.api.HostConfigs;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class Des3Cipher {
    public static String encrypt(String s) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        // DESedeKeySpec uses the first 24 key bytes and throws InvalidKeyException if fewer are
        // available.
        DESedeKeySpec keySpec = new DESedeKeySpec(HostConfigs.appKey.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        SecretKey key = keyFactory.generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Plaintext is taken as UTF-8, and padding rounds the ciphertext up to a multiple of 8
        // bytes: a 5-byte string encrypts to 8 bytes, which become 12 Base64 characters.
        byte[] digest = cipher.doFinal(s.getBytes("utf-8"));
        String r = new String(Base64Codec.encode(digest));
        r = r.replaceAll("\r", "").replaceAll("\n", "");
        return r;
    }

    public static String decryptWithKey(String s, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] buffer = Base64.decode(s, Base64.DEFAULT);
        // A null or empty key falls back to the same app key that encrypt and decrypt use.
        DESedeKeySpec keySpec = new DESedeKeySpec(TextUtils.isEmpty(key) ? HostConfigs.appKey.getBytes("UTF-8") : key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        SecretKey secret = keyFactory.generateSecret(keySpec);
        Cipher wcipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        wcipher.init(Cipher.DECRYPT_MODE, secret);
        byte[] decoded = wcipher.doFinal(buffer);
        return new String(decoded);

    }

    public static String decrypt(String s) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Decodes with Base64Codec, the inverse of the encoding used by encrypt.
        byte[] buffer = Base64Codec.decode(s);
        DESedeKeySpec keySpec = new DESedeKeySpec(HostConfigs.appKey.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        SecretKey secret = keyFactory.generateSecret(keySpec);
        Cipher wcipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        wcipher.init(Cipher.DECRYPT_MODE, secret);
        byte[] decoded = wcipher.doFinal(buffer);
        return new String(decoded);

    }
}
