/*
 * Holds process-wide boolean switches as plain static fields that any code may read or assign at
 * any time. Nothing here validates or orders the writes, so each switch holds whatever value was
 * last assigned to it.
 */
package com.talbezo.karaoke.api;

/**
 * SDK-level switches. KaraokeSdk.init sets the start-up ones from the SdkConfig; the others keep
 * their defaults unless a screen changes them.
 */
public class AppConfig {
    public static boolean debug = false;
    public static boolean logEnabled = false;

    /**
     * These five have no initializer, so under Java's defaults they read false until something
     * assigns them, the same as the explicit false values around them.
     */
    public static boolean showDebugInfo;
    public static boolean pushEnabled;
    public static boolean skipSplash;
    public static boolean offlineMode;
    public static boolean autoLogin;

    public static boolean umengEnabled = false;
    public static boolean tcAgentEnabled = false;

    public static boolean hideToviewButton = false;
    public static boolean showAdClickTip = false;
    public static boolean hideAdJumpButton = false;

    public static boolean clickEnabled = false;
    public static boolean itemClickEnabled = false;
    public static boolean clickMode = false;
    public static boolean bannerClickEnabled = false;
    public static boolean touchEnabled = false;
    public static boolean touchMode = false;
    public static boolean focusDisabled = false;
    public static boolean useFocusStyle = false;
    public static boolean disabled = false;
    public static boolean animationDisabled = false;
    /**
     * isTv and externalStorageEnabled are the only switches in this class that start as true.
     */
    public static boolean isTv = true;

    public static boolean storageMonitorEnabled = false;
    public static boolean externalStorageEnabled = true;
    public static boolean downloadEnabled = false;
    public static boolean downloadSettingEnabled = false;
    public static boolean useDownloadButton = false;
    public static boolean supportDownload = false;

    public static boolean unbindEnabled = false;
    public static boolean accountEnabled = false;
    public static boolean userOpus = false;
    public static boolean supportShowBg = false;
    public static boolean forceCamera = false;
}
