package com.talbezo.karaoke.api;

/**
 * Process-wide state flags set during start-up.
 */
public class ApiState {
    /** Set while the user logged off within the last two hours. */
    public static boolean userLogOff = false;
    /** Lets the delayed external storage scan run after start-up. */
    public static boolean externalStorageEnabled = true;
}
