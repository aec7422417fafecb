/*
 * Owns one ExoPlayer (1.x API) and its PlayerControl, and acts as the player's and the renderers'
 * listener, fanning each event out to the listeners set on it. Control runs from prepare to the
 * RendererBuilder and then to setRenderers, which hands the video surface to the video renderer
 * and only then prepares the player. setSurface may come before or after that, since the surface
 * is held in a field and pushed whenever a video renderer exists. State events go to any number of
 * StateListeners, while each other listener kind has one slot that may stay null.
 */
package com.ralnenix.karaoke.impls.exoplayer;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.util.PlayerControl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps an ExoPlayer whose renderers a RendererBuilder makes (index 0 video, 1 audio, 2 text),
 * and hands the player's and the renderers' events on to the listeners set on it.
 */
public class ExoPlayerWrapper implements ExoPlayer.Listener, MediaCodecVideoTrackRenderer.EventListener,
        MediaCodecAudioTrackRenderer.EventListener, TextRenderer, DefaultBandwidthMeter.EventListener {

    /**
     * The player is created with four renderer slots, though only the first three indices have
     * names here; the TYPE_ values index both the renderers array and the ExoPlayer track calls.
     */
    public static final int RENDERER_COUNT = 4;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_TEXT = 2;

    /** Makes the renderers for a player and hands them to setRenderers. */
    public interface RendererBuilder {
        void buildRenderers(ExoPlayerWrapper player);

        void onRendererBuildCancelled();
    }

    /** Playback state (the ExoPlayer STATE_ numbers), errors and video size. */
    public interface StateListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    /** Text (lyric/caption) cues of the text track. */
    public interface OriginListener {
        void onCues(List<Cue> cues);
    }

    /** Timed metadata of the stream. */
    public interface DataListener {
        void onMetadata(Map<String, Object> metadata);
    }

    /** Errors inside the renderers that playback may survive. */
    public interface MetadataListener {
        void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onAudioTrackInitializationError(AudioTrack.InitializationException e);

        void onAudioTrackWriteError(AudioTrack.WriteException e);
    }

    /** Decoder and bandwidth information. */
    public interface VideoListener {
        void onDroppedFrames(int count, long elapsed);

        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);

        void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate);
    }

    private final RendererBuilder rendererBuilder;
    private final ExoPlayer player;
    private final PlayerControl playerControl;
    private final Handler mainHandler;
    /**
     * Copy-on-write so a listener may add or remove listeners from inside a callback; each loop
     * below walks a snapshot taken when it began.
     */
    private final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<StateListener>();

    private TrackRenderer videoRenderer;
    private TrackRenderer audioRenderer;
    private Surface surface;
    private boolean backgrounded;
    /**
     * Set only when going to the background and read when coming back.
     */
    private int videoTrackToRestore;
    private OriginListener originListener;
    private DataListener dataListener;
    private MetadataListener metadataListener;
    private VideoListener videoListener;

    public ExoPlayerWrapper(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        // In ExoPlayer 1 the two numbers are the minimum buffered media, in milliseconds, needed
        // to start or resume after a seek (1000) and to resume after a rebuffer (5000).
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT, 1000, 5000);
        player.addListener(this);
        playerControl = new PlayerControl(player);
        // Bound to the main looper whichever thread builds the wrapper, so work posted to it runs
        // on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public Handler getHandler() {
        return mainHandler;
    }

    public void addListener(StateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    public void setOriginListener(OriginListener listener) {
        originListener = listener;
    }

    public void setDataListener(DataListener listener) {
        dataListener = listener;
    }

    public void setMetadataListener(MetadataListener listener) {
        metadataListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        // Before setRenderers has run there is no video renderer and nothing is sent; the stored
        // surface is pushed later from setRenderers.
        pushSurface(false);
    }

    public int getTrackCount(int type) {
        return player.getTrackCount(type);
    }

    public int getSelectedTrack(int type) {
        return player.getSelectedTrack(type);
    }

    public void setSelectedTrack(int type, int index) {
        player.setSelectedTrack(type, index);
    }

    public boolean getBackgrounded() {
        return backgrounded;
    }

    /** In the background the video track is switched off and restored on return. */
    public void setBackgrounded(boolean backgrounded) {
        // Without this guard a second true would save TRACK_DISABLED as the track to restore.
        // Example: with track 0 selected, setBackgrounded(true) saves 0 and disables video, and
        // setBackgrounded(false) selects track 0 again.
        if (this.backgrounded == backgrounded) {
            return;
        }
        this.backgrounded = backgrounded;
        if (backgrounded) {
            videoTrackToRestore = getSelectedTrack(TYPE_VIDEO);
            setSelectedTrack(TYPE_VIDEO, ExoPlayer.TRACK_DISABLED);
        } else {
            setSelectedTrack(TYPE_VIDEO, videoTrackToRestore);
        }
    }

    /** Builds the renderers; playback is prepared once they arrive in setRenderers. */
    public void prepare() {
        // Cleared so that a surface set while the new renderers are being built is not sent to the
        // renderer of the previous preparation.
        videoRenderer = null;
        audioRenderer = null;
        rendererBuilder.buildRenderers(this);
    }

    public void setRenderers(TrackRenderer[] renderers, DefaultBandwidthMeter bandwidthMeter) {
        // The array must be at least two long and laid out by the TYPE_ indices; ExoPlayer
        // receives the whole array unchanged.
        videoRenderer = renderers[TYPE_VIDEO];
        audioRenderer = renderers[TYPE_AUDIO];
        // Pushes whatever surface setSurface stored earlier, which may be null.
        pushSurface(false);
        player.prepare(renderers);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        // The builder is told of the cancel before the player is released, and the surface
        // reference is dropped so the wrapper no longer holds it.
        rendererBuilder.onRendererBuildCancelled();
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

    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    /**
     * Both callers pass false, so the surface is sent with the asynchronous sendMessage;
     * blockingSendMessage would make the calling thread wait until the playback thread had handled
     * it.
     */
    private void pushSurface(boolean blockForSurfacePush) {
        if (videoRenderer == null) {
            return;
        }
        if (blockForSurfacePush) {
            player.blockingSendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        } else {
            player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        }
    }

    // ExoPlayer.Listener

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        // Each StateListener gets every state change, with the ExoPlayer STATE_ number passed
        // through unchanged.
        for (StateListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /**
     * Nothing to forward: no listener interface here has a matching callback.
     */
    @Override
    public void onPlayWhenReadyCommitted() {
    }

    @Override
    public void onPlayerError(ExoPlaybackException exception) {
        // Playback errors from ExoPlayer go to every StateListener's onError; the renderer error
        // callbacks below go to the single MetadataListener instead.
        for (StateListener listener : listeners) {
            listener.onError(exception);
        }
    }

    // renderer events

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        for (StateListener listener : listeners) {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        // Dropped-frame counts, decoder start-up and bandwidth samples all go to the one
        // VideoListener, and are dropped while none is set.
        if (videoListener != null) {
            videoListener.onDroppedFrames(count, elapsed);
        }
    }

    /**
     * Not forwarded: no listener here takes the drawn-to-surface event.
     */
    @Override
    public void onDrawnToSurface(Surface surface) {
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        // With no MetadataListener set, the error goes nowhere from this wrapper; the other
        // renderer errors below follow the same pattern.
        if (metadataListener != null) {
            metadataListener.onDecoderInitializationError(e);
        }
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        if (metadataListener != null) {
            metadataListener.onCryptoError(e);
        }
    }

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
        if (videoListener != null) {
            videoListener.onDecoderInitialized(decoderName, elapsedRealtimeMs, initializationDurationMs);
        }
    }

    @Override
    public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
        if (metadataListener != null) {
            metadataListener.onAudioTrackInitializationError(e);
        }
    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
        if (metadataListener != null) {
            metadataListener.onAudioTrackWriteError(e);
        }
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        if (videoListener != null) {
            videoListener.onBandwidthSample(elapsedMs, bytes, bitrateEstimate);
        }
    }

    @Override
    public void onCues(List<Cue> cues) {
        // A null cue list is not passed on, so OriginListener.onCues always receives a list; an
        // empty list is still passed on.
        if (originListener != null && cues != null) {
            originListener.onCues(cues);
        }
    }

    /** Timed metadata found in the stream goes to the data listener. */
    public void onMetadata(Map<String, Object> metadata) {
        if (dataListener != null) {
            dataListener.onMetadata(metadata);
        }
    }
}
