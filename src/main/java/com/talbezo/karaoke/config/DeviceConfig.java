package com.talbezo.karaoke.config;

/**
 * Device switches of the SDK.
 */
public class DeviceConfig {
    /** Shows the download buttons on the selected-song list. */
    public static boolean downloadEnabled = false;
}
