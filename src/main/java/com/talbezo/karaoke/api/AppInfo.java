package com.talbezo.karaoke.api;

/**
 * Version and channel of the running app, filled by KaraokeSdkInitTask.
 */
public class AppInfo {
    public static String versionName;
    public static int versionCode;
    public static String channelName;
    /** The update channel, sent as updatechannel. */
    public static String appId;
}
