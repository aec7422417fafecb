/*
 * Shows a pause image that takes focus when the dialog opens. onVisit closes the dialog and then
 * tells the PauseListener to resume. Back does not close the dialog; it calls onCancel2 on the
 * listener.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.kalaok.lib.R;

public class PauseDialog extends BaseDialog {

    ImageWidget icon;
    public PauseDialog(Context context) {
        super(context);
        RelativeView rv = new RelativeView(getContext());
        rv.setBackgroundResource2(R.drawable.dialog_shape_bg);
        rv.setPosition(-1, -1);
        setContentView(rv.getView2(), new ViewGroup.LayoutParams(-1, -1));

        icon = new ImageWidget(getContext());
        icon.setPosition(-2, -2);
        rv.addChildWithWidth(icon, 13);
        icon.setFocusIndex(R.drawable.dance_pause);
        icon.setHidden(true);
        icon.visit(this);

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    PauseListener listener;
    public void setListener(PauseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVisit(ViewNode t) {
        // The dialog is dismissed before the listener is told, so the listener runs with the
        // dialog already closing.
        dismiss();
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onCancel2();
        }
    }

    @Override
    public void show() {
        // Focus is requested only after super.show has displayed the window.
        super.show();
        icon.requestFocus();
    }

    public interface PauseListener {
        void onResume();
        void onCancel2();
    }
}
