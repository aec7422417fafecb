/*
 * Encodes bytes as Base64 text using an alphabet in which '_' replaces '+', padding with '='.
 */
package com.talbezo.karaoke.net.http;

/**
 * Description:Base64编码实现
 */

public class Base64Encoder {

    /**
     * Code string ('_' takes the place of '+')
     */
    static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_/".toCharArray();


    /**
     * Encode the given byte array with Base64 algorithm.
     *
     * @param binaryData byte array containing data bytes
     * @return Base64-encoded chars
     */
    public static String encode(byte[] binaryData) {
        // Encodes the whole array into a fresh buffer; a null array fails on its length.
        return encodeTo(binaryData, 0, binaryData.length, null).toString();
    }

    public static StringBuffer encodeTo(byte[] binaryData, int offset, int length, StringBuffer buffer) {
        if (buffer == null) {
            // Output is four chars per three bytes, so three halves of the input size leaves room;
            // the size uses the whole array even when only a slice is encoded.
            buffer = new StringBuffer(binaryData.length * 3 / 2);
        }
        int i = offset;
        // Handles full three-byte groups only. For five bytes at offset 0, the group at i=0 runs
        // and the loop stops at i=3, leaving two bytes for the tail branch.
        for (; i <= offset + length - 3; i += 3) {
            // Each signed byte is lifted into 0 to 255 and the three are packed into 24 bits, then
            // split into four 6-bit indexes. For 0x4D 0x61 0x6E, n is 0x4D616E, giving indexes 19,
            // 22, 5 and 46, that is "TWFu".
            int n = (binaryData[i] < 0 ? binaryData[i] + 256 : binaryData[i]) << 16 & 0xff0000 |
                    (binaryData[i + 1] < 0 ? binaryData[i + 1] + 256 : binaryData[i + 1]) << 8 & 0xff00 |
                    (binaryData[i + 2] < 0 ? binaryData[i + 2] + 256 : binaryData[i + 2]) & 0xff;
            buffer.append(ALPHABET[(n >> 18) & 0x3f]);
            buffer.append(ALPHABET[(n >> 12) & 0x3f]);
            buffer.append(ALPHABET[(n >> 6) & 0x3f]);
            buffer.append(ALPHABET[n & 0x3f]);
        }
        // Two bytes left yield three chars plus one '='; one byte left yields two chars plus "==";
        // an empty slice matches neither and appends nothing.
        if (i == offset + length - 2) {
            int n = (binaryData[i] < 0 ? binaryData[i] + 256 : binaryData[i]) << 16 & 0xffffff |
                    (binaryData[i + 1] < 0 ? binaryData[i + 1] + 256 : binaryData[i + 1]) << 8 & 0xff00 |
                    (0);
            buffer.append(ALPHABET[(n >> 18) & 0x3f]);
            buffer.append(ALPHABET[(n >> 12) & 0x3f]);
            buffer.append(ALPHABET[(n >> 6) & 0x3f]);
            buffer.append("=");
        } else if (i == offset + length - 1) {
            int n = (binaryData[i] < 0 ? binaryData[i] + 256 : binaryData[i]) << 16 & 0xffffff |
                    (0) |
                    (0);
            buffer.append(ALPHABET[(n >> 18) & 0x3f]);
            buffer.append(ALPHABET[(n >> 12) & 0x3f]);
            buffer.append("==");
        }
        return buffer;
    }

}
