/*
 * Plays one community item at a time. start() fetches the item's play info through CommunityApi
 * when none is cached, then builds an AudioPlayer for type 1 or a VideoPlayer otherwise, relays
 * player events to a UgcPlayCallback and keeps a PlayerState in StateHolder. Audio plays the info
 * title as its URL right away, while video waits until its surface exists and onSurfaceCreated
 * calls play(). Switching to an item with a different id drops the cached info and releases the
 * engine, so the next start() fetches again.
 */
package com.ralnenix.karaoke.impls.playback;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.impls.state.StateHolder;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.community.CommunityApi;
import com.ralnenix.karaoke.interfaces.community.SquareDanceInfo;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.ugc.UgcPlayCallback;
import com.ralnenix.karaoke.interfaces.ugc.UgcPlayer;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

public class UgcPlayPresenter extends StateHolder<CommunityUgcModel> implements AudioPlayer.AudioPlayerListener, VideoPlayer.VideoPlayerCallback, UgcPlayer {
    private UgcPlayCallback playCallback;
    private BasePlayer player;
    Context context;
    CommunityApi communityApi;
    /**
     * Holds the play info for the current item. When it is null, start() must request it first.
     */
    protected SquareDanceInfo info;
    private long prepareStartTime = 0;//准备时间
    private long playStartTime = 0;//开始播放时间

    public UgcPlayPresenter(Context context) {
        this.context = context;
    }

    private void clearInfo() {
        info = null;
    }

    /**
     * Only one request runs at a time, because an existing api is cancelled before a new load. The
     * item id is passed as the tag so that a late result can be matched against the current item.
     */
    private void requestPlayInfo() {
        setState(PlayerState.prepare);
        if (communityApi == null) {
            communityApi = BusinessModuleFactory.getInstance().createChartModule();
        } else {
            communityApi.cancel();
        }
        communityApi.loadSquareDanceInfo((getItem()).id, new TypedCallback<SquareDanceInfo>() {
            @Override
            public void onTypedResult(SquareDanceInfo result, Object tag) {
                playCallback.onMediaError();
                // A result whose tag no longer matches the current item's id is dropped without
                // starting playback.
                if ((Integer) tag == (getItem()).id) {
                    info = result;
                    startPlayback2();
                }
            }

            @Override
            public void onResult(ErrorResult errorResult, Object tag) {
                setState(PlayerState.error);
                playCallback.onMediaError();
                if (playCallback != null) {
                    playCallback.onPrepared();
                }
            }

            @Override
            public void onError(Object tag) {
                playCallback.onMediaLoading();
            }

        }, (getItem()).id);
    }

