/*
 * Base for the app's dialogs. It defaults to a custom style and routes volume keys to the music
 * stream. It keeps the soft keyboard hidden when the window opens while letting the window resize
 * for it, and it swallows the headset hook key.
 */
package com.talbezo.karaoke.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ralnenix.kalaok.lib.R;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.dialog_cutom_style);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        // Volume keys pressed while the dialog has focus adjust music playback.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The headset button is consumed on both down and up, so the default dialog handling never
        // sees it while a dialog is shown.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
            return true;
        return super.onKeyUp(keyCode, event);
    }

}
