/*
 * Logs an ExoPlayerWrapper session to logcat under one tag, acting as its state, renderer-error
 * and decoder/bandwidth listener at once. startSession stores the start on the elapsedRealtime
 * clock, and most entries show the milliseconds since then. Errors log at error level with the
 * exception's stack trace; the rest log at debug level.
 */
package com.ralnenix.karaoke.impls.exoplayer;

import android.media.MediaCodec;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;

/**
 * Logs a playback session of the online player: its states, decoder and bandwidth information and
 * renderer errors, with the time since startSession.
 */
public class PlayerEventListener implements ExoPlayerWrapper.StateListener, ExoPlayerWrapper.MetadataListener,
        ExoPlayerWrapper.VideoListener {

    private static final String TAG = "PlayerEventListener";

    /**
     * Zero until startSession runs, so events logged before it show time since boot instead of
     * session time.
     */
    private long sessionStartTimeMs;

    public void startSession() {
        sessionStartTimeMs = SystemClock.elapsedRealtime();
        Log.d(TAG, "start [0]");
    }

    public void endSession() {
        // endSession only logs; the start time stays, so events after it keep counting from the
        // same start.
        Log.d(TAG, "end [" + getSessionTime() + "]");
    }

    /**
     * Example: startSession at elapsedRealtime 10000 and a state change at 12500 logs "state
     * [2500, ...]". elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes.
     */
    private long getSessionTime() {
        return SystemClock.elapsedRealtime() - sessionStartTimeMs;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [" + getSessionTime() + ", " + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void onError(Exception e) {
        Log.e(TAG, "playerFailed [" + getSessionTime() + "]", e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The only entry logged without session time.
        Log.d(TAG, "videoSizeChanged [" + width + ", " + height + ", " + unappliedRotationDegrees + ", "
                + pixelWidthHeightRatio + "]");
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        Log.d(TAG, "droppedFrames [" + getSessionTime() + ", " + count + "]");
    }

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
        Log.d(TAG, "decoderInitialized [" + getSessionTime() + ", " + decoderName + "]");
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        // elapsedMs, the sample's own duration, is not logged; bytes and the estimated bitrate
        // are.
        Log.d(TAG, "bandwidth [" + getSessionTime() + ", " + bytes + ", " + bitrateEstimate + "]");
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        Log.e(TAG, "internalError [" + getSessionTime() + ", decoderInitializationError]", e);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        Log.e(TAG, "internalError [" + getSessionTime() + ", cryptoError]", e);
    }

    @Override
    public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
        Log.e(TAG, "internalError [" + getSessionTime() + ", audioTrackInitializationError]", e);
    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
        Log.e(TAG, "internalError [" + getSessionTime() + ", audioTrackWriteError]", e);
    }
}
