/*
 * Same native shape as AACDecoder, keyed by a long handle from init. Through &&, load skips flag
 * when flag_depend fails; AACDecoder, Combination and aacEncoder request flag_depend too.
 */
package com.ralnenix.libs;

import android.content.Context;

import com.talbezo.karaoke.config.SoManager;

public class AudioDecoder {
    public static String flag = "audiocodec";
    public static String flag_depend="ffmpegjni";

	public native static long init(Context co, String path, int[] config);
    public native static void release(long handler);
    public native static void decode(long handler, AACDecoderListener listener);
    public native static void stop(long handle);

    public static boolean load() {
        return SoManager.getInstance().loadSo(flag_depend) && SoManager.getInstance().loadSo(flag);
    }
}
