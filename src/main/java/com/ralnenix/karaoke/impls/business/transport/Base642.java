/*
 * Encodes and decodes Base64 with '=' padding over the alphabet below. encode and encodeInto pack
 * each three input bytes into four characters; decode and decodeInto skip whitespace between
 * groups and turn each group of four characters back into up to three bytes written to a stream.
 */
package com.ralnenix.karaoke.impls.business.transport;

import java.io.ByteArrayOutputStream;

// Base64 variant that uses '_' in place of '+'
public class Base642 {
    /**
     * The array index is the 6-bit value, so decodeChar must stay its inverse; a change here has
     * to be mirrored there.
     */
    static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_/".toCharArray();

    /**
     * Maps one character to its 6-bit value, e.g. 'c' gives 2 + 26 = 28 and '5' gives 5 + 52 = 57;
     * '=' counts as 0 so padded groups still combine, and any other character throws.
     */
    static int decodeChar(char cc) {
        int value;
        if (cc >= 'A' && cc <= 'Z') {
            value = cc - 'A';

        } else if (cc >= 'a' && cc <= 'z') {
            value = cc - 'a' + 26;
        } else if (cc >= '0' && cc <= '9') {
            value = cc - '0' + 26 + 26;
        } else {
            switch (cc) {
            case '_':
                value = 62;
                break;
            case '/':
                value = 63;
                break;
            case '=':
                value = 0;
                break;
            default:
                throw new RuntimeException("unexpected code: " + cc);
            }
        }

        return value;
    }

    public static String encode(byte[] d) {
        return encodeInto(d, 0, d.length, null).toString();
    }

    public static StringBuffer encodeInto(byte[] d, int offset, int length, StringBuffer buffer) {
        if (buffer == null) {
            // The capacity is only a hint taken from the whole array, not the range; the output
            // needs four characters per three bytes.
            buffer = new StringBuffer(d.length * 3 / 2);
        }

        // dLimit is the last start index with three bytes left; with offset 0 and length 5 it is
        // 2, so the loop runs once and leaves dIndex at 3.
        int dLimit = offset + length - 3;
        int cc = 0;

        int dIndex = offset;
        for (dIndex = offset; dIndex <= dLimit; dIndex += 3) {
            // The sign adjustment and the mask each bring a signed byte into 0..255, e.g. -1
            // becomes 255, before three bytes are packed into 24 bits.
            cc = ((d[dIndex] < 0 ? d[dIndex] + 256 : d[dIndex]) & 0xff) << 16
                    | ((d[dIndex + 1] < 0 ? d[dIndex + 1] + 256 : d[dIndex + 1]) & 0xff) << 8
                    | ((d[dIndex + 2] < 0 ? d[dIndex + 2] + 256 : d[dIndex + 2]) & 0xff);
            buffer.append(ALPHABET[(cc >> 18) & 0x3f]);
            buffer.append(ALPHABET[(cc >> 12) & 0x3f]);
            buffer.append(ALPHABET[(cc >> 6) & 0x3f]);
            buffer.append(ALPHABET[cc & 0x3f]);
        }

        // Two leftover bytes fill 16 of the 24 bits, giving three characters and one '='; in the
        // length-5 example dIndex 3 equals 5 - 2, so this branch runs.
        if (dIndex == offset + length - 2) {
            cc = ((d[dIndex] < 0 ? d[dIndex] + 256 : d[dIndex]) & 0xff) << 16
                    | ((d[dIndex + 1] < 0 ? d[dIndex + 1] + 256 : d[dIndex + 1]) & 0xff) << 8;
            buffer.append(ALPHABET[(cc >> 18) & 0x3f]);
            buffer.append(ALPHABET[(cc >> 12) & 0x3f]);
            buffer.append(ALPHABET[(cc >> 6) & 0x3f]);
            buffer.append("=");
        } else if (dIndex == offset + length - 1) {
            // One leftover byte gives two characters and '=='; when length is a multiple of three
            // neither branch runs and no padding is added.
            cc = ((d[dIndex] < 0 ? d[dIndex] + 256 : d[dIndex]) & 0xff) << 16;
            buffer.append(ALPHABET[(cc >> 18) & 0x3f]);
            buffer.append(ALPHABET[(cc >> 12) & 0x3f]);
            buffer.append("==");
        }

        return buffer;
    }

    public static void decodeInto(String s, ByteArrayOutputStream buf) {
        int sLength = s.length();
        int dIndex = 0;

        while (true) {
            // Characters at or below space are skipped only between groups; a group must have four
            // characters, since whitespace inside it makes decodeChar throw and a short tail makes
            // charAt throw.
            while (dIndex < sLength && s.charAt(dIndex) <= ' ') {
                ++dIndex;
            }
            if (dIndex == sLength) {
                break;
            } else {
                int cc = (decodeChar(s.charAt(dIndex)) << 18) + (decodeChar(s.charAt(dIndex + 1)) << 12)
                        + (decodeChar(s.charAt(dIndex + 2)) << 6) + decodeChar(s.charAt(dIndex + 3));
                buf.write(cc >> 16 & 255);
                // 61 is '='. Padding in the third slot means the group held one byte, in the
                // fourth slot two, so decoding stops there and any text after a padded group is
                // ignored.
                if (s.charAt(dIndex + 2) == 61) {
                    break;
                }

                buf.write(cc >> 8 & 255);
                if (s.charAt(dIndex + 3) == 61) {
                    break;
                }

                buf.write(cc & 255);

                dIndex += 4;
            }
        }

    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        decodeInto(s, buffer);
        return buffer.toByteArray();
    }
}
