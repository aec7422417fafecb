/*
 * Callback a dialog ad loader uses to ask its dialog to show.
 */
package com.ralnenix.karaoke.advertisement.dialog;

public interface DialogAdCallback {
    void onShowRequested();
}
