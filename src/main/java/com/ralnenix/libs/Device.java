/*
 * Static native calls with no Java-side state or checks: open and mmap take a Context, write and
 * read pass byte arrays, and most calls return an int from native code. Nothing here loads the
 * library behind them.
 */
package com.ralnenix.libs;

import android.content.Context;

public class Device {
    public static native void open(Context context);
    public static native void mmap(Context context);
    public static native int write(byte[] data);
    public static native int read(byte[] data);
    public static native void play();
    public static native void stop();
    public static native int startRecording();
    public static native void close();
    public static native int volumeChange(int value, int targetValue);
	public static native int ioctl(int value);
	public static native int getPostion();
	public static native int isCanPlay();
	public static native int setEffect(int value);
}
