/*
 * Static native pitch calls keyed by an int handle from init: doPitch takes src and dst buffers,
 * setPitch and clear act on the handle, and load requests flag.
 */
package com.ralnenix.libs;

import android.content.Context;

import com.talbezo.karaoke.config.SoManager;

public class SoundTouch {
	public static native int init(Context context, int fs_from, int fs_to, int n);
	public static native int doPitch(byte[] src, byte[] dst, int size, int handler);
	public static native void setPitch(int handler, int pitch);
	public static native void clear(int handler);
    public static String flag = "soudtouch";
    public static boolean load(){
       return SoManager.getInstance().loadSo(flag);
    }
}
