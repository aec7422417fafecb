/*
 * Dialog with five buttons taken from the mvlib_edit_dialog layout: top, left, center, right and
 * bottom. The center button starts as a cancel button that dismisses the dialog. The top, left,
 * right and bottom setters also run their click listener shortly after that button gains focus, so
 * moving focus onto one acts like pressing it. show() puts focus on the center button, which has
 * no such focus trigger.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import me.lxw.dtl.view.MainThreadHandler;
import me.lxw.dtl.view.ScreenAdapter;

public class FiveButtonDialog extends BaseDialog {
    private Button topButton;
    private Button leftButton;
    private Button centerButton;
    private Button rightButton;
    private Button bottomButton;

    /**
     * The layout is inflated without a parent and added at full size; all five buttons must exist
     * in it under these ids.
     */
    public FiveButtonDialog(Activity context) {
        super(context);

        View view = ScreenAdapter.inflate(R.layout.mvlib_edit_dialog, (ViewGroup) null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        topButton = (Button) view.findViewById(R.id.top_button);
        leftButton = (Button) view.findViewById(R.id.left_button);
        centerButton = (Button) view.findViewById(R.id.center_button);
        // Default center behaviour; setCenterButton replaces both the label and the click handler.
        centerButton.setText(getContext().getString(R.string.cancle));
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiveButtonDialog.this.dismiss();
            }
        });
        rightButton = (Button) view.findViewById(R.id.right_button);
        bottomButton = (Button) view.findViewById(R.id.bottom_button);


    }

    /**
     * @param index 0 top 1 left 2 center 3 right 4 bottom
     */
    public void focusButton(int index) {
        // Any index outside 0 to 4 falls back to the left button.
        switch (index) {
            case 0:
                topButton.requestFocus();
                break;
            case 1:
                leftButton.requestFocus();
                break;
            case 2:
                centerButton.requestFocus();
                break;
            case 3:
                rightButton.requestFocus();
                break;
            case 4:
                bottomButton.requestFocus();
                break;
            default:
                leftButton.requestFocus();
                break;
        }
    }

    /**
     * The listener serves both for clicks and for focus gain. When focus arrives it posts
     * listener.onClick to MainThreadHandler with a 200 delay. Each call replaces the button's
     * previous focus listener.
     */
    public void setTopButton(String text, final View.OnClickListener listener) {
        topButton.setOnClickListener(listener);
        topButton.setText(text);
        topButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {

                // With a null listener the focus path does nothing. Nothing here cancels the
                // posted click, so it still runs if focus leaves the button before the delay ends.
                if (hasFocus && listener != null) {
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onClick(v);
                        }
                    }, 200);

                }
            }
        });
    }

    @Override
    public void onVisit(ViewNode n) {

    }

    /**
     * The left button uses the same click-on-focus scheme as the top button.
     */
    public void setLeftButton(String text, final View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        leftButton.setText(text);
        leftButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {

                if (hasFocus && listener != null) {
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onClick(v);
                        }
                    }, 200);

                }
            }
        });
    }

    /**
     * Unlike the other four setters, this sets a click handler only, so focus landing on the
     * center button never fires it.
     */
    public void setCenterButton(String text, View.OnClickListener listener) {
        centerButton.setOnClickListener(listener);
        centerButton.setText(text);
    }

    /**
     * The right button uses the same delayed click-on-focus scheme.
     */
    public void setRightButton(String text, final View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        rightButton.setText(text);
        rightButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {

                if (hasFocus && listener != null) {
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onClick(v);
                        }
                    }, 200);

                }
            }
        });
    }

    /**
     * The bottom button uses the same delayed click-on-focus scheme.
     */
    public void setBottomButton(String text, final View.OnClickListener listener) {
        bottomButton.setOnClickListener(listener);
        bottomButton.setText(text);
        bottomButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {

                if (hasFocus && listener != null) {
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onClick(v);
                        }
                    }, 200);

                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show() so the views are on screen; the center button is
        // chosen, and because it has no focus trigger, opening the dialog fires no action.
        focusButton(2);

    }

}
