package com.ralnenix.karaoke.feature;

/**
 * Switches of the settings page.
 */
public class FeatureConfig {
    /** Hides the tip on the settings page. */
    public static boolean hideSettingTip = false;
}
