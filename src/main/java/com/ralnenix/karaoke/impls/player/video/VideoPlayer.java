/*
 * Wraps BasePlayer with its own SurfaceView and optional capture of decoded audio to a file. Each
 * constructor creates the surface, registers itself as the holder callback, and hands the surface
 * to the listener, which must implement VideoPlayerListener. Overridden player callbacks for
 * buffering, video size and audio output are forwarded to that listener. surfaceCreated tells it
 * to start play once a surface exists. startRecording prepares the target path, the first audio
 * buffer opens the stream, and stopRecording, also run by release, closes it.
 */
package com.ralnenix.karaoke.impls.player.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralnenix.kalaok.play.factory.PlayerFactory;
import com.ralnenix.karaoke.impls.playback.BasePlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoPlayer extends BasePlayer implements MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback {
    SurfaceView surfaceView;
    VideoPlayerListener listener;
    private String url;
    private boolean recording;
    private String outputPath;
    /**
     * Opened lazily by the first recorded buffer and set back to null on close, so each recording
     * opens its own stream.
     */
    private FileOutputStream outputStream = null;

    public VideoPlayer(Context context, PlayerListener listener) {
        super(context, listener);
        surfaceView = new SurfaceView(context);
        surfaceView.setZOrderOnTop(false);
        // The platform ignores this surface type setting from API level 11 on.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(this);
        // The PlayerListener is cast, so a listener without VideoPlayerListener fails here. A null
        // listener casts to null and skips the callback.
        this.listener = (VideoPlayerListener) listener;
        if (listener != null) {
            this.listener.addPlayView(surfaceView);
        }
    }

    public VideoPlayer(Context context, String surfaceFlag, PlayerListener listener) {
        super(context, listener);
        surfaceView = new SurfaceView(context);
        surfaceView.setZOrderOnTop(false);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(this);
        this.listener = (VideoPlayerListener) listener;
        if (listener != null) {
            // The flag is passed through unchanged. PlayerPresenter passes "local" or a background
            // image URL.
            this.listener.addPlayViewWithUrl(surfaceView, surfaceFlag);
        }
    }

    /**
     * The first call creates or truncates the file at outputPath, and every buffer is flushed
     * after writing. IO errors are printed and not rethrown, so later buffers still try to write.
     */
    private void writeAudioBytes(byte[] bytes) {
        try {
            if (outputStream == null) {
                outputStream = new FileOutputStream(outputPath);
            }
            outputStream.write(bytes);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void play(String url, boolean isKalaok) {
        play(url);
    }

    public void play(String url) {
        // Creates the ExoPlayer on first use and registers this object as its state observer, so
        // the overridden callbacks below receive events.
        if (player == null) {
            player = PlayerFactory.getInstance(context).createExoPlayer();
            player.setPlayerStateObserver(this);
        }

        try {
            if (url != null && !TextUtils.isEmpty(url) && !url.equals("")) {
                // The data source is set only when the URL changes. Replaying the same URL just
                // reattaches the display and prepares again.
                if (!url.equals(this.url)) {
                    player.setDataSource(url);
                    this.url = url;
                }

                player.setDisplay(surfaceView.getHolder());
                player.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        // Recording stops first so the file stream is closed before the player goes away.
        stopRecording();
        super.release();
        if (surfaceView != null) {
            surfaceView.destroyDrawingCache();
        }
    }

    public void startRecording(String outputPath) {
        // Closes any running capture and deletes an existing file at the path. The file itself is
        // created only when the first audio buffer arrives.
        stopRecording();
        File file = new File(outputPath);
        if (file.exists()) {
            file.delete();
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        recording = true;
        this.outputPath = outputPath;
    }

    public void stopRecording() {
        // Clearing the flag first stops onAudioOutputBuffer from writing before the stream is
        // closed.
        recording = false;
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
        return recording;
    }

    @Override
    public void onAudioOutputBuffer(byte[] audioBytes) {
        // Audio buffers are ignored unless a recording is active.
        if (recording) {
            writeAudioBytes(audioBytes);
        }
    }

    @Override
    public void onBufferePersentChanged(int persent) {
        if (listener != null) {
            listener.onBufferingPercent(persent);
        }

    }

    @Override
    public void onBuffered() {
        if (listener != null) {
            listener.onBuffered3();
        }
    }

    @Override
    public void onStartBuffering() {
        if (listener != null) {
            listener.onStartBuffering2();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (listener != null) {
            listener.onVideoSize(surfaceView, width, height);
        }
    }

    /**
     * Both size-change overloads report the same surface and dimensions to the listener.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.onVideoSize(surfaceView, width, height);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Lets the listener re-issue play now that the surface can be attached as the display.
        if (listener != null) {
            listener.onSurfaceReady();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    /**
     * The listener must implement this interface, because the constructors cast PlayerListener to
     * it.
     */
    public interface VideoPlayerListener extends PlayerListener {
        void onBuffered3();

        void onVideoSize(SurfaceView surfaceView, int width, int height);

        void addPlayView(SurfaceView surfaceView);

        void onStartBuffering2();

        void addPlayViewWithUrl(SurfaceView surfaceView, String surfaceFlag);
    }
}
