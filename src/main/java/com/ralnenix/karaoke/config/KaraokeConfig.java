package com.ralnenix.karaoke.config;

/**
 * Login switches of the song lists.
 */
public class KaraokeConfig {
    /** Logs in through the alternate (partner) login. */
    public static boolean useAltLogin = false;
}
