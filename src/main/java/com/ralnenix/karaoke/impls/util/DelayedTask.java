/*
 * One-shot delayed callback: open schedules listener.onAction to run after delay milliseconds on a
 * Handler, and close cancels the pending run.
 */
package com.ralnenix.karaoke.impls.util;

import android.os.Handler;

import com.ralnenix.karaoke.interfaces.callback2.ActionCallback;

public class DelayedTask implements ActionCallback{
	
	int delay;
	Handler handler;
	Runnable task;
	ActionListener listener;

	@Override
	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void open() {
		// Cancels any pending run first, so repeated opens restart the countdown instead of
		// queuing several actions.
		close();
		if (handler == null) {
			// Created on the first open and bound to that thread's Looper.
			handler = new Handler();
		}
		if (task == null) {
			task = new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onAction();
					}
				}
			};
		}
		handler.postDelayed(task, delay);
	}

	@Override
	public void close() {
		if (handler != null && task != null) {
			handler.removeCallbacks(task);
		}
	}

	@Override
	public void setMode(int val) {
		delay = val;
	}
}
