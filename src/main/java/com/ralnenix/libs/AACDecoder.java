/*
 * Native decoder calls around a long handle from init, with decode reporting to an
 * AACDecoderListener; load requests AudioDecoder.flag_depend, then flag, and succeeds only if both
 * do.
 */
package com.ralnenix.libs;

import android.content.Context;

import com.talbezo.karaoke.config.SoManager;

public class AACDecoder {
    public static String flag = "mp4codec";
	public native static long init(Context co, String path, int[] config);
    public native static void release(long handler);
    public native static void decode(long handler, AACDecoderListener listener);
    public native static void stop(long handle);

    public static boolean load() {
        return SoManager.getInstance().loadSo(AudioDecoder.flag_depend) && SoManager.getInstance().loadSo(flag);
    }
}
