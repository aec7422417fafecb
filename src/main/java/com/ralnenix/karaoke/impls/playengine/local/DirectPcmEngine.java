/*
 * Forwards each mixer setting to two places, the audio engine held by ScoringPlayerBase and the
 * native PCM proxy singleton, and then tells the listener which setting changed. When
 * OnlinePlayController.forcePlay is set, the current music-stream volume from AudioManager is sent
 * along with the level; otherwise 0 is sent. The last voice level and effect are kept in
 * voiceVolume and pitch so the getters can report them. The duration is measured from the tmp rev
 * file.
 */
package com.ralnenix.karaoke.impls.playengine.local;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.karaoke.impls.category.OnlinePlayController;
import com.ralnenix.karaoke.impls.player.engine.ScoringPlayerBase;
import com.ralnenix.karaoke.impls.player.engine.SurfacePlayer;
import com.ralnenix.karaoke.interfaces.mv.MvControl;
import com.ralnenix.karaoke.interfaces.playercontrol.PlayerControls;
import com.ralnenix.karaoke.interfaces.playercontrol.PlayerEventHandler;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.util.FileUtils;
import com.ralnenix.logging.Logger;

public abstract class DirectPcmEngine extends ScoringPlayerBase implements MvControl {
    /**
     * Stays -1 until seekTo2 first stores a level, so getVideoHeight reports -1 before then.
     */
    private int voiceVolume = -1;
    AudioManager audioManager;

    public DirectPcmEngine(Context context) {
        super(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public int getVideoWidth() {
        // Converts the byte length to milliseconds at 176400 bytes per second (44100 frames of 4
        // bytes): a 176400-byte file gives 176400 * 250 / 44100 = 1000.
        return (int) (FileUtils.getFileLength(StoragePaths.getTmpRevFile()) * 250 / 44100);
    }

    @Override
    public int getVideoHeight() {
        return this.voiceVolume;
    }

    @Override
    public void setPitch(int level) {
        if (audioEngine != null) {
            audioEngine.setVolume(level);
        }
        int currentVolume = 0;
        if (OnlinePlayController.forcePlay) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Logger.log("zrk", "KaraokePlayEngineDirectPcm currentVolume==" + currentVolume);
        }
        // The flag 1 here pairs with onAccompanyVolumeChanged, while seekTo2 passes 0 and reports
        // onVoiceVolumeChanged.
        KaraokeDirectPcmProxy.getInstance().getProxy().setPcmVolume(level, 1, currentVolume);
        if (listener != null) {
            listener.onAccompanyVolumeChanged();
        }
    }

    /** Changes the key, as MvPlayEngine does. */
    @Override
    public void setVolume(int level) {
        if (audioEngine != null) {
            audioEngine.setSpeed(level);
        }
    }

    @Override
    public void seekTo2(int volume) {
        this.voiceVolume = volume;
        int currentVolume = 0;
        if (OnlinePlayController.forcePlay) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Logger.log("zrk", "KaraokePlayEngineDirectPcm currentVolume==" + currentVolume);
        }
        KaraokeDirectPcmProxy.getInstance().getProxy().setPcmVolume(volume, 0, currentVolume);
        if (listener != null) {
            listener.onVoiceVolumeChanged();
        }
    }

    @Override
    public void setOffset(int k) {
        Log.e("kvance", "KaraokePlayEngineDirectPcm----effect=========" + k);
        // The effect number is kept in pitch, which getSubtitleTrack returns.
        pitch = k;
        Logger.log("mira====", "setEffect--1--" + k, new Object[0]);
        KaraokeDirectPcmProxy.getInstance().getProxy().setPcmEffect(k);
        if (listener != null) {
            listener.onEffectChanged();
        }
    }

    @Override
    public int getSubtitleTrack() {
        return this.pitch;
    }

    @Override
    protected PlayerControls createEngine() {
        return new DirectPcmPlayer(getContext());
    }

    @Override
    protected PlayerEventHandler createMvPlayer() {
        return new SurfacePlayer(getContext());
    }
}
