/*
 * An ExoPlayer-based karaoke engine whose constructor, after the superclass setup, also
 * initialises the shared KaraokeDirectPcmProxy singleton for the given platform type.
 */
package com.ralnenix.karaoke.impls.directpcm.lite;

import android.content.Context;

import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.karaoke.impls.exoplayer.KaraokeExoPlayerEngine;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;

public class DirectPcmKaraokeSessionLite extends KaraokeExoPlayerEngine {
	public DirectPcmKaraokeSessionLite(Context context, PlatformConfig.PlatformType aType) {
		super(context);
		KaraokeDirectPcmProxy.getInstance().init(aType);
	}
}
