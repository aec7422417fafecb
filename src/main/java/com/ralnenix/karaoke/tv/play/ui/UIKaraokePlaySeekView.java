/*
 * Shows a seek preview with a direction icon, target time, total time and a 0-100 progress bar,
 * all built in code at fixed scaled sizes. Each showForward or showBackward call adds one more
 * 5-second step to the base time it is given and previews the result. A main-thread Handler waits
 * until 500 ms pass with no further step, then reports the final time to the SeekListener, hides
 * the view and resets the step count. setTotalTime must supply a positive total first, since
 * setCurrenTime hides the view while the total is zero or less.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.ui.widget.EffectSeekBar;
import com.ralnenix.karaoke.util.CountdownViews;
import com.ralnenix.karaoke.util.UiUtils;
import me.lxw.dtl.view.ScreenAdapter;

/**
 * 快进快退进度提示视图
 */
public class UIKaraokePlaySeekView extends RelativeLayout {
    /**
     * Last clamped preview time in ms; sent to the listener on hide and reset to 0 afterwards.
     */
    int currentTime = 0;
    private int totalTime;

    private ImageView prevIcon;
    private TextView currentTimeText;
    private TextView totalTimeText;

    private EffectSeekBar seekBar;

    SeekListener listener;

    /**
     * Message code used both to schedule and to cancel the delayed hide.
     */
    private int hideMessage = 0;
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs once per burst of steps, because each setCurrenTime cancels the pending message
            // and sends a new one.
            if (msg.what == hideMessage) {
                if (listener != null) {
                    listener.onSeek(currentTime);
                }
                currentTime = 0;
                setVisibility(View.GONE);
                seekCount = 0;
            }
        }
    };

    public UIKaraokePlaySeekView(Context context) {
        this(context, null);
    }

    public UIKaraokePlaySeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIKaraokePlaySeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view sizes itself to 470x180 scaled units; children are placed by left margins of
        // 50, 150 and 265, plus a 400-wide bar at the bottom centre.
        setLayoutParams(new LayoutParams(
                ScreenAdapter.scaleInt(470),
                ScreenAdapter.scaleInt(180))
        );
        setFocusable(false);
        setBackgroundResource(R.drawable.karaoke_play_seek_bg);

        prevIcon = new ImageView(context);
        LayoutParams prevIconParams = new LayoutParams(
                ScreenAdapter.scaleInt(66),
                ScreenAdapter.scaleInt(46)
        );
        prevIconParams.leftMargin = ScreenAdapter.scaleInt(50);

        prevIconParams.addRule(CENTER_VERTICAL);
        prevIcon.setLayoutParams(prevIconParams);
        prevIcon.setId(UiUtils.nextRequestCode());

        prevIcon.setImageResource(R.drawable.karaoke_seek_pre);
        prevIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(prevIcon);

        currentTimeText = new TextView(context);
        currentTimeText.setSingleLine();
        LayoutParams currentTimeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        currentTimeParams.leftMargin = ScreenAdapter.scaleInt(150);
        currentTimeParams.addRule(CENTER_VERTICAL);
        currentTimeText.setLayoutParams(currentTimeParams);
        currentTimeText.setGravity(Gravity.CENTER);
        currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scaleInt(46));
        currentTimeText.setTextColor(getResources().getColor(R.color.them_color));
        currentTimeText.setTypeface(Typeface.DEFAULT_BOLD);
        currentTimeText.setText("00:00");
        addView(currentTimeText);

        totalTimeText = new TextView(context);
        totalTimeText.setSingleLine();
        LayoutParams totalTimeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        totalTimeParams.leftMargin = ScreenAdapter.scaleInt(265);
        totalTimeParams.addRule(CENTER_VERTICAL);
        totalTimeText.setLayoutParams(totalTimeParams);
        totalTimeText.setGravity(Gravity.CENTER);
        totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scaleInt(46));
        totalTimeText.setTextColor(0xffffffff);
        totalTimeText.setTypeface(Typeface.DEFAULT_BOLD);
        totalTimeText.setText("/00:00");
        addView(totalTimeText);

        seekBar = new EffectSeekBar(context);
        LayoutParams seekBarLayoutParams = new LayoutParams(ScreenAdapter.scaleInt(400), ScreenAdapter.scaleInt(50));
        seekBarLayoutParams.bottomMargin = ScreenAdapter.scaleInt(5);
        seekBarLayoutParams.addRule(CENTER_HORIZONTAL);
        seekBarLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        seekBar.setLayoutParams(seekBarLayoutParams);
        // Max 100 matches the percentage computed in setCurrenTime.
        seekBar.setMax(100);
        seekBar.updateProgress(0, "" + 0);
        seekBar.resetStyle();
        addView(seekBar);
    }

    /**
     * Steps in the current burst; the offset is seekCount times 5000 ms, so callers pass the same
     * base position on each call of a burst, e.g. base 60000 after three forward calls previews
     * 75000.
     */
    private int seekCount = 0;

    public void showForward(int currentTime) {
        setDirectionIcon(true);
        seekCount++;
        setVisibility(View.VISIBLE);
        setCurrenTime(seekCount * 1000 * 5 + currentTime);//快进快退5秒
    }

    public void setDirectionIcon(boolean forward) {
        if (forward) {
            prevIcon.setImageResource(R.drawable.ugc_seek_up);
        } else {
            prevIcon.setImageResource(R.drawable.ugc_seek_down);
        }
    }

    public void showBackward(int currentTime) {
        setDirectionIcon(false);
        seekCount++;
        setVisibility(View.VISIBLE);
        // Backward calls share seekCount with forward ones, e.g. two forward then one backward
        // from 60000 previews 60000 - 3 * 5000 = 45000.
        setCurrenTime(currentTime - seekCount * 1000 * 5);
    }

    /**
     * Steps taken in the current burst; 0 again once the hide message has run.
     */
    public int getCount() {
        return seekCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the queue on detach keeps a pending hide from calling the listener after the
        // view is gone.
        if (handler != null) {
            handler.removeMessages(hideMessage);
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setCurrenTime(int currenTime) {
        // Nothing happens until setTotalTime supplies a positive total, which also prevents
        // division by zero below. In that case the view is hidden again and seekCount is reset.
        if (totalTime <= 0) {
            setVisibility(View.GONE);
            seekCount = 0;
            return;
        }
        // Clamps to 0..totalTime, so previews stop at either end even though seekCount keeps
        // growing.
        if (currenTime < 0) {
            currenTime = 0;
        } else if (currenTime > totalTime) {
            currenTime = totalTime;
        }

        // formatTime receives whole seconds; the millisecond remainder is dropped by integer
        // division.
        this.currentTimeText.setText("" + CountdownViews.formatTime(currenTime / 1000));
        // Integer percentage, e.g. 75000 of 200000 gives 37; the product currenTime * 100 stays
        // within int range for times up to 21474836 ms.
        this.seekBar.updateProgress(currenTime * 100 / totalTime, "" + currenTime * 100 / totalTime);
        this.currentTime = currenTime;
        handler.removeMessages(hideMessage);
        // Restarting the 500 ms timer on each preview holds back the seek until the steps stop.
        handler.sendEmptyMessageDelayed(hideMessage, 500);
    }

    public void setListener(SeekListener listener) {
        this.listener = listener;
    }

    public interface SeekListener {
        public void onSeek(int time);
    }

    /**
     * Total in ms; shown as whole seconds after a slash and used as the bound for the clamp and
     * percentage in setCurrenTime.
     */
    public void setTotalTime(int time) {
        this.totalTime = time;
        this.totalTimeText.setText("/" + CountdownViews.formatTime(time / 1000));
    }
}
