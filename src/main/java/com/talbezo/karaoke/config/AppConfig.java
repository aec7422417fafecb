package com.talbezo.karaoke.config;

/**
 * Play screen switches of the SDK.
 */
public class AppConfig {
    /** Shows the gift (flower) buttons on the play screen. */
    public static boolean giftEnabled = true;
}
