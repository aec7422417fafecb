package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;

import java.text.DecimalFormat;

/**
 * 网速视图控件
 */
public class NetworkSpeedView extends TextWidget {
	/**
	 * Polls TrafficStats on this Handler. It is bound to the Looper of the thread that builds the
	 * view. Message 0 takes a baseline, 1 stops polling, and 3 takes a sample and reschedules
	 * itself every second.
	 */
	private Handler timerHandler;
	boolean stopped = true;
	long lastBytes = -1;
	int uid = 0;
	long bytesDelta = 0;
	private DecimalFormat decimalFormat;
	String speedFormat = "%s%s";
	TrafficDirection direction = TrafficDirection.DOWN;

	/**
	 * constructor of NetworkSpeedView
	 * @param context the current {@link Context}
	 */
	public NetworkSpeedView(Context context) {
		super(context);
		initDefaults();
		setBackgroundColor(0);
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					lastBytes = readTrafficBytes();
					timerHandler.sendEmptyMessageDelayed(3, 200);
					break;
				case 1:
					timerHandler.removeMessages(3);
					break;
				case 3:
					// A hidden view ends the loop, and only visit() starts it again.
					if(!isVisible()){
						stopped = true;
						break;
					}
					if (!stopped) {
						bytesDelta = readTrafficBytes() - lastBytes;
						// The first sample after a direction change shows 0, not the whole byte
						// count.
						if (lastBytes == -1) {
							bytesDelta = 0;
						}
						setText2(formatSpeed(bytesDelta));
						lastBytes = readTrafficBytes();
						timerHandler.sendEmptyMessageDelayed(3, 1000);
					}
					break;
				}
			}
		};
	}

	private void initDefaults() {
		setGravity2(Gravity.CENTER);
		setPaddingAll(0);
		setBackgroundColor(0);
		setTextSizeAndColor(29, 0xFFFFFFFF);
		decimalFormat = new DecimalFormat("0.0");
		uid = getContext2().getApplicationContext().getApplicationInfo().uid;
	}

	// Falls back to device-wide traffic when per-uid statistics are unsupported.
	private long readTrafficBytes() {
		if (direction == TrafficDirection.DOWN) {
			long downBytes = TrafficStats.getUidRxBytes(uid);
			if (downBytes == -1) {
				downBytes = TrafficStats.getTotalRxBytes();
			}
			// Counts are in KB, so a delta over the one-second interval is read as KB/s.
			return downBytes/1024;
		} else {
			long upBytes = TrafficStats.getUidTxBytes(uid);
			if (upBytes == -1) {
				upBytes = TrafficStats.getTotalTxBytes();
			}
			return upBytes/1024;
		}

	}

	private String formatSpeed(long downBytes) {
		String usingSpeed = String.valueOf((int)downBytes);

		// Example: 1536 shows "1.5MB/s", while 800 shows "800KB/s".
		if (downBytes >= 1024) {
			String cutShortString = decimalFormat.format(downBytes / 1024.0);
			return String.format(speedFormat, cutShortString, "MB/s");
		}

		return String.format(speedFormat, usingSpeed, "KB/s");
	}

	/**
	 * Stop updating the speed of the network
	 */
	public void stop(){
		stopped = true;
		timerHandler.sendEmptyMessage(1);
	}

	/**
	 * Update speed, depending on the parameters to update the download speed or upload speed
	 * @param trafficDirection the {@link TrafficDirection} type of enumeration
	 */
	public void visit(TrafficDirection trafficDirection){
		setDirection(trafficDirection);
		stopped = false;
		// Clearing pending messages keeps repeated calls from running two polling loops.
		timerHandler.removeMessages(0);
		timerHandler.removeMessages(3);
		timerHandler.sendEmptyMessage(0);
	}


	/**
	 * Set upload speed or download speed
	 * @param direction the {@link TrafficDirection} type of enumeration
	 */
	public void setDirection(TrafficDirection direction) {
		// Resets the baseline so counts from the other direction are not subtracted.
		lastBytes = -1;
		this.direction = direction;
	}

	/**通信方向*/
	public enum TrafficDirection {
		/**上传*/
		UP,
		/**下载*/
		DOWN
	}
}
