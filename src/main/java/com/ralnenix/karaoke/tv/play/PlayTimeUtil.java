/*
 * Compares stored timestamps with the current time in whole calendar days and sets first-use flags
 * in preferences when a new day has begun. daysBetween does the day arithmetic, and
 * updateUsageTimes applies it to the dangle and mic timestamps and logs each value.
 */
package com.ralnenix.karaoke.tv.play;

import android.content.Context;
import android.util.Log;

import com.talbezo.karaoke.util.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PlayTimeUtil {

    public static int daysBetween(long smdate, long bdate) {

        // Both times are cut to local midnight before subtracting. So 23:00 on one day and 01:00
        // the next give 1, and an earlier bdate gives a negative count.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(smdate));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(new Date(bdate));
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);

        // Rounding rather than truncating keeps a day of 23 or 25 hours, as at a daylight-saving
        // change, counting as one day.
        long lday= Math.round((cal2.getTime().getTime() - cal.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));

        Log.e("playtime","date="+lday);
        return (int)lday;
    }

    public static void updateUsageTimes(Context mContext){
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

            // A missing key reads as 0, the epoch, so the first call sees a gap of many days.
            long oldDangleTime = PreferenceHelper.getInstance(mContext).getLong2("dangletime", 0L);
            long oldMicTime= PreferenceHelper.getInstance(mContext).getLong2("mictime", 0L);
            long currentTime = new Date(System.currentTimeMillis()).getTime();
        long dateDangle= daysBetween(oldDangleTime,currentTime);
        long dateMic= daysBetween(oldMicTime,currentTime);
            Log.e("playtime","dateDangle="+dateDangle);
            Log.e("playtime","dateMic="+dateMic);
        Log.e("playtime","oldDangletime="+df.format(new Date(oldDangleTime)));
        Log.e("playtime","oldMictime="+df.format(new Date(oldMicTime)));
        Log.e("playtime","current="+df.format(new Date(currentTime)));
        // A gap of a day or more moves dangletime to now and sets firstdangle, so a second call on
        // the same day sees 0 and changes nothing.
        if (dateDangle >= 1) {
                PreferenceHelper.getInstance(mContext).putLong("dangletime", new Date(System.currentTimeMillis()).getTime());
                PreferenceHelper.getInstance(mContext).putBoolean("firstdangle", true);

            }
            // For mic, a gap of exactly one day moves mictime and sets firstmic. A longer gap sets
            // only the flag and leaves mictime unchanged.
            if (dateMic ==1) {
                PreferenceHelper.getInstance(mContext).putLong("mictime", new Date(System.currentTimeMillis()).getTime());
                PreferenceHelper.getInstance(mContext).putBoolean("firstmic", true);
            } else if (dateMic > 1) {
                PreferenceHelper.getInstance(mContext).putBoolean("firstmic", true);
            }
    }
}
