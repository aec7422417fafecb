/*
 * Compound view showing a seconds countdown and a tip image. setLongtime shows the start value and
 * schedules message 1 on the view's handler; each tick shows remainingSeconds and decrements it.
 * Once the value drops below zero, the next tick clears the handler and calls
 * CountdownListener.onFinish. setSwitch pauses or resumes the ticks, detaching from the window
 * stops them without onFinish, and taps on the tip image go to onVipClick.
 */
package com.ralnenix.karaoke.advertisement.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.res.R;
import com.talbezo.karaoke.api.AppConfig;

public class AdCountdownView extends RelativeLayout {

    /**
     * Next value to show; setShowTime decrements it after each display, so it reaches -1 once 0
     * has been shown.
     */
    public int remainingSeconds = 3;
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Trace for setLongtime(3): 3 shows at once, then 2, 1 and 0 at one-second ticks.
                // The fourth tick finds -1 and finishes, about four seconds after the start.
                if (remainingSeconds >= 0) {
                    setShowTime(remainingSeconds);
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    stopCountdown();
                }
            }
            return true;
        }
    });
    private TextView countdownText;
    private CountdownListener listener;
    /**
     * Lowest value shown so far; 999 is the reset value, so only a countdown of at most 999
     * seconds gets displayed.
     */
    private int lastShown = 999;
    private ImageView vipTipImage;

    public AdCountdownView(Context context) {
        super(context);
        initView(context);
    }

    public AdCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void stopCountdown() {
        // Every pending message is removed before onFinish is reported, so no further tick
        // follows.
        handler.removeMessages(1);
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onFinish();
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.ad_countdown_view, this);
        countdownText = (TextView) findViewById(R.id.second_view);
        vipTipImage = (ImageView) findViewById(R.id.vip_tip_imageview);
        // With the click-tip flag set, the tip image gets the click-tip drawable as its
        // background.
        if (AppConfig.showAdClickTip) {
            vipTipImage.setBackgroundResource(R.drawable.ico_ad_clicktip);
        }
        vipTipImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVipClick();
                }
            }
        });
    }

    /**
     * 重置lastShown
     */
    private void resetLastShown() {
        lastShown = 999;
    }

    /**
     * 设置显示时间
     *
     * @param time 时间
     */
    private void setShowTime(int time) {
        // A value above the last shown one is skipped without decrementing, so the display never
        // counts upward.
        if (time > lastShown) {
            return;
        }
        lastShown = time;
        if (time >= 0) {
            countdownText.setText(String.valueOf(time));
        } else {
            return;
        }
        remainingSeconds--;
    }

    /**
     * 从窗口移除时停止计时
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeCallbacksAndMessages(null);
        }
        // The listener stays: a dialog shown again (the play ad before the next video) counts
        // down on this same view and reports its end through it.
    }

    /**
     * 设置广告倒计时监听器
     *
     * @param listener 监听器
     */
    public void setAdCountdownListenner(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * 设置总共的播放时间
     *
     * @param time
     */
    public void setLongtime(int time) {
        // Reset first; otherwise a new start value above the last shown one would be skipped by
        // setShowTime.
        resetLastShown();
        remainingSeconds = time;
        setShowTime(remainingSeconds);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    public void setSwitch(boolean isStart) {
        if (isStart) {
            // Resuming continues from the current remainingSeconds after one second; stopping only
            // removes the pending tick and does not call onFinish.
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            handler.removeMessages(1);
        }

    }

    public void setVipImageViewVisible(boolean isVisible) {
        if (isVisible) {
            vipTipImage.setVisibility(View.VISIBLE);
        } else {
            vipTipImage.setVisibility(View.GONE);
        }
    }

    public interface CountdownListener {

        void onFinish();

        void onVipClick();
    }
}
