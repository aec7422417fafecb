/*
 * Declares the dialog operations that screens delegate: creating a message dialog, and showing,
 * watching, querying and dismissing a progress dialog. DialogHelper implements it, and initSdk
 * installs that implementation.
 */
package com.ralnenix.karaoke.tv;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ralnenix.karaoke.tv.ui.widget.dialog.CustomDialog;

public interface DialogProvider {
    CustomDialog createDialog(Context context, boolean lightTheme, boolean darkBackground, String title, String content, boolean createNewOne);

    void showProgressDialog(int showCode, int offsetY, boolean onLeft, Activity activity);

    void setDismissListener(DialogInterface.OnDismissListener dismissListener);

    boolean isProgressShowing();

    void dismissProgressDialog();
}
