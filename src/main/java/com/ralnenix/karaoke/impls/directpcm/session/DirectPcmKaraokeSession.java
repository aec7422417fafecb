/*
 * A DirectPcmEngine whose constructor also initialises the KaraokeDirectPcmProxy singleton for the
 * given platform type, and whose createEngine supplies a DirectPcmPlayer built from the engine's
 * context as its player controls.
 */
package com.ralnenix.karaoke.impls.directpcm.session;

import android.content.Context;

import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.karaoke.impls.playengine.local.DirectPcmEngine;
import com.ralnenix.karaoke.impls.playengine.local.DirectPcmPlayer;
import com.ralnenix.karaoke.interfaces.playercontrol.PlayerControls;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;

public class DirectPcmKaraokeSession extends DirectPcmEngine {
    public DirectPcmKaraokeSession(Context context, PlatformConfig.PlatformType aType) {
        super(context);
        KaraokeDirectPcmProxy.getInstance().init(aType);
    }

    @Override
    protected PlayerControls createEngine() {
        return new DirectPcmPlayer(getContext());
    }
}
