/*
 * Shows a two-button confirmation dialog built in code for D-pad navigation. It has a heading, a
 * separator, a message area, OK and Cancel buttons, and an advert image that starts hidden.
 * Callers fill the texts through the TextDialog setters, register callbacks with setPositions, and
 * choose the default focus with setMode before calling show(), which applies that focus.
 * Activating either button goes through onVisit, which dismisses the dialog and then calls the
 * matching callback with the button. onKeyDown records which button the left and right keys last
 * moved toward, so the advert's up key can send focus back there.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.widget2.EmojiView;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.PlainView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.ui.dialog.TextDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.DismissCallback;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.FocusableView;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.kalaok.lib.R;

public class ConfirmDialog extends Dialog implements ViewNode.ViewVisitor, TextDialog {

    /**
     * Callback for the OK button. onVisit calls it with okButton, and a BACK key-down does too
     * when keyBackEnabled is true. When it is null, OK only dismisses.
     */
    OwnerCallback positiveTarget;
    /**
     * Callback for the Cancel button, called from onVisit; when it is null, Cancel only dismisses.
     */
    OwnerCallback negativeTarget;
    Context context;
    TextWidget titleView;
    EmojiView messageView;
    TextWidget okButton;
    /**
     * The button that the advert's up key returns focus to. It starts as okButton and is switched
     * by left and right presses in onKeyDown, not by actual focus changes.
     */
    private TextWidget focusedButton;
    TextWidget cancelButton;
    FocusableView advertView;
    /**
     * Default-focus choice read by focusDefault on each show(), so a change takes effect on the
     * next show.
     */
    int mode = 1;
    /**
     * When true, a BACK key-down also calls the positive callback with okButton; it starts false.
     */
    private boolean keyBackEnabled = false;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog_cutom_style);
        // Touching outside the dialog's window cancels it.
        setCanceledOnTouchOutside(true);
        this.context = context;
        LinearView main = new LinearView(context);
        main.setPosition(-1, -1);
        main.setOrientation2(1);
        main.setGravity2(17);
        setContentView(main.getView2());
        RelativeView container = new RelativeView(context);
        container.setSize2(960, 600);
        container.setId(UiUtils.nextRequestCode());
        container.setBackground(getContext().getResources().getDrawable(R.drawable.dialog_corner_bg));
        container.setRotation(13);
        main.attachTo(container);
        titleView = new TextWidget(getContext());
        titleView.setPosition(-1, 100);
        titleView.setLeftMargin(50);
        titleView.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL, 42, getContext().getResources().getColor(R.color.setting_text_color));
        titleView.setText2(getContext().getString(R.string.dialog_title_tip));
        container.addChildWithWidth(titleView, 9);
        PlainView split = new PlainView(getContext());
        split.setBounds(0, 101, -1, 2);
        split.setBackgroundColor(getContext().getResources().getColor(R.color.setting_line));
        container.attachTo(split);
        messageView = new EmojiView(context);
        messageView.setPosition(-1, -2);
        messageView.setTopMargin(200);
        messageView.setLeftMargin(18);
        messageView.applyRightMargin(18);
        messageView.setGravityTextSizeAndColor(Gravity.CENTER, 48, getContext().getResources().getColor(R.color.btn_focus_text_color));

        container.addChildWithWidth(messageView, 14);
        okButton = new TextWidget(context);
        // okButton needs a generated id because cancelButton is later positioned against
        // okButton.getId().
        okButton.setId(UiUtils.nextRequestCode());
        okButton.setBounds(120, 0, 320, 90);
        okButton.setText2(context.getString(R.string.btn_ensure_txt));
        okButton.setGravityTextSizeAndColor(Gravity.CENTER, 44, this.getContext().getResources().getColor(R.color.cancle_text_color));
        okButton.setBackgroundResource2(R.drawable.button_nofocus_corner_bg);
        // Registers this dialog as okButton's visitor; onVisit tells the two buttons apart by
        // identity.
        okButton.visit(this);
        okButton.setZIndex(90);
        // Swaps the background and text colour between the focused and unfocused styles; the
        // unfocused style matches the one set just above.
        okButton.setFocusListener(new FocusListener() {
            @Override
            public void onFocusChanged(ViewNode owner, boolean isFocused) {
                if (isFocused) {
                    okButton.setBackground(getContext().getResources().getDrawable(R.drawable.button_focus_corner_bg));
                    okButton.setTextColor2(getContext().getResources().getColor(R.color.submit_text_color));
                } else {
                    okButton.setBackground(getContext().getResources().getDrawable(R.drawable.button_nofocus_corner_bg));
                    okButton.setTextColor2(getContext().getResources().getColor(R.color.cancle_text_color));
                }
            }
        });
        container.addChildWithWidth(okButton,
                12);
        // OK is the starting target for the advert's up key until a left or right press changes
        // it.
        focusedButton = okButton;
        cancelButton = new TextWidget(context);
        cancelButton.setBounds(80, 0, 320, 90);
        cancelButton.setZIndex(90);
        cancelButton.setText2(context.getString(R.string.btn_cancel_txt));
        cancelButton.visit(this);
        cancelButton.setGravityTextSizeAndColor(Gravity.CENTER, 44, this.getContext().getResources().getColor(R.color.cancle_text_color));
        cancelButton.setVisibility2(0);
        cancelButton.setBackgroundResource2(R.drawable.button_nofocus_corner_bg);
        cancelButton.setFocusListener(new FocusListener() {
            @Override
            public void onFocusChanged(ViewNode owner, boolean isFocused) {
                if (isFocused) {
                    cancelButton.setBackground(getContext().getResources().getDrawable(R.drawable.button_focus_corner_bg));
                    cancelButton.setTextColor2(getContext().getResources().getColor(R.color.submit_text_color));
                } else {
                    cancelButton.setBackground(getContext().getResources().getDrawable(R.drawable.button_nofocus_corner_bg));
                    cancelButton.setTextColor2(getContext().getResources().getColor(R.color.cancle_text_color));
                }

            }
        });
        // Cancel is laid out relative to okButton by passing okButton's id as the anchor.
        container.addChildWithBounds(cancelButton, 12, 0x1,
                okButton.getId());

        // While focused, the advert image shows a framed background; when focus leaves, the
        // background colour is set to 0. The image is added last and set to visibility 8.
        advertView = new ImageWidget(getContext());
        advertView.setPosition(960, 117);
        advertView.setPadding2(23, 23, 22, 22);
        advertView.setFocusIndex(R.drawable.member_advert);
        advertView.setFocusListener(new FocusListener() {
            @Override
            public void onFocusChanged(ViewNode owner, boolean isFocused) {
                if (isFocused) {
                    advertView.setBackgroundResource2(R.drawable.focus_mic);
                } else {
                    advertView.setBackgroundColor(0);
                }

            }
        });

        // Pressing up on the advert moves focus back to the last focused button
        advertView.setOnKeyListener2(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The up key is consumed only while the advert is enabled and visible and a target
                // button is known. Otherwise, returning false leaves the key to normal handling.
                if (advertView.isEnabled() && advertView.getVisibility() == 0
                        && keyCode == KeyEvent.KEYCODE_DPAD_UP
                        && focusedButton != null) {
                    focusedButton.requestFocus2();
                    return true;
                }
                return false;
            }
        });

        advertView.setVisibility2(8);
        main.attachTo(advertView);
    }

    /**
     * Mode 0 posts the focus request on okButton's view with a 50 ms delay. Mode 1, the initial
     * value, focuses Cancel at once. Any other value focuses OK at once.
     */
    private void focusDefault() {
        switch (mode) {
            case 0:
                okButton.getView2().postDelayed(new Runnable() {
                    public void run() {
                        okButton.requestFocus2();
                    }
                }, 50);

                break;
            case 1:
                cancelButton.requestFocus2();
                break;
            default:
                okButton.requestFocus2();
                break;
        }
    }

    /**
     * Hides Cancel and moves okButton to a left margin of 320, leaving OK as the only button the
     * user can click.
     */
    public void disableCancel() {
        cancelButton.setVisibleOrGone(false);
        okButton.setLeftMargin(320);
    }

    /**
     * Must be called before show(), since mode is only read there.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The dismiss callback is ignored; nothing is stored.
     */
    @Override
    public void setDismissCallback(DismissCallback callback) {
    }

    /**
     * The positive callback goes with okButton and the negative with cancelButton; either may be
     * null.
     */
    @Override
    public void setPositions(OwnerCallback positiveCallback,
                             OwnerCallback negativeCallback) {
        this.positiveTarget = positiveCallback;
        this.negativeTarget = negativeCallback;
    }

    // The first comma-separated part is followed by a blank line, the rest by one line break each
    @Override
    public void setMessage(CharSequence message) {
        // The message may be any CharSequence or null; it is read as text through toString().
        // Example: "Done,Retry,Later" becomes "Done\n\nRetry\nLater\n". split drops trailing empty
        // parts, so "Done," becomes "Done\n\n".
        String messageStr = message == null ? null : message.toString();
        if (!TextUtils.isEmpty(messageStr) && messageStr.contains(",")) {
            String[] array = messageStr.split(",");
            StringBuffer buffer = new StringBuffer();
            for (int index = 0; index < array.length; index++) {
                if (index == 0) {
                    buffer.append(array[index] + "\n\n");
                } else {
                    buffer.append(array[index] + "\n");
                }
            }
            this.messageView.setText(buffer.toString());
        } else {
            // Empty, null and comma-free messages are passed on as given.
            this.messageView.setText(message);
        }
    }

    /**
     * Sets the OK button's label, not the message.
     */
    @Override
    public void setText(String text) {
        this.okButton.setText2(text);
    }

    /**
     * Dismisses first, so the dialog is already closing when the callback runs. Any owner other
     * than the two buttons only dismisses. For example, clicking Cancel with negativeTarget null
     * just closes the dialog.
     */
    @Override
    public void onVisit(ViewNode owner) {
        this.dismiss();
        if (owner == okButton) {
            if (positiveTarget != null) {
                positiveTarget.bindOwner(owner);
            }
        } else if (owner == cancelButton) {
            if (negativeTarget != null) {
                negativeTarget.bindOwner(owner);
            }
        }
    }

    /**
     * Does nothing.
     */
    public void reset() {

    }


    /**
     * Same effect as setMode.
     */
    public void setMode2(int mode) {

        this.mode = mode;
    }

    /**
     * Changes the Cancel button's label; the heading is set through setTitle2.
     */
    @Override
    public void setTitle(String title) {
        this.cancelButton.setText2(title);
    }

    /**
     * Ignored.
     */
    @Override
    public void setButtonText(String s) {

    }

    public void setTitle2(String title) {

        titleView.setText2(title);
    }

    /**
     * Only BACK key-down is inspected. Every event still goes to super afterwards, so BACK then
     * follows the usual Dialog back handling even after the positive callback has run.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (keyBackEnabled && positiveTarget != null)
                        positiveTarget.bindOwner(okButton);
                    break;
                default:
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Notified from onBackPressed before the dialog's own back handling; when it is null, no one
     * is notified.
     */
    private DismissListener backListener;

    @Override
    public void onBackPressed() {
        if (backListener != null) {
            backListener.onBack();
        }
        super.onBackPressed();
    }

    public interface DismissListener {
        void onBack();
    }

    /**
     * Both checks run on every key, and both need the key-down action. For example, RIGHT with OK
     * enabled marks Cancel as the target. super still receives the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (okButton.isEnabled() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            focusedButton = cancelButton;
        }
        if (cancelButton.isEnabled() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            focusedButton = okButton;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Default focus is applied only after super.show() has shown the window, using the mode
     * current at this call.
     */
    @Override
    public void show() {
        super.show();
        focusDefault();
    }

    /**
     * Confirm callback for the one-button dialogs built from this dialog's helpers.
     */
    public interface ConfirmListener extends BaseDialog.ConfirmListener {
    }
}
