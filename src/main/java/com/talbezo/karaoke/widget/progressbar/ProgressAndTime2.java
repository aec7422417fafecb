/*
 * Pairs a SeekBar in a RelativeLayout with start and end time labels, like ProgressAndTime, but
 * leaves the bar enabled; MvPlayMenuView disables it. Values are milliseconds, shown in the labels
 * as whole seconds through DateUtils.
 */
package com.talbezo.karaoke.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.util.DateUtils;

public class ProgressAndTime2 extends RelativeLayout {

	SeekBar seekBar;
	TextView startTime,endTime;

	public ProgressAndTime2(Context context) {
		this(context, null);
	}

	public ProgressAndTime2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressAndTime2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.seek_time, this);
		seekBar = (SeekBar) findViewById(R.id.play_process);
		seekBar.setProgress(0);
		startTime = (TextView) findViewById(R.id.time_play_start);
		endTime = (TextView) findViewById(R.id.time_play_end);
	}

	/**
	 * No change listener is attached here, so the bar only reflects values pushed through
	 * setProgress and setMax. Because the division truncates, 1999 shows as 1 second.
	 */
	public void setProgress(int current) {
		if (seekBar != null) {
			seekBar.setProgress(current);
			startTime.setText(DateUtils.formatDuration(current / 1000));
		}
	}

	public void setMax(int max) {
		if (seekBar != null) {
			seekBar.setMax(max);
			endTime.setText(DateUtils.formatDuration(max / 1000));
		}
	}

}
