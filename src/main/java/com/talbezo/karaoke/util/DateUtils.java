/*
 * Turns durations and timestamps into text and measures the time between timestamp strings. The
 * elapsed-time methods pass each input through formatDate and then parse it back, so they accept
 * either epoch-millisecond strings or "yyyy-MM-dd HH:mm:ss" text. They return a two-element array
 * holding an amount and a unit code. Each method except the timeFormat field builds its own
 * SimpleDateFormat.
 */
package com.talbezo.karaoke.util;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Formats the current time in the default zone as fourteen digits. It returns an empty string
     * if formatting throws.
     */
    public static String nowCompact() {
        Date d = new Date();
        String dateStr = "";
        try {
            dateStr = DateFormat.format("yyyyMMddkkmmss", d).toString();
        } catch (Exception e) {

        }
        return dateStr;
    }

    /**
     * The argument is a count of seconds. For example 125 gives "02:05", 3725 gives "01:02:05",
     * and 0 gives "00:00". Hours are not capped, so 360000 gives "100:00:00".
     */
    public static String formatDuration(int dureation) {
        String result = "00:00";
        try {
            if (dureation >= 3600) {
                String h = String.valueOf(dureation/60/60);
                result = h.length() > 1 ? h : "0" + h;
                result += ":";
                String m = String.valueOf(dureation%3600/60);
                result += m.length() > 1 ? m : "0" + m;
                result += ":";
                String s = String.valueOf(dureation%60);
                result += s.length() > 1 ? s : "0" + s;
            } else {
                String m = String.valueOf(dureation/60);
                result = m.length() > 1 ? m : "0" + m;
                result += ":";
                String s = String.valueOf(dureation%60);
                result += s.length() > 1 ? s : "0" + s;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatDate(Object timestamp) {
        return formatDateWithPattern("yyyy-MM-dd HH:mm:ss", timestamp);
    }

    /**
     * Formats the instant in the default time zone, with no GMT+8 adjustment.
     */
    public static String formatTimestamp(String partern, long timeInMillis) {
        SimpleDateFormat format = new SimpleDateFormat(partern);
        Date date = new Date(timeInMillis);
        return format.format(date);
    }

    public static String formatDateWithPattern(String partern, Object timestamp) {
        SimpleDateFormat format = new SimpleDateFormat(partern);
        Date date = null;
        String time = timestamp.toString();
        try {
            // Whole-number text is read as epoch milliseconds. Other text falls through to
            // pattern parsing.
            long timestampL = Long.parseLong(time);
            date = new Date(timestampL);
        } catch (Exception e) {
            try {
                date = format.parse(time);
            } catch (ParseException pe) {
                // ignored
                e.printStackTrace();
            }
        }

        // The zone is set only after parsing. Pattern text is therefore read in the device's
        // default zone, but every result is printed in GMT+8.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(date.getTime());
    }

    /**
     * @return [0] elapsed
     * [1] unit
     * 0 d
     * 1 h
     * 2 m
     * 3 n/a
     * 5 timeEnd before timeStart
     */
    public static long[] elapsedBetween(String timeStart, String timeEnd) {

        // Stays [0, 3] when a parse fails, or when the gap is less than one minute, for example 45
        // seconds.
        long[] result = { 0, 3 };

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date lastPlayedDate = format.parse(formatDate(timeStart));
            Date now = format.parse(formatDate(timeEnd));

            // Integer division by 1000 drops any milliseconds left over.
            long timeInSec = ((now.getTime() - lastPlayedDate.getTime()) / 1000l);

            long days = timeInSec / (60 * 60 * 24);
            long hours = timeInSec % (60 * 60 * 24) / (60 * 60);
            long minutes = timeInSec % (60 * 60) / 60;
            long seconds = timeInSec % 60;

            // Each unit is rounded on the next smaller leftover. For example, 2 days 13 hours
            // gives [3, 0], and 1 hour 31 minutes gives [2, 1]. Rounding does not carry into the
            // next unit, so 59 minutes 40 seconds gives [60, 2].
            if(timeInSec < 0) {
                result[1] = 5;
            } else if (days > 0) {
                result[1] = 0;
                if (hours > 12) {
                    result[0] = days + 1;
                } else {
                    result[0] = days;
                }
            } else if (hours > 0) {
                result[1] = 1;
                if (minutes > 30) {
                    result[0] = hours + 1;
                } else {
                    result[0] = hours;
                }
            } else if (minutes > 0) {
                result[1] = 2;
                if (seconds > 30) {
                    result[0] = minutes + 1;
                } else {
                    result[0] = minutes;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * start is used only to check order: code 4 means middle is before start, and code 5 means end
     * is before middle. Otherwise the middle-to-end gap is rounded the same way as in
     * elapsedBetween.
     */
    public static long[] elapsedSinceAndUntil(String timeStart, String timeMiddle, String timeEnd) {

        long[] result = { 0, 3 };

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date start = format.parse(formatDate(timeStart));
            Date middle = format.parse(formatDate(timeMiddle));
            Date end = format.parse(formatDate(timeEnd));

            long startToMiddle = ((middle.getTime() - start.getTime()) / 1000l);
            long middleToEnd = ((end.getTime() - middle.getTime()) / 1000l);

            long days = middleToEnd / (60 * 60 * 24);
            long hours = middleToEnd % (60 * 60 * 24) / (60 * 60);
            long minutes = middleToEnd % (60 * 60) / 60;
            long seconds = middleToEnd % 60;

            // The order check on start comes before the check on end, so inputs that break both
            // orders report 4.
            if(startToMiddle < 0) {
                result[1] = 4;
            } else if(middleToEnd < 0) {
                result[1] = 5;
            } else if (days > 0) {
                result[1] = 0;
                if (hours > 12) {
                    result[0] = days + 1;
                } else {
                    result[0] = days;
                }
            } else if (hours > 0) {
                result[1] = 1;
                if (minutes > 30) {
                    result[0] = hours + 1;
                } else {
                    result[0] = hours;
                }
            } else if (minutes > 0) {
                result[1] = 2;
                if (seconds > 30) {
                    result[0] = minutes + 1;
                } else {
                    result[0] = minutes;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Like nowCompact, but with separators, giving a string such as "yyyy-MM-dd kk:mm:ss" filled
     * in.
     */
    public static String nowReadable() {
        Date d = new Date();
        String dateStr = "";
        try {
            dateStr = DateFormat.format("yyyy-MM-dd kk:mm:ss", d).toString();
        } catch (Exception e) {

        }
        return dateStr;
    }

    /**
     * Uses the default zone through formatTimestamp, whereas formatDate prints in GMT+8.
     */
    public static String nowTimestamp() {
        return formatTimestamp("yyyyMMddHHmmss", System.currentTimeMillis());
    }
}
