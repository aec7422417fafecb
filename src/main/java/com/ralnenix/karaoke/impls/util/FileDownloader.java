/*
 * Runs an AacEncodeTask from url to filePath at a chosen quality and reports through a
 * ControllerListener. A complete flag records a finished run, and setLabel, setHint and setLevel
 * clear it when their value changes. As a result, start reruns the task only when an input changed
 * or the file is gone.
 */
package com.ralnenix.karaoke.impls.util;

import android.content.Context;

import com.ralnenix.common.media.AacEncodeTask;
import com.ralnenix.karaoke.interfaces.callback2.Controller;

import java.io.File;

public class FileDownloader implements Controller{
	
	private AacEncodeTask downloader;
	private Context context;
	private boolean complete;
	private String url;
	private String filePath;
	private int progress;
	private ControllerListener listener;
	private int quality;

	public FileDownloader(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void start() {
		if (complete && (filePath != null && new File(filePath).exists())) {
			// The listener must be set before start, since it is called without a null check.
			listener.onReset();
		} else {
			downloader = new AacEncodeTask(context, new AacEncodeTask.EncodeListener() {
				@Override
				public void onError(String msg) {
					listener.onMessage(msg);
				}
				@Override
				public void onProgress(String progress, String playUrl) {
					// progress arrives as a string and is parsed with Integer.valueOf, so a
					// non-numeric value throws NumberFormatException inside the callback.
					FileDownloader.this.progress = Integer.valueOf(progress);
					listener.onError(progress);
					listener.onStop();
				}
				@Override
				public void onSuccess(String playUrl) {
					complete = true;
					listener.onReset();
				}
			});
			listener.onStart();
			downloader.start(url, filePath, "", quality);
		}
	}

	// 质量等级
	@Override
	public void setLevel(int level) {
		if (quality != level) {
			quality = level;
			complete = false;
		}
	}

	@Override
	public void setControllerListener(ControllerListener listener) {
		this.listener = listener;
	}

	@Override
	public void setLabel(String text) {
		if (url == null || !url.equals(text)) {
			url = text;
			complete = false;
		}
	}

	@Override
	public int getIndex() {
		// Always returns 100, while getTotal returns the last progress value.
		return 100;
	}

	@Override
	public void setHint(String text) {
		if (filePath == null || !filePath.equals(text)) {
			filePath = text;
			complete = false;
		}
	}

	@Override
	public int getTotal() {
		return progress;
	}

	@Override
	public String getText() {
		return filePath;
	}

	@Override
	public void stop() {
		if (downloader != null) {
			downloader.cancel();
		}
	}
}
