// Stand-in for TalkingData's analytics agent (com.tendcloud.tenddata.TCAgent).
// Nothing is reported; init keeps the application context and getDeviceId hands out a per-install id.
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class TCAgent {

    public static boolean LOG_ON = false;

    private static boolean reportUncaughtExceptions;

    public static void init(Context context) {
        TalkingDataSMS.mContext = context.getApplicationContext();
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        reportUncaughtExceptions = enabled;
    }

    /** A random id made on first use and kept in the app's preferences. */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tcagent", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
