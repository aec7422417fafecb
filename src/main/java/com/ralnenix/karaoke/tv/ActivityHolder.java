package com.ralnenix.karaoke.tv;

import android.app.Activity;

/**
 * The activity in front, kept as KaraokeApplication's current activity.
 */
public class ActivityHolder {
    private static final ActivityHolder instance = new ActivityHolder();

    public static ActivityHolder getInstance() {
        return instance;
    }

    /** Makes activity the current one, as resuming it does. */
    public void setActivity(Activity activity) {
        KaraokeApplication.currentActivity = activity;
    }
}
