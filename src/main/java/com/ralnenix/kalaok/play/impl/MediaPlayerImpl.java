/*
 * Adapts Android's MediaPlayer to the player interface. The constructor creates one MediaPlayer
 * with this object registered for each of its callbacks, and those events are forwarded to
 * playerListener. Control calls pass straight through to MediaPlayer, so its state rules apply:
 * set a data source before prepareAsync, and prepare before start. After release the same
 * MediaPlayer stays referenced and is not recreated.
 */
package com.ralnenix.kalaok.play.impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ralnenix.karaoke.interfaces.player2.PlayerState;

import java.io.IOException;

public class MediaPlayerImpl extends BasePlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
    Context context;
    MediaPlayer mediaPlayer;
    /**
     * All seven listeners are registered here, before any data source is set.
     */
    public MediaPlayerImpl(Context ctx) {
        context=ctx.getApplicationContext();
        mediaPlayer=new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    @Override
    public int getCurrentPosition() {
        // The size getters below also return 0 when no MediaPlayer exists.
        return mediaPlayer==null ?0:mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer==null ?0:mediaPlayer.getDuration();
    }

    @Override
    public PlayerState getPlayStatus() {
        return playStatus;
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer==null ?0: mediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer==null ?0: mediaPlayer.getVideoWidth();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playerListener!=null){
            playerListener.onPlayCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion
        // too. The listener can therefore see both onPlayError and onPlayCompleted.
        if (playerListener!=null){
            playerListener.onPlayError(0,"");
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (playerListener != null) {
                playerListener.onStartBuffering();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (playerListener != null) {
                playerListener.onBuffered();
            }
        }
        // Any info event that arrives while playing, buffering end included, sets play status and
        // fires onStarted, so onStarted can repeat.
        if (mp != null && mp.isPlaying()) {
            playStatus = PlayerState.play;
            if (playerListener != null) {
                playerListener.onStarted();
            }
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (playerListener!=null){
            playerListener.onPrepared();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (playerListener!=null){
            playerListener.onSeekCompleted();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (playerListener!=null){
            playerListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void pause(boolean closeSurface) {
        // closeSurface is ignored.
        mediaPlayer.pause();
        // Status changes, but unlike the ExoPlayer backend no onPaused reaches the listener.
        playStatus = PlayerState.pause;
    }

    @Override
    public void prepareAsync() {
        // The result arrives through onPrepared; playStatus is not changed here.
        mediaPlayer.prepareAsync();
    }

    /**
     * Does nothing for this backend.
     */
    @Override
    public void rePlay() {

    }

    @Override
    public void release() {
        mediaPlayer.release();
    }

    @Override
    public void seekTo(int positionMs) {
        mediaPlayer.seekTo(positionMs);
    }

    @Override
    public void setDataSource(String... args) {
        if (args!=null){
            try {
                // Only the first argument is used, as a path or URI string. An IOException is
                // printed and reported to the listener as an error with code 0.
                mediaPlayer.setDataSource(args[0]);
            } catch (IOException e) {
                e.printStackTrace();
                if (playerListener!=null){
                    playerListener.onPlayError(0," ");
                }
            }
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void setSurface(Surface surface) {

        mediaPlayer.setSurface(surface);
    }

    @Override
    public void start() {
        mediaPlayer.start();
        // No onStarted is sent here; onInfo fires it only if an info event arrives during
        // playback.
        playStatus = PlayerState.play;
    }

    @Override
    public void stop() {
        // Only stops MediaPlayer; playStatus keeps its previous value.
        mediaPlayer.stop();
    }
}
