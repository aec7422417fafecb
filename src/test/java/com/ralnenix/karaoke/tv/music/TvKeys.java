package com.ralnenix.karaoke.tv.music;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.ralnenix.karaoke.host.AppDriver;

/**
 * Presses a key as the TV's window does: when no view takes an arrow key, focus moves to the
 * nearest focusable in that direction (the framework's focus navigation, which Activity.dispatchKeyEvent skips).
 */
final class TvKeys {
    private TvKeys() {
    }

    static void press(AppDriver app, String... keys) {
        for (String key : keys) {
            int dir = key.equals("UP") ? View.FOCUS_UP : key.equals("DOWN") ? View.FOCUS_DOWN
                    : key.equals("LEFT") ? View.FOCUS_LEFT : key.equals("RIGHT") ? View.FOCUS_RIGHT : 0;
            if (dir == 0) {
                app.press(key);
                continue;
            }
            Activity a = app.activity();
            int code = KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + key);
            boolean handled = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            View f = a.getWindow().getDecorView().findFocus();
            if (!handled && f != null) {
                View next = f.focusSearch(dir);
                if (next != null && next != f) {
                    next.requestFocus(dir);
                }
            }
            app.settle(700);
        }
    }
}
