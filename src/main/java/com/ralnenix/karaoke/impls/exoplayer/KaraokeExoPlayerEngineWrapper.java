package com.ralnenix.karaoke.impls.exoplayer;

import android.content.Context;

/**
 * Adds no behaviour; the context goes straight to the engine constructor.
 */
public class KaraokeExoPlayerEngineWrapper extends KaraokeExoPlayerEngine
{
    public KaraokeExoPlayerEngineWrapper(Context context)
    {
        super(context);
    }
}
