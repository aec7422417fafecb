/*
 * Native resampler keyed by a long handle: init takes the source and target rates, n and quality,
 * and doSample and release take that handle back.
 */
package com.ralnenix.libs;

import android.content.Context;

import com.ralnenix.karaoke.feature.AppConfig;
import com.talbezo.karaoke.config.SoManager;

public class PcmSample {
    public static String flag = "resample";
    public static String speexresampler="speeresample";

	//audio,frequency,channel
	//返回值应该是调整过后的size
	public static native int doSample(byte[] src, byte[] dst, int size, long handler);

	public static native long init(Context context, int fs_from, int fs_to, int n, int quality);

	public static native void release(long handler);

    public static boolean load() {
        // speexresampler is requested first only when the feature package's AppConfig.speexEnabled
        // is true.
        if(AppConfig.speexEnabled){
            return SoManager.getInstance().loadSo(speexresampler) && SoManager.getInstance().loadSo(flag);
        }
        return SoManager.getInstance().loadSo(flag);

    }
}
