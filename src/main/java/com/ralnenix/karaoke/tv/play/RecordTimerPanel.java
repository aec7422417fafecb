/*
 * A horizontal panel with a QR code view on the left and, beside it, a timer box holding an icon
 * row and a second label; it shows how long recording has run. While recording, refreshRecordTime
 * reads the recorder's duration, writes the elapsed time as minutes and seconds, and posts message
 * 1 to a main-looper handler that calls it again after 200 ms. setFocusListener and setStartTime
 * must be called before startRecording for the label to update. stopRecording ends the loop by
 * clearing the flag and removing pending messages.
 */
package com.ralnenix.karaoke.tv.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.mv.MvControl;
import com.ralnenix.karaoke.interfaces.view.TextCaption;
import com.ralnenix.karaoke.tv.ui.widget.AssistantQrCodeView;

import java.text.DecimalFormat;

public class RecordTimerPanel extends LinearView {

    private TextWidget timeLabel;
    private TextWidget subLabel;
    private ImageWidget titleIcon;
    long lastTick;
    private boolean recording = false;
    private MvControl recorder;
    long startTime = 0;
    private AssistantQrCodeView qrCodeView;

    public RecordTimerPanel(Context context) {
        super(context);

        setPosition(596, 150);
        setVertical(false);

        qrCodeView = new AssistantQrCodeView(getContext2());
        qrCodeView.setLayoutParams(new LinearLayout.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT));
        qrCodeView.setTipVisible(View.GONE);
        addView2(qrCodeView);

        LinearView timerPanel = new LinearView(context);

        timerPanel.setVertical(true);
        timerPanel.setBackgroundColor(-1308622848);
        timerPanel.setPosition(446, 150);
        attachTo(timerPanel);

        RelativeView top = new RelativeView(context);
        top.setBounds(40, 25, 400, 50);
        timerPanel.attachTo(top);

        titleIcon = new ImageWidget(context);
        titleIcon.setId(111);
        titleIcon.setBounds(0, 15, 30, 30);
        titleIcon.setFocusIndex(R.drawable.karaoke_play_title_icon);
        titleIcon.setRotation(15);
        top.addChildWithWidth(titleIcon, 15);

        timeLabel = new TextWidget(context);
        timeLabel.setGravityTextSizeAndColor(Gravity.LEFT, 36, -1);
        timeLabel.setBounds(20, 0, 386, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLabel.setEllipsize2(TextUtils.TruncateAt.MARQUEE);
        timeLabel.setMaxLength(386);
        timeLabel.setSingleLineOnly();
        timeLabel.setFocusable2(true);
        timeLabel.setMarqueeRepeatLimit2(Integer.MAX_VALUE);
        timeLabel.setSize(1, titleIcon.getId());
        top.addChildWithWidth(timeLabel, 15);

        subLabel = new TextWidget(context);
        subLabel.setBounds(40, 10, 406, ViewGroup.LayoutParams.WRAP_CONTENT);
        subLabel.setGravityTextSizeAndColor(Gravity.LEFT, 36, -1);
        subLabel.setSingleLineOnly();
        subLabel.setEllipsize2(TextUtils.TruncateAt.END);
        timerPanel.attachTo(subLabel);


    }

    /**
     * Every message, whatever its what value, leads to one refresh; the loop only posts what 1,
     * which stopRecording removes.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            refreshRecordTime();
        }
    };

    /**
     * The loop ends on its own, without posting again, when recording is false, when no recorder
     * is set, or when the elapsed time is negative.
     */
    void refreshRecordTime() {
        if (!recording)
            return;

        if (recorder == null)
            return;

        DecimalFormat myformat = new DecimalFormat("00");
        final long currentTime = recorder.getDuration();
        // Example: a duration of 125400 ms with startTime 0 gives 125 seconds, so minutes is 2 and
        // seconds is 5, and the label ends in 02:05. DecimalFormat "00" pads to two digits but
        // does not cap them, so 100 minutes shows three digits.
        int elapsedSeconds = (int) ((currentTime - startTime) / 1000);
        if (elapsedSeconds < 0)
            return;

        int minutes = elapsedSeconds / 60;
        int seconds = elapsedSeconds % 60;

        timeLabel.setText2("正在录音：" + myformat.format(minutes) + ":" + myformat.format(seconds));
        handler.sendEmptyMessageDelayed(1, 200);
    }

    public void startRecording() {

        setRecordingIcon(true);
        // The flag check stops a second call from starting another refresh loop beside the running
        // one, though the icon is still updated.
        if (!recording) {
            recording = true;
            refreshRecordTime();
        }
    }

    public void stopRecording() {
        setRecordingIcon(false);
        recording = false;
        lastTick = 0;
        handler.removeMessages(1);
    }

    /**
     * This value is subtracted from the recorder's duration before the division by 1000, so it is
     * in the same milliseconds.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setFocusListener(MvControl control) {
        this.recorder = control;
    }

    public TextCaption getTimeLabel() {
        return timeLabel;
    }

    public void setRecordingIcon(boolean recording) {
        if (recording)
            titleIcon.setFocusIndex(R.drawable.karaoke_play_title_reocord);
        else
            titleIcon.setFocusIndex(R.drawable.karaoke_play_title_icon);
    }

    public TextCaption getSubLabel() {
        return subLabel;
    }

}
