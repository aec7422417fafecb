package com.ralnenix.karaoke.impls.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.audio.AudioCapabilities;

/**
 * The audio renderer of the online karaoke player. It keeps the pitch (key) chosen for the song
 * and the buffered percentage last reported for the stream.
 */
public class AudioRenderer extends MediaCodecAudioTrackRenderer {

    private int pitch;
    private int bufferPercent;

    /**
     * drmSessionManager is unused: the streams are not protected, so samples always play clear.
     */
    public AudioRenderer(SampleSource source, Object drmSessionManager, boolean playClearSamplesWithoutKeys,
                         Handler eventHandler, EventListener eventListener, AudioCapabilities audioCapabilities) {
        super(source, eventHandler, eventListener, audioCapabilities);
    }

    public void reportBufferPercent(int percent) {
        bufferPercent = percent;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public int getPitch() {
        return pitch;
    }
}
