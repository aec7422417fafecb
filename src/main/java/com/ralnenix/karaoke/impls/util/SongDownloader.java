/*
 * Drives a CombinationTask that fetches a song to filePath using fileName, url and quality, and
 * reports to a UserListener. The task is built once in the constructor and reused. finished is set
 * by onResult and no setter clears it, so once it is set, onCancel only reports onClose while the
 * file exists.
 */
package com.ralnenix.karaoke.impls.util;

import android.content.Context;

import com.ralnenix.common.media.CombinationTask;
import com.ralnenix.karaoke.interfaces.callback2.UserCallback;

import java.io.File;

public class SongDownloader implements UserCallback{
	
	CombinationTask downloadTask;
	boolean finished;
	int progress;
	String url;
	String filePath;
	String fileName;
	
	int quality;
	
	UserListener listener;
	
	public SongDownloader(Context context) {
		downloadTask = new CombinationTask(context, new CombinationTask.ResultListener() {
			@Override
			public void onError(String errorMsg) {
				// errorMsg is parsed as an integer progress value, so a non-numeric message throws
				// NumberFormatException before the listener is told.
				progress = Integer.valueOf(errorMsg);
				listener.onError(errorMsg);
			}
			@Override
			public void onResult(String retVideo, String retAudio) {
				finished = true;
				listener.onClose();
			}
		});
	}

	@Override
	public void onConfirm() {
		if (downloadTask != null) {
			downloadTask.cancel();
		}
	}

	@Override
	public void setValue(int val) {
		quality = val;
	}

	@Override
	public void setListener(UserListener listener) {
		this.listener = listener;
	}

	@Override
	public void setName(String name) {
		fileName = name;
	}

	@Override
	public void onCancel() {
		if (finished && filePath != null && new File(filePath).exists()) {
			listener.onClose();
		} else {
			// Passes a fixed 1 and an empty string as the last two arguments, then calls
			// listener.onSuccess right after start returns.
			downloadTask.start(filePath, fileName, url, quality, 1, "");
			listener.onSuccess();
		}
	}

	@Override
	public void setIndex(int index) {
		downloadTask.setDuration(index);
	}

	@Override
	public void setTag(String tag) {
		url = tag;
	}

	@Override
	public void setTitle(String title) {
		filePath = title;
	}

	@Override
	public boolean isEnabled() {
		return finished;
	}

	@Override
	public int getCount() {
		return 100;
	}

	@Override
	public int getSize() {
		return progress;
	}

	@Override
	public String getLabel() {
		return filePath;
	}
}
