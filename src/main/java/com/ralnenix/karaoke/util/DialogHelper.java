/*
 * Static builders that each create, configure and show a dialog in one call. Most use
 * ConfirmDialog: a message, the OK label through setText, the cancel label through setTitle, a
 * pair of callbacks through setPositions, and sometimes setMode, setMode2 or reset. A few use
 * ShareDialog or ExitDialog. Labels come from the caller or from string resources read through the
 * given context. Each builder has called show() before it returns, and the class keeps no state
 * between calls.
 */
package com.ralnenix.karaoke.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import com.ralnenix.karaoke.interfaces.ui.dialog.TextDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.Refreshable;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.BaseDialog;
import com.ralnenix.karaoke.tv.ui.widget.ConfirmDialog;
import com.ralnenix.karaoke.tv.ui.widget.ExitDialog;
import com.ralnenix.karaoke.tv.ui.widget.ShareDialog;
import com.ralnenix.kalaok.lib.R;

public class DialogHelper {

    /**
     * Uses a ShareDialog instead of a ConfirmDialog; the listener is handed over together with the
     * resource OK label.
     */
    public static Dialog showConfirmDialog(final Context ctx, String msg, final BaseDialog.ConfirmListener listener) {
        ShareDialog dialog = new ShareDialog(ctx);
        dialog.setMessage(msg);
        dialog.showMessage(ctx.getString(R.string.btn_ensure_txt), listener);
        dialog.show();
        return dialog;
    }

    /**
     * Same ShareDialog setup, but the caller gives the button text and any exception is caught and
     * printed. If the constructor throws, null is returned. If a later step throws, the partly
     * configured dialog is returned even though show may not have run.
     */
    public static Dialog showGuardedConfirmDialog(final Context context, String strLeft, String strRight, BaseDialog.ConfirmListener listener) {
        ShareDialog confirmDialog = null;
        try {
            confirmDialog = new ShareDialog(context);
            confirmDialog.setMessage(strLeft);
            confirmDialog.showMessage(strRight, listener);
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return confirmDialog;
    }

    public static Dialog showDismissConfirmDialog(final Context ctx, String title, String text, final BaseDialog.ConfirmListener listener, final Refreshable refreshable) {
        ShareDialog dialog = new ShareDialog(ctx);
        // The title is written straight into the dialog's tipsView field, which the other
        // ShareDialog builders leave as it is.
        dialog.tipsView.setText(title);
        dialog.setMessage(text);
        dialog.showMessage(ctx.getString(R.string.btn_ensure_txt), listener);
        // refresh runs on every dismissal, whatever closed the dialog. refreshable must be
        // non-null, or the dismissal throws a NullPointerException.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshable.refresh();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Only the first callback slot is filled; the second is null. The labels are fixed resources,
     * and option reaches setMode after the labels are set.
     */
    public static ConfirmDialog showActivityOptionDialog(final int option, final Activity ctx, String text, final OwnerCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog(ctx);
        dialog.setMessage(text);
        dialog.setPositions(callback, null);
        dialog.setText(ctx.getString(R.string.btn_ensure_txt));
        dialog.setTitle(ctx.getString(R.string.btn_cancel_txt));
        dialog.setMode(option);
        dialog.show();
        return dialog;
    }

    /**
     * The caller supplies both labels, and option goes to setMode2, not setMode, before the
     * callbacks and labels are set.
     */
    public static ConfirmDialog showActivityTwoButtonDialog(final int option, Activity ctx, String text, String okBtn, String cancelBtn, final OwnerCallback okRunnable, final OwnerCallback cancelRunnable) {
        ConfirmDialog dialog = new ConfirmDialog(ctx);
        dialog.setMessage(text);
        dialog.setMode2(option);
        dialog.setPositions(okRunnable, cancelRunnable);
        dialog.setText(okBtn);
        dialog.setTitle(cancelBtn);
        dialog.show();
        return dialog;
    }

    /**
     * Same steps as showActivityTwoButtonDialog, but any Context is accepted instead of only an
     * Activity.
     */
    public static ConfirmDialog showContextTwoButtonDialog(final int option, Context ctx, String text, String okBtn, String cancelBtn, final OwnerCallback okRunnable, final OwnerCallback cancelRunnable) {
        ConfirmDialog dialog = new ConfirmDialog(ctx);
        dialog.setMessage(text);
        dialog.setMode2(option);
        dialog.setPositions(okRunnable, cancelRunnable);
        dialog.setText(okBtn);
        dialog.setTitle(cancelBtn);
        dialog.show();
        return dialog;
    }

    public static ConfirmDialog showOrderedTwoButtonDialog(final int index, String okBtnTxt, String cancelBtnTxt, Activity activity, String message, final OwnerCallback okRunnable, final OwnerCallback cancelRunnable) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(message);
        dialog.setPositions(okRunnable, cancelRunnable);
        dialog.setText(okBtnTxt);
        dialog.setTitle(cancelBtnTxt);
        // reset runs after the labels and callbacks and before setMode2, so the index is applied
        // on top of whatever state reset leaves.
        dialog.reset();
        dialog.setMode2(index);
        dialog.show();
        return dialog;
    }

    /**
     * Like showOrderedTwoButtonDialog without any mode call; reset is the last step before show.
     */
    public static ConfirmDialog showOrderedTextDialog(String okBtnTxt, String cancelBtnTxt, Activity activity, String message, final OwnerCallback okRunnable, final OwnerCallback cancelRunnable) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(message);
        dialog.setPositions(okRunnable, cancelRunnable);
        dialog.setText(okBtnTxt);
        dialog.setTitle(cancelBtnTxt);
        dialog.reset();
        dialog.show();
        return dialog;
    }

