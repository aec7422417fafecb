package com.talbezo.karaoke.api;

/**
 * Feature switches of the personal centre.
 */
public class AppSwitches {
    /** Shows the recharge entry. */
    public static boolean rechargeEnabled = false;
}
