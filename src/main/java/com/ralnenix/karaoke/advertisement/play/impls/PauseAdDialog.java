/*
 * Shows the pause-time ad as a dialog whose image is loaded by PauseAdLoader. Center, Enter and
 * play-pause key presses, and ad clicks, dismiss it and tell the listener when it is an
 * AdDismissListener. Left and right dismiss it and let the key go on. clearAd() drops the current
 * ad and loads again.
 */
package com.ralnenix.karaoke.advertisement.play.impls;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.ralnenix.kalaok.ad.res.R;
import com.ralnenix.karaoke.advertisement.base.control.AdDialog;
import com.ralnenix.karaoke.advertisement.play.AdDismissListener;
import com.ralnenix.karaoke.advertisement.play.AdPauseView;
import com.talbezo.karaoke.model.advertisement.AdsEntity;

/**
 * 暂停广告弹窗
 */

public class PauseAdDialog extends AdDialog implements AdPauseView {

    public PauseAdDialog(@NonNull Activity context) {
        super(context);
        this.context = context.getApplicationContext();
    }

    @Override
    protected void inflateLayout(int layoutId) {
        // Ignores the given id and always inflates the pause layout.
        super.inflateLayout(R.layout.advertisement_play_pause_view);
    }

    @Override
    protected void showImage(String url) {
        imageView.setVisibility(View.VISIBLE);
        imageView.loadImage(url, R.drawable.default_image_2);
        // The dialog is shown only once an image URL has arrived.
        show();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down counts, so one press acts once.
        if (event.getAction() == KeyEvent.ACTION_DOWN && ( event
                .getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event
                .getKeyCode() == KeyEvent.KEYCODE_ENTER || event
                .getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
            // These keys are consumed even with no listener. In that case the dialog stays open.
            if (listener!=null) {
                dismiss();
                if (listener instanceof AdDismissListener) {
                    ((AdDismissListener)listener).onDismissed();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initViews() {
        player = new PauseAdLoader();
    }

    /**
     * Play goes on, so the pause ad goes away (AdPlayController.stopPlayAd).
     */
    @Override
    public void pauseAd() {
        dismiss();
    }

    @Override
    public void onAdClick() {
        if (listener!=null) {
            dismiss();
            // Same path as the key handler, so a click and a center press end the dialog the same
            // way.
            if (listener instanceof AdDismissListener) {
                ((AdDismissListener)listener).onDismissed();
            }
        }
    }

    @Override
    public void clearAd() {

        if (checkNetwork()) {
            // Runs only with a network. The current ad and image are cleared before loading again.
            player.setAd((AdsEntity) null);
            imageView.setImageDrawable(null);
            player.load();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returns false after dismissing, so the arrow key is still passed on.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            dismiss();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }
}
