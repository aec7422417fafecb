/*
 * Process-wide static switches and names for the client's device and feature setup. Nothing here
 * reads or writes them, so each boolean starts false and each String starts null until other code
 * sets it.
 */
package com.ralnenix.karaoke.feature;

/**
 * Device and feature switches of the client. deviceCode is the platform code of the running
 * device (PlatformType.getCode()), set by KaraokeSdk.init.
 */
public class AppConfig {
    public static String deviceCode;

    /**
     * The fields are neither volatile nor guarded, so a change made on one thread is only sure to
     * be seen on another through some other happens-before ordering.
     */
    public static boolean useLocalSo;
    public static boolean verifySoFiles = false;
    public static boolean is64Bit = false;

    public static boolean isSharpMic = false;
    public static boolean micServiceEnabled = false;
    public static boolean useVoiceBuffer = false;
    public static boolean speexEnabled = false;
    public static boolean toneEnabled = false;
    public static boolean supportPitch = false;
    public static boolean supportShowBg = false;
    public static boolean forceCamera = false;

    /** Package of the remote score service TlkgServiceManager binds. */
    public static String servicePackageName;
    public static boolean tlkgEnabled = false;
    public static boolean useTlkgService = false;
    public static boolean bindTlkgService = false;

    public static String listenChannel;

    public static boolean loginOff = false;
    public static boolean loginToJoin = false;
    public static boolean useLoginResult = false;
    public static boolean loginFlag = false;
    public static boolean loginMode = false;
    public static boolean needBind = false;
    public static boolean enableLoginPrompt = false;
    public static boolean useAlternateLogin = false;
    public static boolean altLoginMode = false;
    public static boolean altLoginEnabled = false;
    public static boolean useAltLogin = false;
    public static boolean siteLoginEnabled = false;
}
