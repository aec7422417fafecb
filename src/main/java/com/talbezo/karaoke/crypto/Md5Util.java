/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters, or
 * null if hashing throws.
 */
package com.talbezo.karaoke.crypto;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String str) {
        String hash = null;
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("utf-8"));
            hash = toHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;

    }

    private static String toHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer();

        for (int n = 0; n < bytes.length; n++) {

            String stmp = (java.lang.Integer.toHexString((int) bytes[n] & 0xFF));

            // toHexString drops leading zeros, so a byte such as 0x0A gives "a", which is padded
            // to "0a" to keep two digits per byte.
            if (stmp.length() == 1) {
                buf.append("0").append(stmp);
            } else {
                buf.append(stmp);
            }
        }
        return buf.toString();
    }

}
