/*
 * Holds the settings of a PCM accompaniment engine and builds an Mp4ToPcm on each play(),
 * registering itself as the PcmOutputListener. sourcePath (set through setSubtitle) and path (set
 * through setSource) are handed to that constructor, so both must be set before play(). Volume,
 * the origin flag and two progress values live in fields and are reported to the
 * AudioPlayerListener.
 */
package com.ralnenix.karaoke.impls.player.engine;

import android.content.Context;

import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.karaoke.interfaces.playercontrol.AudioPlayerListener;
import com.ralnenix.karaoke.interfaces.playercontrol.PlayerControls;

public abstract class PcmEngineBase implements PlayerControls, Mp4ToPcm.PcmOutputListener {
    protected Context context;
    protected AudioPlayerListener callback;

    protected String path;
    protected boolean ready;
    protected boolean enabled = false;
    protected int level = 0;
    protected int volume = 100;

    protected String sourcePath;
    protected Mp4ToPcm player;

    public PcmEngineBase(Context context) {
        this.context = context;
    }

    @Override
    public void play() {
        // ready is cleared on every call. Each call builds a new Mp4ToPcm and replaces the field.
        ready = false;
        this.player = new Mp4ToPcm(context, sourcePath, path, KaraokeDirectPcmProxy.getInstance().getSampleRate(), this);
    }

    private int startValue;
    private int endValue;

    @Override
    public void setVolume(int volume) {
        this.volume = volume;
        if (this.callback != null) {
            this.callback.onVolumeChanged();
        }
    }

    @Override
    public void setListener(AudioPlayerListener callback) {
        this.callback = callback;
    }

    @Override
    public void setSource(String file) {
        this.path = file;

    }

    /**
     * Ignored until setSource has given a path. Otherwise the flag is stored, passed to the
     * current player's setPaused and announced through onOriginChanged.
     */
    @Override
    public void setAutoPlay(boolean orig) {
        if (path == null) {
            return;
        }

        this.enabled = orig;
        if (player != null) player.setPaused(this.enabled);
        if (callback != null) this.callback.onOriginChanged();
    }

    /**
     * Stops the current player but keeps the reference, so setAutoPlay can still reach it.
     */
    @Override
    public void pause() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void setSubtitle(String lyrics) {
        this.sourcePath = lyrics;
    }

    protected void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    @Override
    public int getVolume() {
        return volume;
    }

    protected void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    /**
     * Returns startValue, which subclasses set through setStartValue; getPosition likewise returns
     * endValue.
     */
    @Override
    public int getDuration() {
        return startValue;
    }

    @Override
    public int getPosition() {
        return endValue;
    }

    @Override
    public int getKeyLevel() {
        return level;
    }

}
