/*
 * Converts between bytes and Base64 text using the standard 64-character alphabet with '='
 * padding. encode and encodeTo pack each group of three bytes into a 24-bit value and emit four
 * alphabet characters, adding no line breaks. decode and decodeTo reverse this, reading four
 * characters at a time and writing up to three bytes to a ByteArrayOutputStream.
 */
package com.talbezo.karaoke.crypto;

import java.io.ByteArrayOutputStream;

public class Base64Codec {
    static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Maps one Base64 character to its 6-bit value: 'a' gives 0 + 26 = 26 and '5' gives 5 + 52 =
     * 57. '=' yields 0 so a padded quad can still be packed, and any other character throws.
     */
    static int decodeChar(char c) {
        int r;
        if (c >= 'A' && c <= 'Z') {
            r = c - 'A';
        } else if (c >= 'a' && c <= 'z') {
            r = c - 'a' + 26;
        } else if (c >= '0' && c <= '9') {
            r = c - '0' + 26 + 26;
        } else {
            switch (c) {
                case '+':
                    r = 62;
                    break;
                case '/':
                    r = 63;
                    break;
                case '=':
                    r = 0;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
        }

        return r;
    }

    // encode
    public static String encode(byte[] d) {

        return encodeTo(d, 0, d.length, null).toString();

    }

    /**
     * Appends the Base64 form of len bytes starting at start to result, creating a buffer when
     * none is given, and returns it. Full 3-byte groups go through the loop. A remaining two bytes
     * become three characters plus '=', and a single byte becomes two characters plus '=='.
     */
    public static StringBuffer encodeTo(byte[] d, int start, int len, StringBuffer result) {

        if (result == null) {
            result = new StringBuffer(d.length * 3 / 2);
        }

        // Last index where a full 3-byte group still fits: with start 0 and len 5 it is 2, so the
        // loop runs once and leaves two bytes for the padded tail.
        int end = start + len - 3;

        int i = start;
        while (i <= end) {
            // Each byte is widened to 0..255 so sign extension cannot leak into the packed 24-bit
            // value.
            int d0 = (d[i] < 0 ? d[i] + 256 : d[i]) & 0xFF;
            int d1 = (d[i + 1] < 0 ? d[i + 1] + 256 : d[i + 1]) & 0xFF;
            int d2 = (d[i + 2] < 0 ? d[i + 2] + 256 : d[i + 2]) & 0xFF;

            int x = (d0 << 16) | (d1 << 8) | (d2);

            // Characters take 6 bits each from the top down: bytes 0x4D 0x61 0x6E give x =
            // 0x4D616E and the characters T, W, F, u.
            result.append(ALPHABET[(x >> 18) & 0x3F]);
            result.append(ALPHABET[(x >> 12) & 0x3F]);
            result.append(ALPHABET[(x >> 6) & 0x3F]);
            result.append(ALPHABET[(x) & 0x3F]);

            i += 3;
        }

        if (i == start + len - 2) {
            int d0 = (d[i] < 0 ? d[i] + 256 : d[i]) & 0xFF;
            int d1 = (d[i + 1] < 0 ? d[i + 1] + 256 : d[i + 1]) & 0xFF;

            int x = (d0 << 16) | (d1 << 8);

            result.append(ALPHABET[(x >> 18) & 0x3F]);
            result.append(ALPHABET[(x >> 12) & 0x3F]);
            result.append(ALPHABET[(x >> 6) & 0x3F]);
            result.append("=");

        } else if (i == start + len - 1) {
            int d0 = (d[i] < 0 ? d[i] + 256 : d[i]) & 0xFF;
            int x = (d0 << 16);

            result.append(ALPHABET[(x >> 18) & 0x3F]);
            result.append(ALPHABET[(x >> 12) & 0x3F]);
            result.append("==");
        }

        return result;

    }


    // decode
    public static void decodeTo(String s, ByteArrayOutputStream out) {

        // Characters up to ' ' are skipped only before a quad, not inside it. Each quad then needs
        // four characters present, or charAt throws.
        int i = 0;
        int len = s.length();

        while (true) {
            while (i < len && s.charAt(i) <= ' ') {
                i++;
            }
            if (i == len)
                break;
            int tri = (decodeChar(s.charAt(i)) << 18)
                    + (decodeChar(s.charAt(i + 1)) << 12)
                    + (decodeChar(s.charAt(i + 2)) << 6)
                    + (decodeChar(s.charAt(i + 3)));

            // A '=' in the third position means the quad carried one byte, and in the fourth
            // position two bytes. Output stops at the first padded quad, and anything after it is
            // ignored.
            out.write((tri >> 16) & 255);
            if (s.charAt(i + 2) == '=')
                break;
            out.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=')
                break;
            out.write(tri & 255);

            i += 4;
        }
    }

    public static byte[] decode(String d) {

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        decodeTo(d, out);

        return out.toByteArray();
    }
}
