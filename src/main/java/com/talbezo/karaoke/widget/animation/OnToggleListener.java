/*
 * Toggle contract: onToggle receives the new selected state and a callback whose onFinished
 * signals completion.
 */
package com.talbezo.karaoke.widget.animation;

public interface OnToggleListener {
    interface ToggleCallback {
        void onFinished();
    }

    void onToggle(boolean selected, ToggleCallback callback);
}