    /**
     * Nothing happens while a player is already playing, so repeated start() calls don't restart
     * it. For example, if start() runs at 1000 ms and this runs at 1350 ms, onPrepared2 later
     * reports 350.
     */
    private void startPlayback2() {
        if (player == null || !player.isPlaying()) {
            if (playCallback != null) {
                playCallback.onMediaLoading();
            }
            if (info.getType() == 1) {
                playAudio();
            } else {
                playVideo();
            }
            playStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Any previous player is released first, then the callback gets the item's images and the
     * title is played as the data source.
     */
    private void playAudio() {
        releasePlayer();
        player = new AudioPlayer(context, this);
        if (playCallback != null) {
            playCallback.setPlaylist(info.getImages());
        }
        player.play(info.getTitle(), false);
    }

    /**
     * This only builds the player. Its constructor passes the SurfaceView to onSurfaceReady, and
     * play() happens in onSurfaceCreated once the surface exists.
     */
    private void playVideo() {
        releasePlayer();
        player = new VideoPlayer(context, this);
    }

    private void releasePlayer() {
        if (player != null) {
            // The wrapped player is released in the play or pause state, and in the prepare state
            // that start() sets before a new player is built. In the stop state pause() has
            // released it already, and the reference is simply dropped.
            if ((getState() == PlayerState.play) || (getState() == PlayerState.pause) || (getState() == PlayerState.prepare)) {
                player.release();
            }
            player = null;
        }
    }

    @Override
    public void onBufferProgress(int progress) {

    }

    @Override
    public void onSurfaceReady(SurfaceView surfaceView) {
        if (playCallback != null) {
            playCallback.addPlayView(surfaceView);
        }

    }

    /**
     * Expects the surface's layout params to be RelativeLayout params. When there is no callback
     * or the type is 0, the view is centred and fills its parent.
     */
    @Override
    public void adjustVideoSize(SurfaceView surfaceView, int viewWidth, int viewHeight) {
        if (playCallback != null && info.getType() != 0) {
            playCallback.setPlayViewSize(surfaceView, viewWidth, viewHeight);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceView.setLayoutParams(params);
        }
    }

    /**
     * Both the state and the notification are skipped when no callback is set or the state is
     * unchanged. For example, calling setState(prepare) twice notifies only once.
     */
    @Override
    protected void setState(PlayerState state) {
        if (playCallback != null && getState() != state) {
            super.setState(state);
            playCallback.onPrepared();
        }
    }

    @Override
    public void setCallback(UgcPlayCallback listener) {
        playCallback = listener;
    }

    /**
     * pause() runs before super.setItem, so the old item's engine is released while that item is
     * still current. The same id keeps both the info and the player.
     */
    @Override
    public void setItem(CommunityUgcModel model) {
        if (getItem() == null || (getItem()).id != model.id) {
            clearInfo();
            pause();
        }
        super.setItem(model);
    }

    /**
     * The reference is kept, but a released BasePlayer reports isPlaying() false, so the next
     * startPlayback2() builds a new player.
     */
    @Override
    public void onPlayCompleted3() {

        if (player != null) {
            player.release();

        }
        if (playCallback != null) {
            playCallback.onError();
        }

    }

    @Override
    public void seekTo(int result) {
        if (player != null) {
            player.seekTo(result);
        }
    }

    @Override
    public void onProgress() {
        if (playCallback != null) {
            playCallback.onStart3();
        }
    }

    @Override
    public void onPlayError2() {
        if (playCallback != null) {
            playCallback.onMediaReady();
        }
    }

    @Override
    public void startPlayback() {

        if (player != null) {
            player.stopRecording();
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null ? player.isRecording() : false;
    }

    /**
     * Needs info to be loaded. Both branches play the title with isKalaok false.
     */
    @Override
    public void onSurfaceCreated() {
        if (player != null && info != null && info.getTitle() != null) {
            if (player instanceof VideoPlayer) {
                player.play(info.getTitle(), false);
            } else {
                player.play(info.getTitle(), false);
            }
        }
    }

    /**
     * BasePlayer.onPrepared calls this before its own start(). Here the state moves to play, and
     * the callback receives the title and the prepare delay.
     */
    @Override
    public void onPrepared2() {
        if (player != null) {
            if (playCallback != null) {
                playCallback.onMediaError();
            }
            player.start();

            setState(PlayerState.play);
            playCallback.showMessage(info.getTitle(), (int) (playStartTime - prepareStartTime));

            if (playCallback != null) {
                playCallback.onStop3();
            }
        }

    }

    /**
     * prepareStartTime is stamped on every start, including starts that reuse cached info.
     */
    @Override
    public void start() {
        prepareStartTime = System.currentTimeMillis();
        setState(PlayerState.prepare);


        if (info == null) {
            requestPlayInfo();//准备
        } else {
            startPlayback2();
        }
    }

    /**
     * Pauses the engine but keeps it, recording the pause state, so that reset() can continue with
     * the same engine.
     */
    @Override
    public void stop() {
        if (player != null) {
            player.pause();
            setState(PlayerState.pause);
            if (playCallback != null) {
                playCallback.onPrepared();
            }
        }

    }

    @Override
    public void reset() {
        if (player != null) {
            player.start();
            setState(PlayerState.play);
        }
    }

    /**
     * Unlike stop(), this releases the engine and records the stop state. releasePlayer() relies
     * on that state to avoid a second release.
     */
    @Override
    public void pause() {
        if (player != null) {
            player.release();
            setState(PlayerState.stop);
            if (playCallback != null) {
                playCallback.removePlayView(null);
            }
        }

    }

    @Override
    public int getPosition() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public int getDuration() {
        return player != null ? player.getPosition() : 0;
    }


}
