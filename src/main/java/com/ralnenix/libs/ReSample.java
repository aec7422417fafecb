/*
 * Int-handle counterpart of PcmSample's calls; System.loadLibrary runs when the class initialises,
 * so a missing library makes its first use fail.
 */
package com.ralnenix.libs;

import android.content.Context;

public class ReSample {
	static {
		System.loadLibrary("Resample");
	}
	//audio,frequency,channel
	//返回值应该是调整过后的size
	public static native int doSample(byte[] src, byte[] dst, int size, int handler);

	public static native int init(Context context, int fs_from, int fs_to, int n, int quality);

	public static native void release(int handler);
}
