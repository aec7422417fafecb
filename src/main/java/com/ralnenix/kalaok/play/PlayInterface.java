package com.ralnenix.kalaok.play;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * A media player (PlayerFactory makes one over ExoPlayer or android.media.MediaPlayer), told what
 * to play and reporting to its PlayerStateObserver.
 */
public interface PlayInterface extends PlayerPropertyGetter {

    /** What a player reports while it prepares and plays. */
    interface PlayerStateObserver {
        void onStartPrepareing();

        void onPrepared();

        void onStarted();

        void onPaused();

        void onStoped();

        void onPlayCompleted();

        void onSeekCompleted();

        void onStartBuffering();

        void onBuffered();

        void onBufferePersentChanged(int percent);

        void onPlayPostionChanged(int position);

        void onPlayError(int code, String message);

        void onVideoSizeChanged(int width, int height);

        void onPitchChanged();

        void onAudioOutputBuffer(byte[] bufferedOutput);
    }

    void setPlayerStateObserver(PlayerStateObserver observer);

    /** The first argument is the media's URL or path. */
    void setDataSource(String... args);

    void setDisplay(SurfaceHolder surfaceHolder);

    void setSurface(Surface surface);

    void prepareAsync();

    void start();

    void pause(boolean closeSurface);

    void rePlay();

    void seekTo(int positionMs);

    void stop();

    void release();
}
