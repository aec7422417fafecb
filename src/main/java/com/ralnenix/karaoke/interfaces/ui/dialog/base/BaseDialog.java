/*
 * Root dialog contract: show, dismiss, ask whether it is showing, and register a DismissCallback.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog.base;

public interface BaseDialog {
    void setDismissCallback(DismissCallback dismissCallback);

    void dismiss();

    boolean isShowing();

    void show();
}
