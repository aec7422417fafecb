/*
 * Told when a ViewNode's focus changes, with a boolean for the new state.
 */
package com.ralnenix.karaoke.interfaces.view;

public interface FocusListener {
    void onFocusChanged(ViewNode viewNode, boolean status);
}
