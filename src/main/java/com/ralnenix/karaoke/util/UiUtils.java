/*
 * Small UI helpers: view ids and request codes, confirm and tip dialogs built on ConfirmDialog,
 * and showing or hiding the soft keyboard for a view.
 */
package com.ralnenix.karaoke.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.tv.ui.widget.ConfirmDialog;

public class UiUtils {

    /**
     * Next code to hand out; it starts at 100 and is shared by all callers.
     */
    private static int requestCode = 100;

    /** A view id not used by the inflated layouts. */
    public static int generateViewId() {
        return android.view.View.generateViewId();
    }

    public static int nextRequestCode() {
        // Post-increment: the first call returns 100 and leaves 101 for the next.
        return requestCode++;
    }

    public static void showConfirmDialog(Activity context, String message, OwnerCallback callback) {
        // A null activity shows nothing, and the callback is never called.
        if (context == null) return;
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(message);
        dialog.setPositions(callback, null);
        dialog.setText(context.getString(R.string.btn_ensure_txt));
        dialog.setTitle(context.getString(R.string.btn_cancel_txt));
        dialog.show();
    }

    public static void hideKeyboard(Context context,View v) {
        InputMethodManager manager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void showTipDialog(Activity context, String message, OwnerCallback callback) {
        if (context == null) return;
        ConfirmDialog dialog = new ConfirmDialog(context);
        // Differs from showConfirmDialog by adding a tip title and by disabling cancel on the
        // dialog.
        dialog.setTitle2(context.getString(R.string.dialog_title_tip));
        dialog.setMessage(message);
        dialog.setPositions(callback, null);
        dialog.setText(context.getString(R.string.btn_ensure_txt));
        dialog.setTitle(context.getString(R.string.btn_cancel_txt));
        dialog.disableCancel();
        dialog.show();
    }

    public static void showKeyboard(Context context,View v) {
        InputMethodManager manager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        // SHOW_FORCED asks for the keyboard even when the user has not explicitly requested it.
        manager.showSoftInput(v,InputMethodManager.SHOW_FORCED);
    }
}
