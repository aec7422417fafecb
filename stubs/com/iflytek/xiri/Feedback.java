// Stand-in for iFlytek Xiri's Feedback (com.iflytek.xiri.Feedback), which tells the TV voice
// assistant that a spoken command has been handled. There is no voice assistant here: begin()
// only logs the command and keeps it, sending nothing.
package com.iflytek.xiri;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Feedback {

    private static final String TAG = "XiriFeedback";

    private final Context context;
    private Intent lastIntent;

    public Feedback(Context context) {
        this.context = context;
    }

    /** Starts the feedback for the command intent that was just executed. */
    public void begin(Intent intent) {
        lastIntent = intent;
        Log.d(TAG, "begin " + intent);
    }

    /** The command intent last passed to begin(), or null. */
    public Intent getLastIntent() {
        return lastIntent;
    }
}
