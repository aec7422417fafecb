/*
 * Shows a countdown overlay that starts hidden and, when started, displays a container with a
 * preview image and a large white number that drops once per second. All ticks run on the main
 * looper through one Handler that sends message 0 to itself. startCountdown builds the container
 * on first use, resets the count and starts the message chain. cancelCountdown drops the pending
 * message, and the tick that reaches zero hides the container and notifies the optional listener.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.logging.Logger;

/**
 * 拍照倒计时
 */

public class CountdownView extends RelativeView {
  public CountdownView(Context context) {
    super(context);
    this.setBounds(0, 10, 652, 492);
    this.setBackgroundColor(Color.argb(0, 0, 0, 0));
    this.setVisibleOrGone(false);
    this.setRowIndex(10);
  }

  /**
   * Called only from startCountdown, and only while cameraContainer is null, so the preview image
   * and countdownText are created once and reused by later countdowns.
   */
  private void buildPreview() {
    cameraContainer = new RelativeView(getContext2());
    cameraContainer.setPosition(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.attachTo(cameraContainer);
    cameraContainer.setBackgroundColor(Color.argb(17, 0, 0, 0));
    ImageWidget preview = new ImageWidget(getContext2());
    preview.setPosition(260, 260);
    preview.setRotation(13);
    preview.setFocusIndex(R.drawable.camera_preview_gb);

    cameraContainer.attachTo(preview);
    countdownText = new TextWidget(getContext2());

    countdownText.setPosition(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    countdownText.setTextSize2(120);
    countdownText.setTextColor2(0xffffffff);
    countdownText.setRotation(13);
    cameraContainer.attachTo(countdownText);
  }

  RelativeView cameraContainer;
  com.ralnenix.karaoke.impls.ui.widget2.TextWidget countdownText;
  Handler countdownHandler;
  int countdown = 3;

  private void initHandler() {
    countdownHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        // A tick that finds no container, or a hidden one, returns without queuing another
        // message, so the chain ends there.
        if (cameraContainer == null || !cameraContainer.isVisible()) {
          return;
        }
        // Each tick lowers the count and shows it. At 0 the listener fires and the container gets
        // setVisibility2(View.INVISIBLE); otherwise the next tick is queued 1000 ms later. A count of 3 shows 2, 1, 0
        // over three seconds.
        if (countdown > 0) {
          countdown--;
          countdownText.setText2(countdown + "");
          if (countdown == 0) {
            Logger.log("karaokePlayController", " CameraController Camera onCameraPreviewOver");
            if (finishListener != null) {
              Logger.log("karaokePlayController", " CameraController Camera onCameraPreviewOver listener is not null");
              finishListener.onCountdownOver();
            }
            cameraContainer.setVisibility2(View.INVISIBLE);
          } else {
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
          }
        }
      }
    };
  }

  /**
   * Any pending message 0 is removed before the first tick is queued, so restarting mid-countdown
   * leaves a single chain and the count still drops once per second. With a count of 0 or less the
   * number is shown, but the first tick skips the countdown > 0 branch: the listener never fires
   * and the container stays visible.
   */
  public void startCountdown(int count) {
    if (cameraContainer == null) {
      buildPreview();
    } else {
      // On reuse the container is detached before the attachTo below, so it is never attached to
      // this view twice.
      removeView3(cameraContainer);
    }
    this.attachTo(cameraContainer);
    cameraContainer.setVisibility2(View.VISIBLE);
    cameraContainer.requestLayout();
    countdownText.setText2(count + "");
    countdown = count;
    if (countdownHandler == null) {
      initHandler();
    }
    countdownHandler.removeMessages(0);
    countdownHandler.sendEmptyMessageDelayed(0, 1000);
  }

  /** Stops a running countdown: no further tick and no onCountdownOver. */
  public void cancelCountdown() {
    if (countdownHandler != null) {
      countdownHandler.removeMessages(0);
    }
  }

  public interface CountdownListener {
    void onCountdownOver();
  }

  private CountdownListener finishListener;

  /**
   * Passing null clears the listener; the zero tick checks for null before calling it.
   */
  public void setFinishListener(CountdownListener listener) {
    finishListener = listener;
  }
}
