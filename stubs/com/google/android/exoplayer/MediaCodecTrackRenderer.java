// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.MediaCodecTrackRenderer, a decoded track.
package com.google.android.exoplayer;

import android.media.MediaCodec;
import android.os.Handler;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    /** A decoder could not be set up. */
    public static class DecoderInitializationException extends Exception {
        public final String decoderName;

        public DecoderInitializationException(String message, Throwable cause, String decoderName) {
            super(message, cause);
            this.decoderName = decoderName;
        }
    }

    public interface EventListener {
        void onDecoderInitializationError(DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
    }

    protected final Handler eventHandler;

    protected MediaCodecTrackRenderer(SampleSource source, Handler eventHandler) {
        super(source);
        this.eventHandler = eventHandler;
    }

    /** The listener told of this track's events, or null. */
    public abstract EventListener getEventListener();
}
