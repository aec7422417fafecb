/*
 * One-method hook registered through BaseDialog.setDismissCallback.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog.base;

public interface DismissCallback {
    void onDismiss2();
}
