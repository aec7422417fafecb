/*
 * Instance wrapper over a native object. The constructor stores the int handle that init returns
 * for the given sample rate, channel count, bit depth and buffer size, and each public method
 * passes that handle to the private native overload of the same name.
 */
package com.ralnenix.libs;

public class AudioOpenSl {
	private int handler;

	public AudioOpenSl(int samplerate, int channle, int bit, int buffersize) {
		handler = init(samplerate, channle, bit, buffersize);
	}

	private native int init(int samplerate, int channle, int bit, int buffersize);

	private native void write(int handler, byte[] buffer);
	
	private native void release(int handler);
	
	private native void stop(int handler);
	
	private native void play(int handler);
	
	private native void pause(int handler);
	
	private native void setStereoVolume(int handler, int value);
	
	private native void setPositionNotificationPeriod(int handler, int value);
	
	/**
	 * Native code receives this wrapper's handle together with the listener, whose callback hands
	 * an AudioOpenSl back.
	 */
	private native void setPlaybackPositionUpdateListener(int handler, OnPlaybackPositionUpdateListener listener);
	
	public void write(byte[] buffer) {
		write(handler, buffer);
	}

	public void setStereoVolume(int value){
		setStereoVolume(handler, value);
	}
	
	public void setPositionNotificationPeriod(int value){
		setPositionNotificationPeriod(handler, value);
	}
	
	public void setPlaybackPositionUpdateListener(OnPlaybackPositionUpdateListener listener){
		setPlaybackPositionUpdateListener(handler, listener);
	}
	public void play() {
		play(handler);
	}
	
	public void release(){
		release(handler);
	}
	
	public void stop() {
		stop(handler);
	}
	
	public void pause() {
		pause(handler);
	}
}
