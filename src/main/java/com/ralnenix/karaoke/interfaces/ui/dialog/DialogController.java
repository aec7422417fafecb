/*
 * BaseDialog that also takes an int position, a width and height, and a Callback2.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog;

import com.ralnenix.karaoke.interfaces.ui.dialog.base.BaseDialog;

public interface DialogController extends BaseDialog {
    void setPosition(int position);

    void setSize(int w, int h);

    void setCallback(Callback2 callback);
}
