package com.ralnenix.karaoke.config;

/**
 * Home screen switches for particular devices.
 */
public class AppConfig {
    /** Sharp-specific features (TLKG score service, sound effects). */
    public static boolean sharpEnabled = false;
    /** Log in by scanning a QR code. */
    public static boolean qrLogin = false;
    public static boolean alternateLogin = false;
    /** Set to "phone" when the client switches to phone listening. */
    public static String clientTypeName;
    /** 1 restores the default sound effects on start. */
    public static int restoreSoundEffects = 0;
}
