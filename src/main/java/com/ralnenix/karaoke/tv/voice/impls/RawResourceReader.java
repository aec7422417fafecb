/*
 * Reads a raw Android resource into a String decoded as UTF-8. readRawResource opens and closes
 * the stream and readStream decodes it line by line; exceptions are printed and give an empty
 * string.
 */
package com.ralnenix.karaoke.tv.voice.impls;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * @desc get command json
 */
public class RawResourceReader {

    public static String readRawResource(Context context, int rawResId) {
        // Stays "" when opening or reading the resource throws.
        String body = "";
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(rawResId);
            body = readStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        return body;
    }

    private static String readStream(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        // Stays "" when decoding throws, so text read before the error is dropped.
        String res = "";
        BufferedReader reader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            StringBuffer sb = new StringBuffer("");
            String line;
            // readLine strips line endings and each line gets "\n" back, so "a\r\nb" becomes
            // "a\nb\n" and any non-empty result ends with a newline.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            res = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return res;
    }
}
