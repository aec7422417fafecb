/*
 * Lazily created singleton that passes integer progress values to a single listener. setListener
 * replaces any earlier listener, and notifyProgress does nothing until one is set.
 */
package com.ralnenix.karaoke.tv.shengyue;

/**
 * 设置进度的单例
 */

public class ProgressHub {
	private ProgressHub(){}
	static ProgressHub instance;
	public static ProgressHub getInstance(){
		if (instance == null){
			synchronized (ProgressHub.class){
				if (instance == null){
					instance = new ProgressHub();
				}
			}
		}
		return instance;
	}

	public void notifyProgress(int progress){
		if (listener != null){
			listener.onProgress(progress);
		}
	}

	public interface ProgressListener{
		void onProgress(int progress);
	}

	ProgressListener listener;
	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}
}
