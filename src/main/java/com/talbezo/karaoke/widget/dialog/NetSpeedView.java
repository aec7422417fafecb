/*
 * Text view that shows the device's current download or upload rate, sampled through a Handler
 * loop. Sending message 0 records a baseline byte count and schedules tick 3. Each tick that finds
 * the view visible and unpaused computes the kilobytes moved since the last tick, shows them,
 * stores a new baseline and reschedules itself one second later. Message 1 cancels pending ticks.
 * A tick that finds the view hidden sets paused and ends the loop, so message 0 must be sent again
 * to resume.
 */
package com.talbezo.karaoke.widget.dialog;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.DecimalFormat;

public class NetSpeedView extends TextView {

    boolean paused = true;
    /**
     * -1 means there is no baseline yet. It is set initially and by setSpeedType, so the first
     * tick after a change shows 0 rather than a difference between two unrelated counters.
     */
    long lastRxBytes = -1;
    int uid = 0;
    long speed = 0;
    String speedFormat = "%s%s";
    SpeedType speedType = SpeedType.DOWN;
    private DecimalFormat decimalFormat;
    public enum SpeedType {
        UP, DOWN
    }

    public NetSpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

        setBackgroundColor(0);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // 开始监听
                        paused = false;
                        lastRxBytes = getTotalRxBytes();
                        // The first tick comes 200 ms after start, so its delta spans 200 ms,
                        // while later deltas span 1000 ms.
                        handler.sendEmptyMessageDelayed(3, 200);
                        break;
                    case 1:
                        // 停止监听
                        handler.removeMessages(3);
                        break;
                    case 3:
                        // A hidden view ends the loop without rescheduling.
                        if (getVisibility() != VISIBLE) {
                            paused = true;
                            break;
                        }
                        if (!paused) {
                            // Counters are in KB, so a one-second delta reads directly as KB/s.
                            speed = getTotalRxBytes() - lastRxBytes;
                            if (lastRxBytes == -1) {
                                speed = 0;
                            }
                            setText(formatSpeed(speed));
                            lastRxBytes = getTotalRxBytes();

                            handler.sendEmptyMessageDelayed(3, 1000);
                        }
                        break;
                }
            }
        };
    }

    private String formatSpeed(long num) {
        String speedStr = String.valueOf((int) num);
        // Deltas of 1024 KB or more switch to MB with one decimal, so 1536 becomes "1.5MB/s".
        // Below that the integer is shown, so 800 gives "800KB/s".
        if (num >= 1024) {
            double speedIntMb = num / 1024.0;
            String s = decimalFormat.format(speedIntMb);
            return String.format(speedFormat, s, "MB/s");
        } else {
            return String.format(speedFormat, speedStr, "KB/s");
        }
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        setPadding(0, 0, 0, 0);
        setBackgroundColor(0);
        setTextSize(29.f);
        setTextColor(0xFFFFFFFF);
        decimalFormat = new DecimalFormat("0.0");
        uid = getContext().getApplicationInfo().uid;
    }

    /**
     * Reads the device-wide total of received bytes for DOWN or sent bytes for UP, divided by
     * 1024.
     */
    private long getTotalRxBytes() {
        long total = -1;
        if (speedType == SpeedType.DOWN) {
            if (TrafficStats.UNSUPPORTED == -1) {
                total = (TrafficStats.getTotalRxBytes() / 1024);
            }
        } else {
            if (TrafficStats.UNSUPPORTED == -1) {
                total = (TrafficStats.getTotalTxBytes() / 1024);
            }
        }
        return total;
    }

    Handler handler;

    public void setSpeedType(SpeedType type) {
        lastRxBytes = -1;
        speedType = type;
    }
}
