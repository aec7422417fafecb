/*
 * A dialog with an input area (buttonGroup) and OK and Cancel buttons, driven by D-pad keys.
 * onKeyDown sends the four arrow keys to moveUp, moveDown, moveLeft and moveRight, which check
 * which widget answers requestFocus2 and then move focus between buttonGroup, okButton and
 * cancelButton. show starts focus on buttonGroup. When a button is visited, onVisit hides the
 * keyboard and hands the node to the callback stored by setPositions or configure.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.view.KeyEvent;

import com.ralnenix.karaoke.impls.ui.widget2.EditTextView;
import com.ralnenix.karaoke.interfaces.ui.dialog.SubDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.kalaok.lib.R;

public class ChoiceDialog extends BaseDialog implements SubDialog {
    private OwnerCallback cancelListener;
    private OwnerCallback okListener;
    private boolean dismissOnOk;
    private Context context;
    public EditTextView buttonGroup;
    private InputWidget okButton;
    private InputWidget cancelButton;

    @Override
    public void setPositions(OwnerCallback okListener, OwnerCallback cancelListener) {
        configure(getContext().getString(R.string.editorDialog_OK), getContext().getString(R.string.editorDialog_Cancel),
                okListener, cancelListener);
    }

    /**
     * Stores only the two callbacks that onVisit invokes; a null callback makes that button skip
     * both the keyboard hide and the call.
     */
    public void configure(String okText, String cencelText, OwnerCallback okClick, OwnerCallback cancelClick) {

        this.okListener = okClick;
        this.cancelListener = cancelClick;
    }

    /**
     * Right moves focus from OK to Cancel and returns false, so the key is reported unhandled,
     * unlike the other three directions.
     */
    public boolean moveRight() {
        if (okButton.requestFocus2()) {
            cancelButton.requestFocus();
        }
        return false;
    }

    @Override
    public void onVisit(ViewNode node) {
        // OK dismisses only when dismissOnOk is true, so otherwise the dialog stays open while the
        // OK callback runs.
        if (node == okButton) {
            if (dismissOnOk) {
                this.dismiss();
            }
            if (okListener != null) {
                UiUtils.hideKeyboard(context, buttonGroup.getView2());
                okListener.bindOwner(node);
            }
        } else if (node == cancelButton) {
            this.dismiss();
            if (cancelListener != null) {
                UiUtils.hideKeyboard(context, buttonGroup.getView2());
                cancelListener.bindOwner(node);
            }
        }
    }

    protected ChoiceDialog() {
        super(null);
    }

    /**
     * Down moves focus from the input area to OK.
     */
    public boolean moveDown() {
        if (buttonGroup.requestFocus2()) {
            okButton.requestFocus();
        }
        return true;
    }


    /**
     * Up from either button returns focus to the input area.
     */
    public boolean moveUp() {
        if (okButton.requestFocus2() || cancelButton.requestFocus2()) {
            buttonGroup.requestFocus();
        }
        return true;
    }

    public boolean moveLeft() {
        if (cancelButton.requestFocus2()) {
            okButton.requestFocus();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Arrow keys return from their move method and never reach BaseDialog; every other key,
        // such as back, falls through to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return moveUp();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return moveDown();
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return moveLeft();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return moveRight();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show so that the input area starts focused.
        buttonGroup.requestFocus();
    }
}
