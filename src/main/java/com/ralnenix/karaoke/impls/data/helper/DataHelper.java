package com.ralnenix.karaoke.impls.data.helper;

import android.app.Activity;

/**
 * Data helper bound to the screen that shows the data.
 */
public class DataHelper {
    private final Activity activity;

    public DataHelper(Activity activity) {
        this.activity = activity;
    }
}
