/*
 * Holds process-wide settings as public, mutable static fields with defaults; any code can read or
 * overwrite them, and versionCode stays 0 until something assigns it.
 */
package com.ralnenix.karaoke;

public class ConfigFlags {

    public static boolean debugEnabled = false;

    public static boolean testMode = false;

    public static boolean offlineMode = false;

    public static boolean autoPlayEnabled = true;

    public static int retryCount = 2;

    public static boolean cacheEnabled = true;

    public static int maxThreads = 3;

    public static boolean showTips = true;

    public static int timeoutSeconds = 4;

    public static int pageSize = 5;

    public static int versionCode;

    public static String showMarketTimeKey = "isShowMarketTime";

}
