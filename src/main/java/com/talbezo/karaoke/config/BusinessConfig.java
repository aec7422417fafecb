package com.talbezo.karaoke.config;

/**
 * Business switches of the SDK.
 */
public class BusinessConfig {
    /** Shows the tip about downloading songs to the device. */
    public static boolean downloadTipEnabled = false;
}
