/*
 * Owns one ExoPlayer created with four renderer slots and passes its events on to five optional
 * listeners, one field each, each checked for null before every call. prepare asks the
 * SourceBuilder for renderers, and the builder calls back setRenderers. setRenderers records the
 * video renderer, pushes the stored surface to it and prepares the player, so setSurface may come
 * before or after the renderers exist. Renderer, bandwidth and text events arrive on the
 * main-looper handler that getHandler gives to builders. Backgrounding turns the video track off
 * and later back on by saving the selected track index.
 */
package com.ralnenix.karaoke.impls.exoplayer.engine;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.util.PlayerControl;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Wraps an ExoPlayer whose renderers a SourceBuilder makes (index 0 video, 1 audio, 2 text) and
 * hands the player's and the renderers' events on to the listeners set on it. A listener
 * implements only the events it wants.
 */
public class ExoPlayerWrapper implements ExoPlayer.Listener, MediaCodecVideoTrackRenderer.EventListener,
        MediaCodecAudioTrackRenderer.EventListener, TextRenderer, DefaultBandwidthMeter.EventListener {

    /**
     * Slot count passed to ExoPlayer.Factory; TYPE_VIDEO, TYPE_AUDIO and TYPE_TEXT serve both as
     * indices into the renderer array and as the type argument of getTrackCount and
     * setSelectedTrack.
     */
    public static final int RENDERER_COUNT = 4;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_TEXT = 2;

    /** Makes the renderers for a player and hands them to setRenderers. */
    public interface SourceBuilder {
        /**
         * Must end by calling player.setRenderers with an array indexed by the TYPE_ constants;
         * prepare does nothing else to start playback.
         */
        void buildRenderers(ExoPlayerWrapper player);

        /**
         * Called from cancelPlayback and release; OnlineDataSource answers by dropping renderers
         * it is still building.
         */
        void cancel();
    }

    /** Playback state (the ExoPlayer STATE_ numbers) and playback errors. */
    public interface PlaybackStateListener {
        default void onPlaybackStateChanged(boolean playWhenReady, int playbackState) {
        }

        /**
         * This is the name the wrapper calls; by default it passes the event on as
         * onPlaybackStateChanged, so a listener that overrides this name no longer gets that one.
         */
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            onPlaybackStateChanged(playWhenReady, playbackState);
        }

        /**
         * Receives the ExoPlaybackException from onPlayerError; errors reported by the renderers
         * go to ErrorListener instead.
         */
        default void onError(Exception e) {
        }
    }

    public interface VideoSizeListener {
        default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }
    }

    /** Text cues and timed metadata of the stream. */
    public interface CueListener {
        default void onCues(List<Cue> cues) {
        }

        default void onMetadata(Map<String, Object> metadata) {
        }
    }

    /** Loading, format, decoder and bandwidth information. */
    public interface SeekListener {
        /**
         * Reported by the video renderer, using the dropped-frame threshold that OnlineDataSource
         * passes to it.
         */
        default void onDroppedFrames(int count, long elapsed) {
        }

        /**
         * Fed by the DefaultBandwidthMeter that OnlineDataSource creates with this wrapper as its
         * event listener.
         */
        default void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        }

        default void onLoadStarted(int sourceId, long bytesLoaded, int type, int formatId, Format format,
                                   long mediaStartTimeMs, long mediaEndTimeMs) {
        }

        default void onLoadCompleted(int sourceId, long bytesLoaded, int type, int formatId, Format format,
                                     long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                                     long loadDurationMs) {
        }

        default void onVideoFormatEnabled(Format format, int trigger, long positionUs) {
        }

        default void onAudioFormatEnabled(Format format, int trigger, long positionUs) {
        }

        /**
         * A decoder that starts is reported here; a decoder that fails to start is reported to
         * ErrorListener.
         */
        default void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
        }

        default void onAvailableRangeChanged(TimeRange availableRange) {
        }
    }

    /** Errors inside the renderers and sources that playback may survive. */
    public interface ErrorListener {
        default void onInternalError(Exception e) {
        }

        default void onLoadError(int sourceId, IOException e) {
        }

        default void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        }

        default void onCryptoError(MediaCodec.CryptoException e) {
        }

        default void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
        }

        default void onAudioTrackWriteError(AudioTrack.WriteException e) {
        }
    }

    private final SourceBuilder sourceBuilder;
    private final ExoPlayer player;
    private final PlayerControl playerControl;
    /**
     * Main-looper handler given to the renderers and the bandwidth meter, so their events, and the
     * listener calls below, run on the main thread.
     */
    private final Handler mainHandler;

    /**
     * Null from prepare until setRenderers; while it is null, pushSurface does nothing.
     */
    private TrackRenderer videoRenderer;
    /**
     * Last surface requested, kept so setRenderers can send it to renderers built later; release
     * clears it.
     */
    private Surface surface;
    private boolean backgrounded;
    /**
     * Video track index saved by setBackgrounded(true) and reselected by setBackgrounded(false);
     * it means something only while backgrounded.
     */
    private int videoTrackToRestore;
    private long startPositionMs;
    private PlaybackStateListener playbackStateListener;
    private VideoSizeListener videoSizeListener;
    private CueListener cueListener;
    private SeekListener seekListener;
    private ErrorListener errorListener;

    public ExoPlayerWrapper(SourceBuilder sourceBuilder) {
        this.sourceBuilder = sourceBuilder;
        // Four renderer slots; the other two arguments are the milliseconds of media that must be
        // buffered before playback starts (1000) and before it resumes after a rebuffer (5000).
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT, 1000, 5000);
        // Registered before anything can prepare the player, so no state change is missed.
        player.addListener(this);
        playerControl = new PlayerControl(player);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public Handler getHandler() {
        return mainHandler;
    }

    public void setPlaybackStateListener(PlaybackStateListener listener) {
        playbackStateListener = listener;
    }

    public void setVideoSizeListener(VideoSizeListener listener) {
        videoSizeListener = listener;
    }

    public void setCueListener(CueListener listener) {
        cueListener = listener;
    }

    public void setSeekListener(SeekListener listener) {
        seekListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        // If renderers already exist, the new surface goes to the video renderer now; otherwise
        // setRenderers sends it later.
        pushSurface();
    }

    public int getTrackCount(int type) {
        return player.getTrackCount(type);
    }

    public int getTrackState(int type) {
        return getTrackCount(type);
    }

    public void setSelectedTrack(int type, int index) {
        player.setSelectedTrack(type, index);
    }

    public void setTrackState(int type, int index) {
        setSelectedTrack(type, index);
    }

    public boolean getBackgrounded() {
        return backgrounded;
    }

    /** In the background the video track is switched off and restored on return. */
    public void setBackgrounded(boolean backgrounded) {
        // Repeated calls stop here; without this check, a second true would save TRACK_DISABLED as
        // the track to restore, and the next false would leave video off.
        if (this.backgrounded == backgrounded) {
            return;
        }
        this.backgrounded = backgrounded;
        if (backgrounded) {
            // Example: with video track 0 selected, 0 is saved and video is disabled, then
            // setBackgrounded(false) selects 0 again.
            videoTrackToRestore = player.getSelectedTrack(TYPE_VIDEO);
            player.setSelectedTrack(TYPE_VIDEO, ExoPlayer.TRACK_DISABLED);
        } else {
            player.setSelectedTrack(TYPE_VIDEO, videoTrackToRestore);
        }
    }

    public boolean isPlaying() {
        return getBackgrounded();
    }

    public void setPlaying(boolean backgrounded) {
        setBackgrounded(backgrounded);
    }

    /** Builds the renderers; playback is prepared once they arrive in setRenderers. */
    public void prepare() {
        // Cleared so that a surface set while the renderers are being built is stored but not sent
        // to the previous renderer.
        videoRenderer = null;
        // The builder may call setRenderers before this call returns, as OnlineDataSource does.
        sourceBuilder.buildRenderers(this);
    }

    public void reset() {
        prepare();
    }

    public void setRenderers(TrackRenderer[] renderers, DefaultBandwidthMeter bandwidthMeter) {
        videoRenderer = renderers[TYPE_VIDEO];
        // Sent before player.prepare, so a surface set earlier reaches the new video renderer.
        pushSurface();
        player.prepare(renderers);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void setAutoStart(boolean playWhenReady) {
        setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public boolean isPlayWhenReady() {
        return getPlayWhenReady();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    /** Where the audio played so far ends, kept for the next start. */
    public void setStartPosition(long positionMs) {
        startPositionMs = positionMs;
    }

    public long getStartPositionMs() {
        return startPositionMs;
    }

    public void cancelPlayback() {
        // Only asks the source to cancel; the player's own state is untouched.
        sourceBuilder.cancel();
    }

    public void stopPlayer() {
        player.stop();
    }

    public void release() {
        // Cancelling first means a build that checks the cancel flag after this point will not
        // hand renderers to the player released below.
        sourceBuilder.cancel();
        surface = null;
        player.release();
    }

    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getDurationMs() {
        return getDuration();
    }

    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    private void pushSurface() {
        if (videoRenderer != null) {
            // Goes through the player rather than calling the renderer directly, so the renderer
            // receives the surface on the player's playback thread.
            player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        }
    }

    // ExoPlayer.Listener

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        // Each listener call in this class is skipped while its listener is null, so events that
        // arrive before a listener is set are dropped, not queued.
        if (playbackStateListener != null) {
            playbackStateListener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /**
     * Nothing is passed on, because no listener interface has this event.
     */
    @Override
    public void onPlayWhenReadyCommitted() {
    }

    @Override
    public void onPlayerError(ExoPlaybackException exception) {
        if (playbackStateListener != null) {
            // Player errors go to the playback state listener, not to errorListener.
            playbackStateListener.onError(exception);
        }
    }

    // renderer events

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        if (seekListener != null) {
            seekListener.onDroppedFrames(count, elapsed);
        }
    }

    /**
     * Not passed on, because no listener interface has this event.
     */
    @Override
    public void onDrawnToSurface(Surface surface) {
    }

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
        if (seekListener != null) {
            seekListener.onDecoderInitialized(decoderName, elapsedRealtimeMs, initializationDurationMs);
        }
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        if (seekListener != null) {
            seekListener.onBandwidthSample(elapsedMs, bytes, bitrateEstimate);
        }
    }

    /**
     * Decoder, crypto and audio track errors from the renderers each go to the matching
     * errorListener method.
     */
    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        if (errorListener != null) {
            errorListener.onDecoderInitializationError(e);
        }
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        if (errorListener != null) {
            errorListener.onCryptoError(e);
        }
    }

    @Override
    public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
        if (errorListener != null) {
            errorListener.onAudioTrackInitializationError(e);
        }
    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
        if (errorListener != null) {
            errorListener.onAudioTrackWriteError(e);
        }
    }

    @Override
    public void onCues(List<Cue> cues) {
        // A null cue list is not passed on; an empty list still is.
        if (cueListener != null && cues != null) {
            cueListener.onCues(cues);
        }
    }
}
