/*
 * A Dialog whose show() only defers to Dialog, plus the ConfirmListener that ShareDialog notifies
 * on confirm.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.app.Dialog;
import android.content.Context;

public class SimpleDialog extends Dialog {


    @Override
    public void show() {
        super.show();
    }

    protected SimpleDialog(Context context) {
        super(context);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
