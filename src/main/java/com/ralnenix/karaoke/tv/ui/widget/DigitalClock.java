/*
 * Digital clock view that keeps a time pattern, k:mm when the system uses 24-hour time and h:mm
 * otherwise. A ContentObserver on Settings.System recomputes the pattern on each settings change.
 * It is registered at construction, unregistered on detach and registered again on the next
 * attach. While attached, a Handler runnable invalidates the view once a second on whole-second
 * uptime boundaries and stops after detach.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import java.util.Calendar;

public class DigitalClock extends android.widget.DigitalClock {
    Calendar        calendar;
    String          format;
    private Runnable tickRunnable;
    private Handler handler;
    private boolean detached = false;

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void updateFormat() {
        if (get24HourMode()) {
            format = "k:mm";// 24小时制
        }
        else {
            format = "h:mm";// 12小时制
        }
    }
    private void initialize(Context context) {
        context.getResources();

        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        settingsObserver = new SettingsObserver();
        // The true flag also matches descendant URIs, so any system setting change triggers a
        // recompute, not just the time format.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
        updateFormat();
    }

    private boolean get24HourMode() {
        return DateFormat.is24HourFormat(getContext());
    }

    private void setFormat(boolean is24HourModeEnabled) {
        if (get24HourMode() || is24HourModeEnabled) {
            format = "k:mm";// 24小时制
        }
        else {
            format = "h:mm";// 12小时制
        }
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        // Detach clears the observer, so a clock attached again registers a new one here.
        if (settingsObserver == null) {
            settingsObserver = new SettingsObserver();
            getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
            updateFormat();
        }
        // A new Handler and runnable are made on every attach; the detached flag ends the loop at
        // its next tick.
        handler = new Handler();

        /** 每隔一秒循环执行run方法 */
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (!detached) {
                    invalidate();
                    long now = SystemClock.uptimeMillis();
                    // Rounds up to the next whole second of uptime, e.g. now 12345 gives 13000 and
                    // now 13000 gives 14000, so ticks do not drift.
                    long next = now + (1000 - now % 1000);
                    handler.postAtTime(tickRunnable, next);
                }
            }
        };
        tickRunnable.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        if (settingsObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(settingsObserver);
            settingsObserver = null;
        }
    }

    /** 监听12/24小时的切换 */
    private SettingsObserver settingsObserver;

    private class SettingsObserver extends ContentObserver {
        public SettingsObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            updateFormat();
        }
    }
}
