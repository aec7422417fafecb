/*
 * Logs an ExoPlayer session through Logger.debugTagged under one tag, implementing
 * ExoPlayerWrapper's ErrorListener, CueListener and SeekListener. init records the start on the
 * elapsedRealtime clock and every entry shows the milliseconds since then. release logs the end,
 * and all errors share one line format built by error.
 */
package com.ralnenix.karaoke.impls.exoplayer.engine;

import android.media.MediaCodec;
import android.os.SystemClock;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.text.Cue;
import com.ralnenix.logging.Logger;

import java.io.IOException;
import java.util.List;

/**
 * Logs the online player's renderer errors, load and decoder information and cues between init
 * and release, with the time since init.
 */
public class ExoEventRelay implements ExoPlayerWrapper.ErrorListener, ExoPlayerWrapper.CueListener,
        ExoPlayerWrapper.SeekListener {

    private static final String TAG = "ExoEventRelay";

    /**
     * Zero until init runs, so entries logged before it count from device boot.
     */
    private long startMs;

    public void init() {
        startMs = SystemClock.elapsedRealtime();
        Logger.debugTagged(TAG, "start [0]");
    }

    public void release() {
        Logger.debugTagged(TAG, "end [" + elapsed() + "]");
    }

    /**
     * Example: init at 5000 ms and a load error at 5750 ms gives "internalError [750, loadError]
     * ...".
     */
    private long elapsed() {
        return SystemClock.elapsedRealtime() - startMs;
    }

    private void error(String type, Exception e) {
        // Everything logs at debug level, errors included, and the exception is appended through
        // its toString, so no stack trace is written.
        Logger.debugTagged(TAG, "internalError [" + elapsed() + ", " + type + "] " + e);
    }

    @Override
    public void onInternalError(Exception e) {
        error("internal", e);
    }

    @Override
    public void onLoadError(int sourceId, IOException e) {
        // sourceId is not logged; every load error shares the loadError label.
        error("loadError", e);
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        error("decoderInitializationError", e);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        error("cryptoError", e);
    }

    @Override
    public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
        error("audioTrackInitializationError", e);
    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
        error("audioTrackWriteError", e);
    }

    @Override
    public void onCues(List<Cue> cues) {
        // cues must not be null, since its size is what gets logged.
        Logger.debugTagged(TAG, "cues [" + elapsed() + ", " + cues.size() + "]");
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        // The call elapsed() still reaches the method although a parameter has the same name,
        // because Java keeps method and variable names apart; the parameter itself is not logged.
        Logger.debugTagged(TAG, "droppedFrames [" + elapsed() + ", " + count + "]");
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        Logger.debugTagged(TAG, "bandwidth [" + elapsed() + ", " + bytes + ", " + bitrateEstimate + "]");
    }

    @Override
    public void onLoadStarted(int sourceId, long bytesLoaded, int type, int formatId, Format format,
                              long mediaStartTimeMs, long mediaEndTimeMs) {
        // Only the source id and type are logged; format and media times are ignored.
        Logger.debugTagged(TAG, "loadStart [" + elapsed() + ", " + sourceId + ", " + type + "]");
    }

    @Override
    public void onLoadCompleted(int sourceId, long bytesLoaded, int type, int formatId, Format format,
                                long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                                long loadDurationMs) {
        // loadDurationMs is the time the load itself took, logged beside the session time.
        Logger.debugTagged(TAG, "loadEnd [" + elapsed() + ", " + sourceId + ", " + loadDurationMs + "]");
    }

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
        Logger.debugTagged(TAG, "decoderInitialized [" + elapsed() + ", " + decoderName + "]");
    }

    @Override
    public void onAvailableRangeChanged(TimeRange availableRange) {
        Logger.debugTagged(TAG, "availableRange [" + elapsed() + "]");
    }
}
