/*
 * Full-screen loading dialog with a spinning image, an optional message below it, and, while
 * loading is flagged, one of two hint views. The constructor builds the widget tree once. show
 * chooses which hint view appears, hides the message, returns early if the owning activity is
 * finishing or destroyed, and otherwise starts the endless spin. showWithMessage shows the message
 * instead and calls super.show directly. dismiss stops the spin. Back key presses go to a
 * BackListener, which setCloseListener can build around a CloseListener, before the normal Back
 * handling runs.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.util.Random;

import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.play.ui.SeekTipLayout;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.kalaok.lib.R;

public class LoadingDialog extends BaseDialog {

    private RelativeView contentView;
    ImageWidget spinnerIcon;

    private final RotateAnimation spinAnimation;
    private TextWidget tipText;
    private LinearView tipBar;
    private SeekTipLayout hintView;
    BackListener listener;
    private boolean keepOpen = false;
    /**
     * When true, show displays one of the two hint views; setLoading(false) hides both.
     */
    private boolean loading = false;
    /**
     * When false, show picks the tip bar every time instead of choosing at random.
     */
    private boolean randomEnabled = true;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(false);

        contentView = new RelativeView(context);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        setContentView(contentView.getView2(), new ViewGroup.LayoutParams(-1, -1));

        spinnerIcon = new ImageWidget(context);
        spinnerIcon.setId(UiUtils.nextRequestCode());

        spinnerIcon.setBackgroundResource2(R.drawable.ugc_load);
        spinnerIcon.setSize2(172, 170);
        spinnerIcon.setRotation(13);
        contentView.attachTo(spinnerIcon);
        contentView.disableFocus();

        // Spins a full turn around the image centre every 3000 ms and restarts without end until
        // dismiss cancels it.
        spinAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setDuration(3000);

        tipText = new TextWidget(context);
        tipText.setPosition(-1, -2);
        tipText.setTextColor2(-1);
        tipText.setId(UiUtils.nextRequestCode());
        tipText.setTextSize2(36);
        tipText.setSize(3, spinnerIcon.getId());
        tipText.setTopMargin(150);
        tipText.setGravity2(17);
        contentView.attachTo(tipText);

        // The window's root view is made unfocusable both for keys and in touch mode.
        getWindow().getDecorView().setFocusable(false);
        getWindow().getDecorView().setFocusableInTouchMode(false);

        // Bar with an icon and a fixed hint telling the user that the up and down keys show or
        // hide the bottom buttons; it starts hidden until setLoading or show reveals it.
        tipBar = new LinearView(getContext());
        tipBar.setPosition(-2, 78);
        tipBar.setVertical(false);
        contentView.addChildWithWidth(tipBar, 11);
        ImageWidget tipIcon = new ImageWidget(getContext());
        tipIcon.setFocusIndex(R.drawable.laoding_tip);
        tipIcon.setPosition(78, 78);
        tipIcon.setScaleType2(ImageView.ScaleType.FIT_XY);
        tipBar.attachTo(tipIcon);
        TextWidget hintText = new TextWidget(getContext());
        hintText.setPosition(-2, 78);
        hintText.setGravityTextSizeAndColor(Gravity.CENTER, 36, -1);
        hintText.setSingleLineOnly();
        hintText.setLeftMargin(24);
        hintText.setText2("按上/下键显示/隐藏底部按键");
        tipBar.attachTo(hintText);
        tipBar.setVisibleOrGone(false);

        // Alternative hint shown in place of tipBar; after show runs with loading set, only one of
        // the two is visible.
        hintView = new SeekTipLayout(context);
        hintView.setPosition(-2, 78);
        hintView.applyRightMargin(60);
        contentView.addChildWithWidth(hintView, 11);
        hintView.setVisibleOrGone(false);

    }

    public void setListener(BackListener listener) {
        this.listener = listener;
    }

    /**
     * Calls super.show() directly, so no hint view is chosen and there is no finishing-activity
     * check; tipText stays setVisibleOrGone(true).
     */
    public void showWithMessage(String msg) {
        tipText.setVisibleOrGone(true);
        tipText.setText2(msg);
        spinnerIcon.startAnimation2(spinAnimation);
        super.show();
    }

    /**
     * Turning loading on shows the tip bar at once; turning it off hides both hint views, and show
     * then leaves them as they are.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            tipBar.setVisibleOrGone(true);
        } else {
            tipBar.setVisibleOrGone(false);
            hintView.setVisibleOrGone(false);
        }
    }

    @Override
    public void onVisit(ViewNode t) {
    }

    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    public void setRandomEnabled(boolean randomEnabled) {
        this.randomEnabled = randomEnabled;
    }

    @Override
    public void dismiss() {
        // The spin is cleared and cancelled before the dialog closes, and the next show or
        // showWithMessage starts it again.
        spinnerIcon.clearAnimation2();
        spinAnimation.cancel();
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener hears about Back first; super.onKeyDown still runs afterwards, and its
        // result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // Outside touches never close this dialog, so the setting is ignored.
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void show() {
        if (loading) {
            // With randomEnabled set, nextInt(2) returns 0 or 1 with roughly even odds: 0 shows
            // the tip bar and 1 shows the hint view. With it cleared, the tip bar is chosen every
            // time.
            if (new Random().nextInt(2) == 0 || !randomEnabled) {
                tipBar.setVisibleOrGone(true);
                hintView.setVisibleOrGone(false);
            } else {
                hintView.setVisibleOrGone(true);
                tipBar.setVisibleOrGone(false);
            }
        }
        // The message is hidden on this path; only showWithMessage makes it visible.
        tipText.setVisibleOrGone(false);
        // If the context is an activity that is finishing or destroyed, the dialog is not shown
        // and the spin is not started, although the visibility changes above have already been
        // made; isDestroyed needs API level 17, as the TargetApi annotation marks.
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed()) {
                return;
            }
        }
        spinnerIcon.startAnimation2(spinAnimation);
        super.show();
    }

    public interface BackListener {
        void onBack();
    }


    /**
     * Told when Back closes the dialog.
     */
    public interface CloseListener {
        void onClose();
    }

    /**
     * Back reports to the close listener; it replaces any BackListener set before.
     */
    public void setCloseListener(final CloseListener closeListener) {
        // A null close listener clears the back listener.
        setListener(closeListener == null ? null : new BackListener() {
            @Override
            public void onBack() {
                closeListener.onClose();
            }
        });
    }
}
