/*
 * Stores two values in the app's preferences under fixed keys: the app start count and the last
 * time the init ad was shown. Each reads back as 0 when it was never stored.
 */
package com.ralnenix.karaoke.advertisement.base.state;

import android.content.Context;

import com.talbezo.karaoke.util.PreferenceHelper;

public class AdPreferences {

	public static int getApkStartTimes(Context context) {
		return PreferenceHelper.getInstance(context).getInt2("key_sharedpreferences_apk_start_times", 0);
	}

	public static void setApkStartTimes(Context context, int value) {
		PreferenceHelper.getInstance(context).putInt("key_sharedpreferences_apk_start_times", value);
	}

	public static void setInitAdShowTime(Context context, long value) {
		PreferenceHelper.getInstance(context).putLong("key_sharedpreferences_init_ad_show_time", value);
	}

	public static long getInitAdShowTime(Context context) {
		return PreferenceHelper.getInstance(context).getLong2("key_sharedpreferences_init_ad_show_time", 0L);
	}
	
}
