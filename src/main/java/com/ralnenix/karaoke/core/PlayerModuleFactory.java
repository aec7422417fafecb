/*
 * Lazily built singleton that picks playback engines by PlatformType and builds a new engine on
 * each call with the application context stored by init. Phone and tv get the ExoPlayer wrapper or
 * MvPlayEngine, and any other platform gets a direct PCM session.
 */
package com.ralnenix.karaoke.core;

import android.content.Context;

import com.ralnenix.karaoke.impls.exoplayer.KaraokeExoPlayerEngineWrapper;
import com.ralnenix.karaoke.impls.directpcm.lite.DirectPcmKaraokeSessionLite;
import com.ralnenix.karaoke.impls.directpcm.session.DirectPcmKaraokeSession;
import com.ralnenix.karaoke.impls.playengine.local.MvPlayEngine;
import com.ralnenix.karaoke.impls.playback.UgcPlayPresenter;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig.PlatformType;
import com.ralnenix.karaoke.interfaces.mv.MvControl;
import com.ralnenix.karaoke.interfaces.ugc.UgcPlayer;

public class PlayerModuleFactory implements PlatformConfig {

    protected Context appContext;
    protected static PlatformConfig instance;

    public static PlatformConfig getInstance() {
        if (instance == null) {
            synchronized (PlayerModuleFactory.class) {
                if (instance == null) {
                    instance = new PlayerModuleFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public MvControl getPlayerView(PlatformType deviceType) {
        if (deviceType != PlatformType.phone && deviceType != PlatformType.tv) {
            return new DirectPcmKaraokeSessionLite(appContext, deviceType);
        }
        return new KaraokeExoPlayerEngineWrapper(appContext);
    }

    @Override
    public MvControl getDeviceView(PlatformType deviceType) {
        // A null deviceType makes this switch throw NullPointerException, unlike getPlayerView.
        // Types other than phone and tv get the full direct PCM session.
        switch (deviceType) {
            case phone:
            case tv:
                return new MvPlayEngine(appContext);
            default:
                return new DirectPcmKaraokeSession(appContext, deviceType);
        }
    }

    @Override
    public UgcPlayer getViewFactory() {
        // Also a new object on each call.
        return new UgcPlayPresenter(appContext);
    }

    @Override
    public void init(Context context) {
        this.appContext = context.getApplicationContext();
    }
}
