/*
 * Shows a one-button notice dialog with a heading holding a fixed tip string, a separator, a
 * message area and a single confirm button. The button reports to onVisit, which dismisses the
 * dialog and then calls the ConfirmListener stored by showMessage, if there is one. show() puts
 * focus on the button. ActionButton is the focusable container holding the button's single-line
 * label.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

import com.ralnenix.karaoke.impls.ui.widget2.EmojiView;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.kalaok.lib.R;

public class ShareDialog extends com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog implements ViewNode.ViewVisitor {
    /**
     * Notified after dismissal when the confirm button is activated; when it is null, confirming
     * only closes the dialog.
     */
    SimpleDialog.ConfirmListener confirmListener;

    public TextWidget tipsView;
    EmojiView messageView;
    ActionButton confirmButton;

    public ShareDialog(Context context) {
        super(context);

        LinearView contentView = new LinearView(context);
        contentView.setBackgroundResource2(R.drawable.dialog_shape_bg);
        contentView.setOrientation2(1);
        setContentView(contentView.getView2(), new ViewGroup.LayoutParams(-2, -2));
        RelativeView container = new RelativeView(context);
        container.setPosition(960, 600);
        container.setRotation(13);
        container.setBackground(getContext().getResources().getDrawable(R.drawable.dialog_corner_bg));
        contentView.attachTo(container);

        tipsView = new TextWidget(context);
        tipsView.setBounds(50, 0, -2, 98);
        tipsView.setText2(context.getString(R.string.sharedialog_tips));
        tipsView.setGravityTextSizeAndColor(Gravity.CENTER, 44, Color.WHITE);
        container.attachTo(tipsView);
        TextWidget split = new TextWidget(getContext());
        split.setBounds(0, 98, -1, 2);
        split.setBackgroundColor(0x33FFFFFF);
        container.attachTo(split);

        messageView = new EmojiView(context);
        messageView.setBounds(20, 0, -1, -2);
        messageView.setRowIndex(20);
        messageView.setZIndex(20);
        messageView.setId(0x49B423);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(48);
        messageView.setRotation(13);
        messageView.setGravity2(Gravity.CENTER);
        container.attachTo(messageView);
        confirmButton = new ActionButton(context);
        confirmButton.setPosition(320, 80);
        confirmButton.setBackgroundResource2(R.drawable.buttone_bg_selector);
        confirmButton.setId(0x49B423);
        // Replaces ActionButton's default label with the confirm string.
        confirmButton.setLabel(context.getString(R.string.btn_ensure_txt));
        confirmButton.setMarginTop(90);
        confirmButton.visit(this);
        container.addChildWithSize(confirmButton, 12, 14);
    }

    // Escaped line breaks in the message become real ones
    public void setMessage(String message) {
        // Example: a message with the literal characters backslash, r, backslash, n between two
        // words shows the words on two lines. message must not be null, since replace is called on
        // it.
        this.messageView.setText(message.replace("\\r\\n", "\r\n"));
    }

    /**
     * Sets the confirm button's label, not the message text, and stores the listener. It does not
     * show the dialog, so show() is still needed.
     */
    public void showMessage(String message, SimpleDialog.ConfirmListener confirmListener) {
        this.confirmButton.setLabel(message);
        this.confirmListener = confirmListener;

    }

    @Override
    public void onVisit(ViewNode owner) {
        // Any owner other than confirmButton only dismisses.
        this.dismiss();
        if (owner == confirmButton) {
            if (confirmListener != null)
                confirmListener.onConfirm();
        }
    }

    @Override
    public void show() {
        super.show();
        confirmButton.requestFocus2();
    }

    class ActionButton extends RelativeView {
        TextWidget label;

        public ActionButton(Context context) {
            super(context);
            setBackgroundResource2(0);
            label = new TextWidget(context);
            label.setPosition(-1, -1);
            // The label shows the search string until setLabel replaces it.
            label.setText2(context.getString(R.string.search));
            label.setGravityTextSizeAndColor(Gravity.CENTER, 44,
                    Color.WHITE);
            label.setSingleLineOnly();
            attachTo(label);
            // Makes the container itself focusable, so show() can give it focus.
            enableFocus();
        }

        public void setLabel(String text) {
            label.setText2(text);
        }
    }
}
