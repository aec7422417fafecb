/*
 * Modal spinner dialog. show starts an endless rotation on the loading image and dismiss stops it.
 * The back key dismisses the dialog and then notifies an optional BackListener, so callers can
 * abandon the work the spinner stood for.
 */
package com.talbezo.karaoke.widget.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ralnenix.kalaok.lib.R;

public class LoadingDialog extends BaseDialog {
    private final RotateAnimation rotateAnimation;
    private ImageView loadingImage;
    BackListener callback;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.load_dialog);
        loadingImage = (ImageView) findViewById(R.id.loadingImage);
        getWindow().getDecorView().setFocusable(false);
        getWindow().getDecorView().setFocusableInTouchMode(false);

        // One full turn about the image's center every 3000 ms, restarting until clearAnimation is
        // called.
        rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setDuration(3000);
    }

    public void setBackListener(BackListener callback) {
        this.callback = callback;
    }

    /**
     * The body is empty, so touches outside never cancel the dialog, and the constructor's own
     * call to this method does nothing.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
    }

    @Override
    public void show() {
        super.show();
        // Each show restarts the rotation from 0 degrees.
        loadingImage.startAnimation(rotateAnimation);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        loadingImage.clearAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // dismiss runs before the callback, so the listener sees an already closed dialog. The
            // key is consumed, and all other keys fall through to BaseDialog.
            dismiss();
            if (callback != null)
                callback.onBack();
            loadingImage.clearAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface BackListener {
        void onBack();
    }
}
