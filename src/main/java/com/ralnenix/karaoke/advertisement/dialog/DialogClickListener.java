/*
 * Receives left and right button clicks from a dialog ad, with the hosting activity and that
 * button's JSON action.
 */
package com.ralnenix.karaoke.advertisement.dialog;

import android.app.Activity;

import com.talbezo.karaoke.json.JsonAccessor;

public interface DialogClickListener {
    void onLeftClick(Activity context, JsonAccessor action);

    void onRightClick(Activity context, JsonAccessor action);
}
