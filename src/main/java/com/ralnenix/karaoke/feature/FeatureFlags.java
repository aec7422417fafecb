package com.ralnenix.karaoke.feature;

/**
 * Feature switches checked by the home screen and the song lists.
 */
public class FeatureFlags {
    /** Binds the remote mic/score service at start-up. */
    public static boolean bindMicService = false;
    public static boolean loginModeFlag = false;
}
