package com.ralnenix.karaoke.tv.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ralnenix.kalaok.lib.R;

/**
 * One-time hint on the home screen that points the user at the settings page. It is shown once
 * per installation; the first prepare() marks it as seen.
 */
public class SettingGuideDialog extends AlertDialog {

    private static final String PREFS = "setting_guide";
    private static final String KEY_SHOWN = "shown";

    private final Activity activity;
    private final SharedPreferences prefs;

    public SettingGuideDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        this.prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True until the guide has been prepared once.
     */
    public boolean shouldShow() {
        return !prefs.getBoolean(KEY_SHOWN, false);
    }

    /**
     * Fills the texts and buttons and remembers that the guide was shown.
     */
    public void prepare() {
        setTitle(activity.getString(R.string.setting));
        setMessage(activity.getString(R.string.person_setting_tip));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PersonSettingActivity.start(activity, activity.getString(R.string.setting));
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        prefs.edit().putBoolean(KEY_SHOWN, true).apply();
    }
}
