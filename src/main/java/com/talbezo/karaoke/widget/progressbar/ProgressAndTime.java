/*
 * Wraps a disabled ProgressBar with start and end time labels. Positions and lengths are in
 * milliseconds, and each label shows its value in whole seconds formatted by DateUtils.
 */
package com.talbezo.karaoke.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.util.DateUtils;

public class ProgressAndTime extends LinearLayout {

	ProgressBar progressBar;
	TextView startTime, endTime;

	public ProgressAndTime(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressAndTime(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.progress_time, this);
		progressBar = (ProgressBar) findViewById(R.id.play_seek);
		progressBar.setProgress(0);
		progressBar.setEnabled(false);
		startTime = (TextView) findViewById(R.id.start_time);
		endTime = (TextView) findViewById(R.id.end_time);
	}

	/**
	 * Integer division drops the fraction, so 75900 shows as 75 seconds. Call setMax first,
	 * because ProgressBar clamps progress to its max.
	 */
	public void setProgress(int current) {
		if (progressBar != null) {
			progressBar.setProgress(current);
			startTime.setText(DateUtils.formatDuration(current / 1000));
		}
	}

	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			endTime.setText(DateUtils.formatDuration(max / 1000));
		}
	}

}
