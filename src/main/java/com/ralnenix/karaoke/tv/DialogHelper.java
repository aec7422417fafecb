/*
 * Implements DialogProvider with one message dialog and one share dialog used for progress, each
 * kept in a field, so later calls act on the dialog created or shown last.
 */
package com.ralnenix.karaoke.tv;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ralnenix.karaoke.tv.ui.widget.dialog.MessageDialog;
import com.ralnenix.karaoke.tv.ui.widget.dialog.ShareDialog;

public class DialogHelper implements DialogProvider {

    private ShareDialog progressDialog;

    private MessageDialog dialog;

    @Override
    public MessageDialog createDialog(Context context, boolean lightTheme, boolean darkBackground, String title, String content, boolean createNewOne) {
        // When createNewOne is false nothing is built and the previous dialog is returned; that is
        // null before the first call that creates one.
        if (createNewOne) {
            dialog = new MessageDialog(context, lightTheme);

            dialog.setLightTheme(lightTheme);
			dialog.setDarkBackground(darkBackground);
            dialog.setTitle(title);
            dialog.setContent(content);
        }

        return dialog;
    }

    @Override
    public void showProgressDialog(int showCode, int offsetY, boolean onLeft, Activity activity) {
        // Only the onLeft case builds and shows a dialog. Otherwise the call does nothing, and any
        // earlier progress dialog stays in the field.
        if (onLeft) {
            progressDialog = new ShareDialog(activity);

            progressDialog.showCode(showCode, offsetY);
            progressDialog.show();
        }
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        // The listener is attached only to a dialog that is showing at the time of the call;
        // otherwise it is dropped.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setOnDismissListener(listener);
        }
    }

    @Override
    public boolean isProgressShowing() {
        // progressDialog is null until a progress dialog is shown; none showing is false.
        return progressDialog != null && progressDialog.isShowing();
    }


    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
