// Stand-in for the obfuscated Umeng analytics agent (MobclickAgent) the app calls as com.c.a.b_2.
// Analytics is not sent anywhere here: every call is a no-op that only keeps the settings it was given.
package com.c.a;

import android.content.Context;

import java.util.Map;

public class b_2 {

    /** Scenario type passed at start-up. */
    public enum a_2 {
        E_UM_NORMAL
    }

    private static boolean debugMode;
    private static long sessionInterval;
    private static boolean catchExceptions;
    private static a_2 scenario;

    /** Debug mode. */
    public static void b(boolean enabled) {
        debugMode = enabled;
    }

    /** Session continue interval in milliseconds. */
    public static void a(long intervalMillis) {
        sessionInterval = intervalMillis;
    }

    /** Whether uncaught exceptions are reported. */
    public static void a(boolean enabled) {
        catchExceptions = enabled;
    }

    /** Scenario type. */
    public static void a(Context context, a_2 type) {
        scenario = type;
    }

    /** Event without parameters. */
    public static void a(Context context, String eventId) {
    }

    /** Event with parameters. */
    public static void a(Context context, String eventId, Map<String, String> params) {
    }

    /** Page start. */
    public static void a(String pageName) {
    }

    /** Page end. */
    public static void b(String pageName) {
    }

    /** Activity resumed. */
    public static void b(Context context) {
    }

    /** Activity paused. */
    public static void a(Context context) {
    }

    /** Flushes pending reports. */
    public static void c(Context context) {
    }
}
