/*
 * Static gate in front of b_2: every method does nothing while AppConfig.umengEnabled is false,
 * and otherwise passes its arguments straight to b_2. initSession makes several b_2 calls, one
 * with a value picked by fastMode, and ends by sending APP_START the same way onEvent sends an
 * event name.
 */
package com.ralnenix.karaoke.umeng;

import android.content.Context;

import com.c.a.b_2;
import com.talbezo.karaoke.api.AppConfig;

import java.util.Map;

public class UmengAgent {
	
	/**
	 * Read by initSession, which passes 1000 when this is true and 600000 otherwise, so it must be
	 * set before that call.
	 */
	public static boolean fastMode = false;
	public static boolean reportingEnabled = false;
	
	public static void initSession (Context context) {
		if (AppConfig.umengEnabled) {
			b_2.b(fastMode);
			if (fastMode) {
				b_2.a(1000L);
			}else {
				b_2.a(600000L);
			}
			b_2.a(false);
			b_2.a(context, b_2.a_2.E_UM_NORMAL);
			b_2.a(context, "APP_START");
		}
	}
	
	public static void onEvent(Context context, String value) {
		if (AppConfig.umengEnabled) {
			b_2.a(context, value);
		}
	}

	public static void onEventWithParams(Context context, String event, Map<String, String> map) {
		if (AppConfig.umengEnabled) {
			b_2.a(context, event, map);
		}
	}
	
	public static void onPageStart (String value) {
		if (AppConfig.umengEnabled) {
			b_2.a(value);
		}
	}
	
	public static void onResume (Context context) {
		if (AppConfig.umengEnabled) {
			b_2.b(context);
		}
	}
	
	public static void onPageEnd (String value) {
		if (AppConfig.umengEnabled) {
			b_2.b(value);
		}
	}
	
	public static void onPause (Context context) {
		if (AppConfig.umengEnabled) {
			b_2.a(context);
		}
	}
	
	/**
	 * Sets reportingEnabled even while the switch is off; UmengScheduler checks that flag before
	 * calling here.
	 */
	public static void enableReporting(Context context) {
		reportingEnabled = true;
		if (AppConfig.umengEnabled) {
			b_2.c(context);
		}
	}
}
