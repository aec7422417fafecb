package com.ralnenix.karaoke.config;

/**
 * TV login switches of the play screen.
 */
public class TvConfig {
    /** The TV must be logged in before the action goes on. */
    public static boolean tvLoginRequired = false;
}
