/*
 * Wraps a PlayInterface engine that subclasses create in play(), forwarding the engine's state
 * events to a PlayerCallback and driving a repeating progress tick on a Handler. The flow runs
 * from play() through the engine's asynchronous preparation to onPrepared(), which notifies the
 * callback and then calls start() to start the engine and post the tick. The tick re-posts itself
 * until release(), which also stops, frees and nulls the engine. After that, the engine-backed
 * calls do nothing or report 0 or false.
 */
package com.ralnenix.karaoke.impls.playback;

import android.content.Context;
import android.os.Handler;

import com.ralnenix.kalaok.play.PlayInterface;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.logging.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BasePlayer implements PlayInterface.PlayerStateObserver {

    protected PlayerCallback callback;
    protected PlayInterface player;
    protected Context context;

    public BasePlayer(Context context, PlayerCallback listener) {
        this.callback = listener;
        this.context = context;
    }

    /**
     * Starting the engine and posting the tick are independent steps, so the tick is posted even
     * when no engine exists yet.
     */
    public void start() {
        if (player != null) {
            player.start();
        }

        // Each call posts progressTask once, replacing any pending one; it then re-posts itself
        // every 800 ms. Only release() stops it.
        if (handler != null) {
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    /** Goes on playing after a pause, or starts once prepared. */
    public void resume() {
        start();
    }

    /**
     * Storing the seek target lets the forward-only clamp in getPosition() restart from the new
     * point. For example, after a seek from 90000 back to 30000, the next reading of 30200 is
     * reported as 30200, not 90000.
     */
    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
            lastPosition = position;
        }
    }

    public abstract void play(String url, boolean isKalaok);

    /**
     * Resetting lastPosition to 0 means a later engine starts its clamp from zero.
     */
    public void release() {
        if (player != null) {
            lastPosition = 0;
            player.stop();
            player.release();
            player = null;
        }

        // This runs even when there is no engine, and it ends the self-reposting progress tick.
        handler.removeCallbacks(progressTask);
    }

    public void pause() {
        if (player != null) {
            player.pause(false);
        }
    }

    /**
     * Returns 0 before the first play() and after release().
     */
    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }


    /**
     * The highest position seen since the last seek. getPosition() uses it only on the one device model named
     * there.
     */
    private int lastPosition = 0;

    public int getPosition() {
        int position;
        // on this device the reported position is never allowed to move backwards
        if (AppConfig.deviceCode.equals("TV_skyworth_G6_rtk2991")) {
            if (player != null) {
                int pos = player.getCurrentPosition();

                // For example, readings of 5000, 4800 and 5200 are reported as 5000, 5000 and
                // 5200. With no engine, the last kept value is returned.
                if (lastPosition <= pos) {
                    lastPosition = pos;
                }
            }

            position = lastPosition;
        } else {

            position = player != null ? player.getCurrentPosition() : 0;
        }

        return position;
    }


    public boolean isPlaying() {
        // Returns true only when the engine reports the play state, so a preparing, paused or
        // released player gives false.
        return player != null && player.getPlayStatus() == PlayerState.play;
    }


    /**
     * onProgress comes from the 800 ms tick, and onBufferProgress carries a value from 0 to 100.
     * VideoPlayer's surface callback uses onSurfaceCreated.
     */
    public interface PlayerCallback {
        void onPlayError2();

        void onPlayCompleted3();

        void onPrepared2();

        void onBufferProgress(int percent);

        void onProgress();

        void onSurfaceCreated();
    }

    //record audiooutputbuffer stream of mediaplayer
    private FileOutputStream outputStream = null;

    /**
     * The flag is cleared before closing so that onAudioOutputBuffer stops writing. outputStream
     * is nulled only when close() succeeds.
     */
    public void stopRecording() {
        isRecording = false;
        if (outputStream != null) {
            try {
                outputStream.close();
                outputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    private boolean isRecording = false;
    private String outputPath;

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onAudioOutputBuffer(byte[] audioOutputBuffer) {
        if (isRecording) {
            try {
                if (outputStream == null) {
                    outputStream = new FileOutputStream(outputPath);
                }

                outputStream.write(audioOutputBuffer);

                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The ends of buffering are reported on the same 0 to 100 scale as onBufferePersentChanged:
     * finishing as 100 and starting as 0.
     */
    @Override
    public void onBuffered() {

        callback.onBufferProgress(100);
    }

    @Override
    public void onStartBuffering() {
        callback.onBufferProgress(0);
    }

    @Override
    public void onBufferePersentChanged(int persent) {
        if (callback != null) {
            callback.onBufferProgress(persent);
        }
    }

    @Override
    public void onPlayPostionChanged(int playPosition) {

    }

    @Override
    public void onStartPrepareing() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onStoped() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onPitchChanged() {

    }

    @Override
    public void onSeekCompleted() {

    }

    @Override
    public void onPlayCompleted() {
        if (callback != null)
            callback.onPlayCompleted3();
    }

    @Override
    public void onPlayError(int playErrorCode, String errorInfo) {
        Logger.e("视频播放错误" + "--code=" + playErrorCode + "--error=" + errorInfo);
        if (callback != null) {
            callback.onPlayError2();
        }
    }
    /**
     * The Handler is bound to the looper of the thread that constructs the player, so onProgress
     * runs on that thread.
     */
    Handler handler = new Handler();
    Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onProgress();
            }
            handler.postDelayed(progressTask, 800);
        }
    };

    /**
     * The callback hears first, then start() begins playback. If the callback also calls start(),
     * the tick is not doubled, because start() removes any pending tick before posting.
     */
    @Override
    public void onPrepared() {
        if (callback != null) {
            callback.onPrepared2();
        }

        start();


    }
}
