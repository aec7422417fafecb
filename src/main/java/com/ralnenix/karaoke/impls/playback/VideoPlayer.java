/*
 * Video form of BasePlayer that owns a SurfaceView. The constructor creates the view and passes it
 * to the VideoPlayerCallback through onSurfaceReady so it can be placed on screen. When the
 * surface is created, the callback is asked to call play(). play() builds the engine lazily, from
 * the factory's createExoPlayer() when isKalaok is true and from createMediaPlayer() otherwise,
 * and attaches the surface holder before asynchronous preparation. Size changes from either the
 * engine observer or MediaPlayer's listener go to adjustVideoSize with the same view.
 */
package com.ralnenix.karaoke.impls.playback;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralnenix.kalaok.play.factory.PlayerFactory;

public class VideoPlayer extends BasePlayer implements MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
    VideoPlayerCallback videoCallback;
    SurfaceView surfaceView;

    public VideoPlayer(Context context, PlayerCallback listener) {
        super(context, listener);
        surfaceView = new SurfaceView(context);
        surfaceView.setZOrderOnTop(false);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // The listener must implement VideoPlayerCallback, because any other non-null listener
        // fails this cast.
        videoCallback = (VideoPlayerCallback) listener;
        if (listener != null) {
            ((VideoPlayerCallback) listener).onSurfaceReady(surfaceView);
        }
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void play(String url, boolean isKalaok) {
        Log.e("Karaoke", "UgcMVPlayer------play-----isExoPlayer:" + isKalaok);

        if (player == null) {
            if (isKalaok) {
                player = PlayerFactory.getInstance(context).createExoPlayer();
            } else {
                player = PlayerFactory.getInstance(context).createMediaPlayer();
            }
            player.setPlayerStateObserver(this);
        }

        try {
            Log.e("Karaoke", "mvUrl-----" + url);
            // With a null or empty URL, the engine is created but no source is set, so nothing
            // prepares and no error is reported.
            if (url != null && !TextUtils.isEmpty(url) && !url.equals("")) {

                player.setDataSource(url);
                // The display is attached before prepareAsync so the video has a surface to render
                // to.
                player.setDisplay(surfaceView.getHolder());
                player.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onPlayError(0, e.toString());
        }

    }

    /**
     * The SurfaceView is not detached here. UgcPlayPresenter.pause() asks its callback to remove
     * the view.
     */
    @Override
    public void release() {
        super.release();
        if (surfaceView != null) {
            surfaceView.destroyDrawingCache();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (videoCallback != null) {
            videoCallback.adjustVideoSize(surfaceView, width, height);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (videoCallback != null) {
            videoCallback.adjustVideoSize(surfaceView, width, height);
        }
    }

    /**
     * This can fire again when the surface is recreated, for example when the view is re-attached,
     * and that triggers another play() through the callback.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (videoCallback != null) {
            videoCallback.onSurfaceCreated();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }


    public interface VideoPlayerCallback extends PlayerCallback {

        void onSurfaceReady(SurfaceView view);

        void adjustVideoSize(SurfaceView surfaceView, int viewWidth, int viewHeight);
    }
}
