/*
 * Adapts an ExoPlayer-based wrapper to the player interface and turns its state, size, error and
 * audio-buffer callbacks into calls on playerListener. setDataSource builds a URI source and
 * creates a fresh wrapper. prepareAsync starts loading. start, pause and seekTo go through the
 * PlayerControl taken from that wrapper. The prepared and buffering flags make sure repeated READY
 * states produce one onPrepared and one onBuffered each. release and stop drop the wrapper and its
 * control, so later control calls do nothing until a new data source is set.
 */
package com.ralnenix.kalaok.play.impl;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ralnenix.karaoke.impls.exoplayer.engine.ExoPlayerWrapper;
import com.ralnenix.karaoke.impls.exoplayer.player.core.engine.UriSourceBuilder;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.PlayerControl;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ExoPlayerImpl  extends BasePlayer  implements ExoPlayerWrapper.PlaybackStateListener, ExoPlayerWrapper.VideoSizeListener, ExoPlayerWrapper.CueListener, ExoPlayerWrapper.SeekListener, ExoPlayerWrapper.ErrorListener {
     /**
      * Control taken from the current wrapper. It is null when there is no player, and then start,
      * pause and seekTo do nothing.
      */
     volatile PlayerControl playerControl;
     Context context;
    /**
     * Built once in the constructor and passed to every URI source.
     */
    final String userAgent;

     volatile ExoPlayerWrapper exoPlayer;
     /**
      * Source for the next wrapper; setDataSource replaces it on every call.
      */
     ExoPlayerWrapper.SourceBuilder dataSource = null;
     volatile int videoWidth = 0;
     volatile int videoHeight = 0;
    volatile boolean ended = false;
    /**
     * Kept so that a display set before the player exists is attached when createPlayer runs.
     */
    SurfaceHolder surfaceHolder;

    /**
     * Let onPlaybackStateChanged fire onPrepared once per preparation and onBuffered once per
     * buffering spell.
     */
    boolean prepared = false;
    boolean buffering = false;
    public ExoPlayerImpl(Context ctx) {
        context = ctx.getApplicationContext();
        userAgent = Util.getUserAgent(ctx, "ralnenix.karaok");
    }

    /**
     * Releases any existing wrapper and builds a new one for dataSource. It registers this object
     * for callbacks, rewinds to 0 and leaves playback paused. Loading begins only when
     * prepareAsync is called.
     */
    private void createPlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        // Status stays error until prepareAsync sets it to prepare.
        playStatus = PlayerState.error;


        exoPlayer = new ExoPlayerWrapper(dataSource);
        playerControl = exoPlayer.getPlayerControl();

        exoPlayer.setErrorListener(this);
        exoPlayer.setPlaybackStateListener(this);
        exoPlayer.setVideoSizeListener(this);
        exoPlayer.seekTo(0L);
        if (surfaceHolder != null) {
            exoPlayer.setSurface(surfaceHolder.getSurface());
        }
        exoPlayer.setCueListener(this);
        exoPlayer.setSeekListener(this);

        // Reaching READY does not start playback; start must be called explicitly.
        exoPlayer.setPlayWhenReady(false);

    }





    @Override
    public void onDroppedFrames(int count, long elapsed) {

    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {

    }

    @Override
    public void onLoadCompleted(int sourceId, long bytesLoaded, int type, int formatId, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs) {

    }

    @Override
    public void onLoadStarted(int sourceId, long bytesLoaded, int type, int formatId, Format format, long mediaStartTimeMs, long mediaEndTimeMs) {

    }

    @Override
    public void onAudioFormatEnabled(Format format, int trigger, long positionUs) {

    }

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {

    }

    @Override
    public void onInternalError(Exception e) {

    }

    @Override
    public void onError(Exception e) {
          // Every wrapper error reaches the listener as code 0, with no detail taken from the
          // exception.
          if (playerListener != null) {
            playerListener.onPlayError(0,"");
        }
    }

    @Override
    public void onVideoFormatEnabled(Format format, int trigger, long positionUs) {

    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {

    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {

    }

    @Override
    public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {

    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {

    }


    @Override
    public void onMetadata(Map<String, Object> metadata) {

    }


    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Forwards the new size only; rotation and pixel ratio are dropped.
        if (playerListener != null) {
            playerListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onAvailableRangeChanged(TimeRange timeRange) {

    }

    @Override
    public void onLoadError(int sourceId, IOException e) {
        // Load failures are reported the same way as playback errors.
        if (playerListener != null) {
            playerListener.onPlayError(0,"");
        }
    }

    /**
     * Maps wrapper states to listener events. For example, PREPARING clears prepared, so the first
     * READY fires onPrepared. A later BUFFERING sets buffering, and the next READY fires
     * onBuffered once, without a second onPrepared.
     */
    @Override
    public void onPlaybackStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == ExoPlayer.STATE_ENDED) {
            ended = false;
            if (playerListener != null) {
                playerListener.onPlayCompleted();
            }
            // After the end, the size is zeroed and status returns to error, the same value used
            // after release.
            videoHeight = videoWidth = 0;
            ended = false;
            playStatus = PlayerState.error;
        } else if (playbackState == ExoPlayer.STATE_BUFFERING) {
            buffering = true;
            if (playerListener != null) {
                playerListener.onStartBuffering();
            }
        } else if (playbackState == ExoPlayer.STATE_PREPARING) {
            prepared = false;
            if (playerListener != null) {
                playerListener.onStartPrepareing();
            }
        } else if (playbackState == ExoPlayer.STATE_READY) {
            if (!prepared) {
                //播放准备好
                prepared = true;
                if (playerListener != null) {
                    playerListener.onPrepared();
                }
            }
            if (buffering) {
                if (playerListener != null) {
                    // The flag is cleared only when a listener is set, so a READY without a
                    // listener leaves the onBuffered event pending.
                    buffering = false;
                    playerListener.onBuffered();
                }
            }
        }
    }


    @Override
    public int getCurrentPosition() {
        // Positions from the wrapper are long milliseconds, narrowed to int here; the result is 0
        // when no player exists.
        return exoPlayer != null ? (int) exoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return exoPlayer != null ? (int) exoPlayer.getDuration() : 0;
    }

    @Override
    public PlayerState getPlayStatus() {
        return playStatus;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public void pause(boolean closeSurface) {
        // With closeSurface true, nothing happens: playback, status and listener are all left
        // untouched.
        if (closeSurface) {

            //don't need handle pause
        } else {

            // Status and the onPaused callback change even when no control exists or it cannot
            // pause.
            playStatus=PlayerState.pause;
            if (playerControl != null) {
                if (playerControl.canPause()) {
                    playerControl.pause();
                    playerControl.pause();
                }
            }
            if (playerListener != null) {
                playerListener.onPaused();
            }
        }
    }


    @Override
    public void prepareAsync() {
        // Without a data source there is no wrapper, so this does nothing and leaves status
        // unchanged.
        if (exoPlayer!=null){
            playStatus = PlayerState.prepare;
            exoPlayer.prepare();
        }
    }

    @Override
    public void rePlay() {
        // Replay is only a seek to 0; it does not call start.
        seekTo(0);
    }

    @Override
    public void release() {
        // Drops both the wrapper and the control, so every later call is a no-op until
        // setDataSource builds a new player.
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
            playerControl = null;
            videoHeight = videoWidth = 0;
            playStatus =PlayerState.error;
        }
    }

    @Override
    public void seekTo(int positionMs) {
        // Compares the target with the current position and checks a capability of the control
        // before seeking. If the check fails, the seek is skipped silently. playerControl and
        // exoPlayer are set and cleared together, so exoPlayer is non-null here.
        if (playerControl != null) {
            if (positionMs > (int) exoPlayer.getCurrentPosition()) {
                if (playerControl.canSeekBackward()) {
                    playerControl.seekTo(positionMs);
                }
            } else {
                if (playerControl.canSeekForward()) {
                    playerControl.seekTo(positionMs);
                }
            }
        }


    }

    @Override
    public void setDataSource(String... args) {
        if (args != null) {
            // Only the first argument is used, parsed as a URI. Each call builds a new source and,
            // through createPlayer, a new player.
            dataSource = new UriSourceBuilder(context, userAgent, Uri.parse(args[0]));
            ((UriSourceBuilder) dataSource).setAudioOutputBufferListener(new AudioTrack.IOnAudioOutputBuffer() {
                @Override
                public void onAudioOutputBuffer(byte[] bufferedOutput) {
                    if (playerListener!=null){
                        playerListener.onAudioOutputBuffer(bufferedOutput);
                    }
                }
            });
            createPlayer();
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        // The holder is stored even without a player so that createPlayer can attach it later. A
        // null holder backgrounds the player and detaches its surface.
        this.surfaceHolder = surfaceHolder;
        if (exoPlayer != null) {
            if (surfaceHolder != null) {
                Log.v("Player ", " exoplayer setSurface");
                exoPlayer.setBackgrounded(false);
                exoPlayer.setSurface(surfaceHolder.getSurface());
            } else {
                exoPlayer.setBackgrounded(true);
                exoPlayer.setSurface((Surface) null);

            }
        }
    }

    /**
     * A raw Surface is ignored by this backend; only holders passed to setDisplay are attached.
     */
    @Override
    public void setSurface(Surface surface) {

    }

    @Override
    public void start() {
        // onStarted fires as soon as start is issued, without waiting for a state change.
        if (playerControl != null) {
            playerControl.start();
            playStatus = PlayerState.play;
            if (playerListener != null) {
                playerListener.onStarted();
            }
        }

    }

    @Override
    public void stop() {
        // Unlike release, this leaves playStatus to the base class stop that follows.
        if (exoPlayer != null) {
            exoPlayer.release();
            playerControl = null;
            exoPlayer = null;
            videoHeight = videoWidth = 0;
        }
        super.stop();
    }


}
