/*
 * Extracts a number from recognized text. It prefers the last run of ASCII digits and falls back
 * to the last run of the listed numeral characters, which AppUtils.parseChineseNumber converts.
 */
package com.ralnenix.karaoke.tv.voice;

import com.ralnenix.karaoke.util.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceNumberParser {
    public static int parseNumber(String result) {
        // Any exception, including one from a null input, leaves the result at 0.
        int index = 0;
        Matcher matcher;
        try {
            // Matches up to five digits with no digit after them, so "track 12 of 340" gives 340,
            // and a longer run gives its last five digits.
            String regex = "[0-9]{1,5}(?=[^0-9]*$)";
            Pattern pattern = Pattern.compile(regex);
            matcher = pattern.matcher(result);
            if (matcher.find()) {
                index = Integer.valueOf(matcher.group());
            }else{
                String chineseIndex = findChineseNumeral(result);
                index = (int)AppUtils.parseChineseNumber(chineseIndex);
            }
        } catch (Exception e) {

        }
        return index;
    }

    private static String findChineseNumeral(String text) {
        String chineseNumeral = "零一二三四五六七八九十百千";
        try {
            String regex = "[" + chineseNumeral + "]+(?=[^" + chineseNumeral + "]*$)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                String numeral = matcher.group();
                return numeral;
            }
        } catch (Exception e) {
        }
        return null;
    }
}
