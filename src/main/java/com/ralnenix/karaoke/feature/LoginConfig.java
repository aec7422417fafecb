package com.ralnenix.karaoke.feature;

/**
 * Login switches read from the flavour's resources by tv.AppConfig.loadConfig.
 */
public class LoginConfig {
    /** Log in through the partner's account instead of the app's own. */
    public static boolean otherLogin = false;
}
