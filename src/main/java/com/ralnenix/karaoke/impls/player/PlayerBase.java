/*
 * Combines a song item and player state, held by StateHolder, with a CameraRecorder. The
 * constructor creates the camera at once. It wires the camera's MvViewCallback so that camera view
 * and camera status events go to the EngineCallback listener. Several MvControl methods map
 * straight onto MvPlayer calls. notifyState stores a state and then tells the listener about it.
 */
package com.ralnenix.karaoke.impls.player;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.KaraokeScoreModel;
import com.ralnenix.karaoke.impls.state.StateHolder;
import com.ralnenix.karaoke.interfaces.mv.EngineCallback;
import com.ralnenix.karaoke.interfaces.mv.MvControl;
import com.ralnenix.karaoke.interfaces.mv.MvPlayer;
import com.ralnenix.karaoke.interfaces.mv.MvViewCallback;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.logging.Logger;

public abstract class PlayerBase extends StateHolder<MvLibSongModel> implements MvControl {

    private Context context;
    protected KaraokeScoreModel score;
    protected MvPlayer camera;

    protected EngineCallback listener;

    /**
     * initCamera runs inside this constructor. A subclass that overrides it runs before the
     * subclass's own field initializers.
     */
    public PlayerBase(Context context) {
        this.context = context;
        this.initCamera();
    }


    @Override
    public void setEngineCallback(EngineCallback callback) {
        this.listener = callback;
    }


    @Override
    public void setLooping(boolean loop) {
        camera.setMuted(loop);
    }


    /**
     * The state is stored first, so a listener that calls getState inside onStateChanged sees the
     * new value.
     */
    protected void notifyState(PlayerState state) {
        setState(state);
        if (listener != null) {
            listener.onStateChanged();
        }
    }


    protected void initCamera() {
        this.camera = new CameraRecorder(this.context);
        // These callbacks use listener without null checks, so setEngineCallback must be called
        // before the camera attaches a view or reports a result.
        camera.setCallback(new MvViewCallback() {
            @Override
            public void onSurfaceCreated() {
                Logger.log("KaraokePlay", "KaraokePlayEngine Camera openCameraSuccess");
                listener.onCameraOpened();
            }

            @Override
            public void attachView(View view) {
                listener.addCameraView(view);
            }

            @Override
            public void onSurfaceDestroyed() {
                listener.onCameraFailed();

            }

            @Override
            public void detachView(View view) {
                listener.removeCameraView(view);
            }

            @Override
            public void onPause() {
            }
        });
    }

    public Context getContext() {
        return context;
    }


    /**
     * Reports whether the camera preview is running.
     */
    @Override
    public boolean isSeekable() {
        return camera.isPrepared();
    }

    /**
     * Creates or reattaches the camera view; see CameraRecorder.pause.
     */
    @Override
    public void toggleFullScreen() {
        camera.pause();
    }

    /**
     * Stops the camera and recorder and detaches the camera view.
     */
    @Override
    public void showControls() {
        camera.stop();
    }

    /**
     * Releases the camera and recorder but leaves the view attached.
     */
    @Override
    public void hideControls() {
        camera.release();
    }

}
