// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.MediaCodecAudioTrackRenderer, the
// audio track. Its volume is set with player.sendMessage(renderer, MSG_SET_VOLUME, Float).
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioTrack;

/**
 * Only keeps the MSG_SET_VOLUME value for getVolume and drops other messages, unlike ExoPlayer's
 * renderer, which applies the volume to its audio track and passes other messages on.
 */
public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {

    public static final int MSG_SET_VOLUME = 1;

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onAudioTrackInitializationError(AudioTrack.InitializationException e);

        void onAudioTrackWriteError(AudioTrack.WriteException e);
    }

    private final EventListener eventListener;
    private final AudioCapabilities audioCapabilities;
    private float volume = 1f;

    public MediaCodecAudioTrackRenderer(SampleSource source, Handler eventHandler, EventListener eventListener,
                                        AudioCapabilities audioCapabilities) {
        super(source, eventHandler);
        this.eventListener = eventListener;
        this.audioCapabilities = audioCapabilities;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_VOLUME) {
            volume = (Float) message;
        }
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public EventListener getEventListener() {
        return eventListener;
    }
}
