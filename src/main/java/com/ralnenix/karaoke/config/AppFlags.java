package com.ralnenix.karaoke.config;

/**
 * Login switches of the personal centre.
 */
public class AppFlags {
    /** Uses the older login page. */
    public static boolean useLegacyLogin = false;
}
