/*
 * Turns the remaining-time pair from the inherited DateUtils helpers into text on a TextView, and
 * re-exposes some of those helpers under other names. Each show method reads element 1 of the
 * returned array as a unit code and element 0 as the amount. Codes 0, 1 and 2 pick the day, hour
 * and minute strings, and code 3 short-circuits to a fixed "1" plus the minute string. In the two
 * activity variants, codes 4 and 5 show the not-started and ended texts instead. The remaining
 * members only delegate to DateUtils or to the system clock.
 */
package com.ralnenix.karaoke.util;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.util.DateUtils;

public class CountdownViews extends DateUtils{

    /** 在 TextView 中显示两个时间之间的剩余时间 */
    public static void showRemaining(String startDate, String endDate, TextView tv, Context context) {
        String flag="";
        // Unlike the activity variants this does not test codes 4 and 5, so any code other than 0
        // to 3 leaves flag empty and only the bare amount sits between the two surrounding
        // strings.
        long[] remainArray = elapsedBetween(startDate, endDate);
        if (remainArray[1]==3) {
            tv.setText("1" + context.getString(R.string.general_minute));
            return;
        }
        if (remainArray[1] == 0) {
            flag = context.getString(R.string.general_day);
        }else if (remainArray[1] == 1) {
            flag = context.getString(R.string.general_hour);
        }else if (remainArray[1] == 2) {
            flag = context.getString(R.string.general_minute);
        }
        tv.setText(context.getString(R.string.active_left_new)+remainArray[0]+flag+context.getString((R.string.active_right_new)));

    }

    /** 在 TextView 中显示活动状态或高亮的剩余时间 */
    public static void showActivityState(String startDate, String endDate,
                                            String nowDate, TextView tv, Context context) {
        String flag = "";
        long[] remainArray = elapsedSinceAndUntil(startDate, endDate, nowDate);
        if (remainArray[1] == 4) {
            tv.setText(context.getString(R.string.activity_unstart));
            return;
        } else if (remainArray[1] == 5) {
            tv.setText(context.getString(R.string.activity_end));
            return;
        }
        if (remainArray[1] == 3) {
            tv.setText("1" + context.getString(R.string.general_minute));
            return;
        }
        if (remainArray[1] == 0) {
            flag = context.getString(R.string.general_day);
        }else if (remainArray[1] == 1) {
            flag = context.getString(R.string.general_hour);
        }else if (remainArray[1] == 2) {
            flag = context.getString(R.string.general_minute);
        }
        // setText clears earlier content first, and the two appends then add the amount, rendered
        // from HTML in a red font tag, and the unit after a space, so the order of these three
        // calls fixes the layout.
        tv.setText(context.getString(R.string.activity_left));
        tv.append(Html.fromHtml("<font color=#ff1212 size=30>"+remainArray[0]+"</font>"));
        tv.append(" "+flag);
    }

    public static void showActivityCountdown(String startDate, String endDate, String nowDate, TextView tv,  Context context){
        String flag = "";
        long[] remainArray = elapsedSinceAndUntil(startDate, endDate, nowDate);
        if (remainArray[1] == 4) {
            tv.setText(context.getString(R.string.activity_unstart));
            return;
        } else if (remainArray[1] == 5) {
            tv.setText(context.getString(R.string.activity_end));
            return;
        }

        if (remainArray[1] == 3) {
            tv.setText("1" + context.getString(R.string.general_minute));
            return;
        }
        if (remainArray[1] == 0) {
            flag = context.getString(R.string.general_day);
        }else if (remainArray[1] == 1) {
            flag = context.getString(R.string.general_hour);
        }else if (remainArray[1] == 2) {
            flag = context.getString(R.string.general_minute);
        }

        // Same unit handling as showActivityState, but the amount is plain text with no colour and
        // no space before the unit.
        tv.setText(context.getString(R.string.active_left)+
                remainArray[0]+ flag);
    }

    /**
     * Seconds as "mm:ss" (or "hh:mm:ss"), under the names the play screens use.
     */
    public static String formatTime(int seconds) {
        return formatDuration(seconds);
    }

    public static String formatSeconds(int seconds) {
        return formatDuration(seconds);
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss" text, the form the countdown helpers read. */
    public static String currentTime() {
        return nowReadable();
    }

    public static String now() {
        return nowReadable();
    }

    /** The current time in milliseconds. */
    public static long getServerTime() {
        // Reads the device clock; no server is queried here.
        return System.currentTimeMillis();
    }

    /** Unit and amount between start/now and end, as elapsedSinceAndUntil gives them. */
    public static long[] calculateState(String timeStart, String timeNow, String timeEnd) {
        return elapsedSinceAndUntil(timeStart, timeNow, timeEnd);
    }

    /**
     * Shows the time left until endDate as seen at nowMillis (the server time), with the
     * not-started and ended texts of showActivityCountdown. Its second date is the one measured
     * from, so now goes there.
     */
    public static void showLeftDays(String startDate, long nowMillis, String endDate, TextView tv, Context context) {
        // nowMillis is first rendered with the pattern "yyyy-MM-dd HH:mm:ss", since the countdown
        // helpers take their dates as text.
        showActivityCountdown(startDate, formatTimestamp("yyyy-MM-dd HH:mm:ss", nowMillis), endDate, tv, context);
    }
}
