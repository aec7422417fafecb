/*
 * Static native reverb calls whose library is loaded once, when the class initialises, with the
 * library name chosen by the feature package's AppConfig.is64Bit.
 */
package com.ralnenix.libs;

import android.content.Context;

/**
 *混响
 */
public class AudioReverb {
	static{
		// If loading throws here, class initialisation fails, and every later use of the class
		// fails with it.
		if(com.ralnenix.karaoke.feature.AppConfig.is64Bit)
			System.loadLibrary("AudiocnReverb64");
		else
			System.loadLibrary("RalnenixReverb");
	}

	public static native void init(Context context, int samplerate, int channel);
    public static native int process(byte[] src, byte[] dst, int size);
	public static native void destroy();
	public static native void setParams(int[] params, int[] values);

    public static native void setBoyMode();
    public static native void setGirlMode();
	public static native void setStudioMode();
	public static native void setConcertMode();
}