    /**
     * Same callbacks and labels as the builder above, with no reset and no mode call.
     */
    public static ConfirmDialog showActivityTextDialog(Activity activity, String message, String okBtnTxt, String cancelBtnTxt, final OwnerCallback okRunnable, final OwnerCallback cancelRunnable) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(message);
        dialog.setPositions(okRunnable, cancelRunnable);
        dialog.setText(okBtnTxt);
        dialog.setTitle(cancelBtnTxt);
        dialog.show();
        return dialog;
    }

    public static ConfirmDialog showIndexedTwoButtonDialog(Activity activity, final int index, String message, String okBtnTxt, String cancelBtnTxt, final OwnerCallback okRunnable, final OwnerCallback cancelRunnable) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // setMode comes first here and reset comes last, the reverse of
        // showOrderedTwoButtonDialog, where reset comes before the mode call.
        dialog.setMode(index);
        dialog.setMessage(message);
        dialog.setPositions(okRunnable, cancelRunnable);
        dialog.setText(okBtnTxt);
        dialog.setTitle(cancelBtnTxt);
        dialog.reset();
        dialog.show();
        return dialog;
    }

    /**
     * Returns nothing, so the caller has no handle to dismiss the ExitDialog; both listeners are
     * passed straight to it.
     */
    public static void showItemListDialog(Activity activity, ExitDialog.ExitListener playerListener, ExitDialog.BackListener backListener) {
        ExitDialog dialog = new ExitDialog(activity);
        dialog.setPlayerListener(playerListener);
        dialog.setBackListener(backListener);
        dialog.show();
    }

    /**
     * Like showActivityOptionDialog but with a second callback and no return value.
     */
    public static void showActivityCallbackDialog(final int option, final Activity ctx, final String tips, OwnerCallback run, OwnerCallback cancel) {
        ConfirmDialog dialog = new ConfirmDialog(ctx);
        dialog.setMessage(tips);
        dialog.setPositions(run, cancel);
        dialog.setText(ctx.getString(R.string.btn_ensure_txt));
        dialog.setTitle(ctx.getString(R.string.btn_cancel_txt));
        dialog.setMode(option);
        dialog.show();
    }

    public static void showActivityCallbackPairDialog(final Activity ctx, final String tips, OwnerCallback ok, OwnerCallback cancel) {
        // The variable is typed as TextDialog, so every call below goes through methods that
        // TextDialog declares; no mode is set.
        TextDialog dialog = new ConfirmDialog(ctx);
        dialog.setMessage(tips);
        dialog.setPositions(ok, cancel);
        dialog.setText(ctx.getString(R.string.btn_ensure_txt));
        dialog.setTitle(ctx.getString(R.string.btn_cancel_txt));
        dialog.show();
    }

    /**
     * Single-callback dialog from any Context, with resource labels and no mode or reset call.
     */
    public static void showContextChoiceDialog(final Context ctx, final String tips, final OwnerCallback listener) {
        ConfirmDialog dialog = new ConfirmDialog(ctx);
        dialog.setMessage(tips);
        dialog.setPositions(listener, null);
        String selectTxt = ctx.getString(R.string.btn_ensure_txt);
        dialog.setText(selectTxt);
        String str = ctx.getString(R.string.btn_cancel_txt);
        dialog.setTitle(str);
        dialog.show();
    }

    /**
     * Both callbacks are set and setMode2(0) runs before the resource labels are applied.
     */
    public static void showContextCallbackDialog(Context context, String strLeft, OwnerCallback ok, OwnerCallback quit) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(strLeft);
        dialog.setPositions(ok, quit);
        dialog.setMode2(0);
        dialog.setText(context.getString(R.string.btn_ensure_txt));
        dialog.setTitle(context.getString(R.string.btn_cancel_txt));
        dialog.show();
    }

    /**
     * Same dialog; the confirm listener runs when the confirm button is pressed.
     */
    public static ConfirmDialog showActivityChoiceDialog(final Activity m, String tips, final BaseDialog.ConfirmListener listener) {
        // The anonymous OwnerCallback selects the OwnerCallback overload below. Its bindOwner
        // ignores the node and calls onConfirm, so listener must be non-null by the time the
        // callback fires.
        return showActivityChoiceDialog(m, tips, new OwnerCallback() {
            @Override
            public void bindOwner(ViewNode node) {
                listener.onConfirm();
            }
        });
    }

    public static ConfirmDialog showActivityChoiceDialog(final Activity m, String tips, final OwnerCallback listener) {
        ConfirmDialog dialog = new ConfirmDialog(m);
        dialog.setMessage(tips);
        dialog.setPositions(listener, null);
        dialog.setText(m.getString(R.string.btn_ensure_txt));
        dialog.setTitle(m.getString(R.string.btn_cancel_txt));
        // This is the only builder here that passes a fixed 1 to setMode; the others pass 0 or a
        // caller value.
        dialog.setMode(1);
        dialog.show();
        return dialog;
    }

    public static ConfirmDialog showDownloadDialog(final Activity m, String tips, final OwnerCallback listener) {
        ConfirmDialog dialog = new ConfirmDialog(m);
        dialog.setMessage(tips);
        // The first slot is null and the listener goes in the second, paired with the
        // continue-download and cancel-download labels.
        dialog.setPositions(null, listener);
        dialog.setText(m.getString(R.string.btn_ensure_continue_download_txt));
        dialog.setTitle(m.getString(R.string.btn_ensure_cancel_download_txt));
        dialog.setMode(0);
        dialog.show();
        return dialog;
    }

    public static ConfirmDialog showOrderedDownloadDialog(String okBtnTxt, String cancelBtnTxt, Activity activity,
                                                          String message, final OwnerCallback okRunnable, final OwnerCallback cancelRunnable) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(message);
        // The callbacks go to setPositions as cancelRunnable first and okRunnable second, unlike
        // the other builders. okBtnTxt still goes to setText and cancelBtnTxt to setTitle.
        dialog.setPositions(cancelRunnable, okRunnable);
        dialog.setText(okBtnTxt);
        dialog.setTitle(cancelBtnTxt);
        dialog.setMode2(0);
        dialog.reset();
        dialog.show();
        return dialog;
    }

    /**
     * Same as showContextChoiceDialog apart from setMode2(0), which runs after the labels.
     */
    public static void showContextDismissDialog(final Context context,
                                                String strLeft, OwnerCallback ok) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(strLeft);
        dialog.setPositions(ok, null);
        String selectTxt = context.getString(R.string.btn_ensure_txt);
        dialog.setText(selectTxt);
        String str = context.getString(R.string.btn_cancel_txt);
        dialog.setTitle(str);
        dialog.setMode2(0);
        dialog.show();
    }

    /**
     * Single callback in the first slot, with the pay-now and pay-later resource labels and mode
     * 0.
     */
    public static ConfirmDialog showPayDialog(final Activity m, String tips, final OwnerCallback listener) {
        ConfirmDialog dialog = new ConfirmDialog(m);
        dialog.setMessage(tips);
        dialog.setPositions(listener, null);
        dialog.setText(m.getString(R.string.pay_immediately));
        dialog.setTitle(m.getString(R.string.pay_later));
        dialog.setMode(0);
        dialog.show();
        return dialog;
    }

    /**
     * reset runs after the labels, with no mode call and no return value.
     */
    public static void showContextUpdateDialog(final Context m, String tips, final OwnerCallback listener) {
        ConfirmDialog dialog = new ConfirmDialog(m);
        dialog.setMessage(tips);
        dialog.setPositions(listener, null);
        dialog.setText(m.getString(R.string.btn_ensure_txt));
        dialog.setTitle(m.getString(R.string.btn_cancel_txt));
        dialog.reset();
        dialog.show();
    }

    /**
     * Same as showDefaultDialog except that the OK label is the add text.
     */
    public static ConfirmDialog showAddDialog(final Activity m, String tips, final OwnerCallback listener) {
        ConfirmDialog dialog = new ConfirmDialog(m);
        dialog.setMessage(tips);
        dialog.setPositions(listener, null);
        dialog.setText(m.getString(R.string.btn_ensure_add_txt));
        dialog.setTitle(m.getString(R.string.btn_cancel_txt));
        dialog.setMode(0);
        dialog.show();
        return dialog;
    }

    /**
     * The listener sits in the first slot beside the download-now label; the second label is
     * download-later.
     */
    public static ConfirmDialog showDownloadLaterDialog(final Activity m, String tips, final OwnerCallback listener) {
        ConfirmDialog dialog = new ConfirmDialog(m);
        dialog.setMessage(tips);
        dialog.setPositions(listener, null);
        dialog.setText(m.getString(R.string.btn_ensure_download_txt));
        dialog.setTitle(m.getString(R.string.btn_ensure_download_later_txt));
        dialog.setMode(0);
        dialog.show();
        return dialog;
    }

    /**
     * notRequire goes in the first setPositions slot, with the resource OK and cancel labels and
     * mode 0.
     */
    public static ConfirmDialog showDefaultDialog(final Activity m, String tips, final OwnerCallback notRequire) {
        ConfirmDialog dialog = new ConfirmDialog(m);
        dialog.setMessage(tips);
        dialog.setPositions(notRequire, null);
        dialog.setText(m.getString(R.string.btn_ensure_txt));
        dialog.setTitle(m.getString(R.string.btn_cancel_txt));
        dialog.setMode(0);
        dialog.show();
        return dialog;
    }
}
