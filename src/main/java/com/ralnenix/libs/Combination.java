/*
 * Instance wrapper: create stores the long handle that native init returns for two input paths, an
 * output path, timeMillis, mode, channels and a Context. avCombination, stop and destroy pass that
 * handle back, and load requests AudioDecoder.flag_depend before flag.
 */
package com.ralnenix.libs;

import android.content.Context;

import com.ralnenix.kalaok.OnCombinationListener;
import com.talbezo.karaoke.config.SoManager;

public class Combination {
	/**
	 * 0 until create runs, and 0 again after destroy.
	 */
	long handler;
	public static String flag = "mixed";
	
	private native long init(String shardMusicPath, String micPath, String outputPath, int timeMillis, int mode, int channels,
            Context any);

	private native int stop(long handler);

	private native int avCombination(long handler, OnCombinationListener listener);

	private native int destroy(long handler);

    public static boolean load() {
        return SoManager.getInstance().loadSo(AudioDecoder.flag_depend) && SoManager.getInstance().loadSo(flag);
    }

	public void create(String shardMusicPath, String micPath, String outputPath, int timeMillis, int mode, int channels, Context any) {
		handler = init(shardMusicPath, micPath, outputPath, timeMillis, mode, channels, any);
	}

	public int destroy() {
		int result = destroy(handler);
		// A later stop() (CombinationTask.cancel) must not reach the freed mixer.
		handler = 0;
		return result;
	}

	/**
	 * Passes whatever handler holds at the time, including 0 after destroy.
	 */
	public int stop() {
		return stop(handler);
	}

	public int avCombination(OnCombinationListener listener) {
		return avCombination(handler, listener);
	}
}
