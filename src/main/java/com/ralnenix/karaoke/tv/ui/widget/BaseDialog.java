package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;

/**
 * The dialog base class under the widget package; it is the dialog package's BaseDialog and holds
 * the confirm callbacks the one-button dialogs take.
 */
public abstract class BaseDialog extends com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Runs when the confirm button is pressed; the same callback ShareDialog.showMessage takes.
     */
    public interface ConfirmListener extends SimpleDialog.ConfirmListener {
    }

    /**
     * A confirm callback a dialog may be given; null means the button only closes the dialog.
     */
    public interface OnDialogListener extends ConfirmListener {
    }
}
