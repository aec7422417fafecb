package com.talbezo.karaoke.config;

/**
 * Song list switches of the SDK.
 */
public class KaraokeConfig {
    /** Shows the download buttons on the song lists. */
    public static boolean downloadEnabled = false;
}
