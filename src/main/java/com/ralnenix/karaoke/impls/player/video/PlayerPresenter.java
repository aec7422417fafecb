/*
 * Drives video playback for the current community item held by StateHolder. start() either fetches
 * a play URL or, when a play model or local path is already set, goes straight to startPlayback,
 * which builds a fresh VideoPlayer and plays. Mode 1 fetches the URL through CommunityApi and mode
 * 2 through MvLibBusinessImpl. VideoPlayer reports surface, buffering and preparation events back
 * through VideoPlayerListener, and the presenter turns them into PlayerState changes and view
 * updates. setView, setPlayMode and setLocalPath are expected before start.
 */
package com.ralnenix.karaoke.impls.player.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.ralnenix.karaoke.impls.model.SquareDancePlayModel;
import com.ralnenix.karaoke.impls.state.StateHolder;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.community.CommunityApi;
import com.ralnenix.karaoke.interfaces.community.SquareDancePlay;
import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayModel;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.squaredance.CommunityUgcPlayView;
import com.ralnenix.karaoke.interfaces.squaredance.SquareDancePlayView;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.mvlib.impls.GetPlayUrlParams;
import com.talbezo.karaoke.business.mvlib.impls.GetPlayUrlResponse;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.di.BusinessRegistryImpl;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

/**
 * MvLib用的播放器
 */
public class PlayerPresenter extends StateHolder<CommunityUgcModel>
        implements VideoPlayer.VideoPlayerListener, CommunityUgcPlayView {


    /**
     * Fetched from the registry on the first URL request and kept, so that pending requests can be
     * cancelled on a new request or on pause.
     */
    CommunityApi playUrlService;
    Context context;
    /**
     * A null model makes start() request a URL. It is cleared whenever the item changes to a
     * different id.
     */
    protected ISquareDancePlayModel playModel;
    /**
     * 1 requests through CommunityApi and 2 through MvLibBusinessImpl. With any other value
     * requestPlayUrl sends nothing and the state stays prepare.
     */
    private int playMode;
    /**
     * Set in start(). onPrepared passes playStartTime minus this value to the view. For example,
     * start at 1000 ms and startPlayback finishing at 1250 ms gives 250, and any URL request time
     * falls inside that gap.
     */
    private long prepareStartTime = 0;
    private long playStartTime = 0;
    private VideoPlayer mediaPlayer;
    private SquareDancePlayView view;
    /**
     * When non-empty, this file is played instead of a fetched URL, and start() skips the URL
     * request.
     */
    private String localPath;

    public PlayerPresenter(Context context) {
        this.context = context;
    }

    private void clearPlayModel() {
        playModel = null;
    }

    /**
     * Reuses the service and cancels its pending requests before issuing a new one, so only the
     * latest request is in flight.
     */
    private void requestPlayUrl() {
        setState(PlayerState.prepare);
        if (playUrlService == null) {
            playUrlService = (CommunityApi) BusinessRegistryImpl.getInstance().getUgcService();
        } else {
            playUrlService.cancelRequests();
        }

        if (playMode == 1) {
            // The item id is passed as the request tag. The callback compares it with the current
            // item so that a response for an item replaced meanwhile is dropped.
            playUrlService.getSquareDancePlayUrl(getItem().getId(), new TypedCallback<SquareDancePlay>() {
                @Override
                public void onTypedResult(SquareDancePlay result, Object tag) {
                    view.hideLoadingView();
                    // Status 0 carries a message to show, and status 1 carries the play data. Any
                    // other status is ignored.
                    if (result.getStatus() == 0) {
                        String message = result.getText();
                        if (view != null) {
                            view.showMessage(message);
                        }
                    } else if (result.getStatus() == 1) {
                        if ((int) tag == getItem().getId()) {
                            playModel = result.getPlay();
                            if (view != null) {
                                view.showModel(playModel);
                            }
                            onPlayUrlReady();
                        }
                    }
                }

                @Override
                public void onResult(ErrorResult result, Object tag) {
                    // A failed request moves to error and dismisses the view.
                    setState(PlayerState.error);
                    view.hideLoadingView();
                    if (view != null) {
                        view.refreshState();
                        view.dismiss();
                    }
                }

                @Override
                public void onError(Object tag) {
                    // onError only shows the loading view again. The state stays prepare.
                    view.showLoadingView();
                }
            }, getItem().getId());
        } else if (playMode == 2) {
            view.showLoadingView();
            // This callback gets no tag, so the item is captured here and compared on success to
            // discard stale responses.
            final CommunityUgcModel requestedItem = getItem();
            // Uses the same parameters as the local-path request in startPlayback.
            GetPlayUrlParams playUrlParams = new GetPlayUrlParams(getItem().getId(), "", 1, 3);
            MvLibBusinessImpl.getInstance().getPlayUrl(playUrlParams, new ResultCallback<GetPlayUrlResponse>() {
                @Override
                public void onSuccess(GetPlayUrlResponse data) {
                    view.hideLoadingView();
                    if (data.result == 0) {
                        String message = data.getText();
                        if (view != null) {
                            view.showMessage(message);
                        }
                    } else if (data.result == 1) {
                        if (requestedItem.getId() == getItem().getId()) {
                            // Builds a play model from the response's URL, size and background
                            // image, matching the shape CommunityApi returns.
                            playModel = new SquareDancePlayModel();
                            playModel.setUrl(data.playUrl);
                            playModel.setSize(data.size);
                            playModel.setBackgroundImage(data.getBackgroundImage());
                            if (view != null) {
                                view.showModel(playModel);
                            }
                            onPlayUrlReady();
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String extInfo) {
                    setState(PlayerState.error);
                    view.hideLoadingView();
                    if (view != null) {
                        view.refreshState();
                        view.dismiss();
                    }
                }
            });
        }
    }

    /**
     * The loading view stays up until onPrepared or a buffering callback hides it.
     */
    private void onPlayUrlReady() {
        if (view != null) {
            view.showLoadingView();
        }
        startPlayback();
    }

    /**
     * pause() runs first to cancel URL requests and release any previous player, so at most one
     * VideoPlayer is live. The constructor chosen decides what the view receives with the surface:
     * "local" for a local file, the background image URL when one exists, or no flag.
     */
    private void startPlayback() {
        pause();
        if (TextUtils.isEmpty(localPath)) {
            if (playModel != null && !TextUtils.isEmpty(playModel.getBackgroundImage())) {
                mediaPlayer = new VideoPlayer(context, playModel.getBackgroundImage(), this);
            } else {
                mediaPlayer = new VideoPlayer(context, this);
            }
        } else {
            mediaPlayer = new VideoPlayer(context, "local", this);
        }
        if (!TextUtils.isEmpty(localPath)) {
            // The play URL is still requested for local playback; the response is ignored.
            GetPlayUrlParams playUrlParams = new GetPlayUrlParams(getItem().getId(), "", 1, 3);
            MvLibBusinessImpl.getInstance().getPlayUrl(playUrlParams, new ResultCallback<GetPlayUrlResponse>() {
                @Override
                public void onSuccess(GetPlayUrlResponse data) {
                }

                @Override
                public void onFailure(String errorCode, String extInfo) {
                }
            });
            // The local path takes precedence over the model URL.
            mediaPlayer.play(localPath);
        } else if (playModel != null) {
            mediaPlayer.play(playModel.getUrl());
        }
        // Recorded even when neither play call ran, for example with no model and no local path.
        playStartTime = System.currentTimeMillis();
    }


    @Override
    public void onBufferingPercent(int percent) {
        // Hides loading once buffering reaches 100 or the player is already playing, and shows it
        // otherwise.
        if (percent == 100 || mediaPlayer.isPlaying()) {
            view.hideLoadingView();
        } else {
            view.showLoadingView();
        }
    }

    @Override
    public void addPlayView(SurfaceView surfaceView) {
        if (view != null) {
            view.addPlayView(surfaceView);
        }
    }

    @Override
    public void onVideoSize(SurfaceView surfaceView, int width, int height) {
        if (view != null) {
            view.onVideoSize(surfaceView, width, height);
        }

    }

    @Override
    public void addPlayViewWithUrl(SurfaceView surfaceView, String url) {
        if (view != null) {
            view.addPlayViewWithUrl(surfaceView, url);
        }

    }

    // 添加视图入口
    public void setView(SquareDancePlayView view) {
        this.view = view;
    }

    @Override
    protected void setState(PlayerState state) {
        // A state change is applied only when a view is set and the state actually differs.
        // Without a view, the state never changes.
        if (view != null && getState() != state) {
            super.setState(state);
            view.refreshState();
        }
    }

    @Override
    public void setItem(CommunityUgcModel model) {
        // Clears the cached model and stops playback only for a first item or a different id.
        // Setting the same id keeps the model, so start() replays without a new request.
        if (getItem() == null || getItem().getId() != model.getId()) {
            clearPlayModel();
            pause();
        }
        super.setItem(model);
    }


    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * Releases the player rather than pausing it, then shows the idle view.
     */
    @Override
    public void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (view != null) {
            view.showIdle();
        }
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void onPlayerPaused() {
        if (view != null) {
            view.showPaused();
        }
    }

    @Override
    public void onPlayerResumed() {
        if (view != null) {
            view.showPlaying();
        }
    }


    @Override
    public VideoPlayer getPlayController() {
        return mediaPlayer;
    }

    /**
     * Despite its name, this starts capturing the player's decoded audio into the temporary file
     * from StoragePaths. hideLoading stops the capture, and isShowing reports whether a capture is
     * running.
     */
    @Override
    public void showLoading() {
        if (mediaPlayer != null) {
            mediaPlayer.startRecording(StoragePaths.getTmpRevFile());
        }
    }

    @Override
    public void hideLoading() {
        if (mediaPlayer != null) {
            mediaPlayer.stopRecording();
        }
    }

    @Override
    public boolean isShowing() {
        return mediaPlayer != null ? mediaPlayer.isRecording() : false;
    }

    @Override
    public void onStartBuffering2() {
        view.showLoadingView();
    }

    @Override
    public void onSurfaceReady() {
        // Runs when the surface is created and re-issues play. It requires the model to have a URL
        // even for local playback. A non-null localPath then wins.
        if (mediaPlayer != null && playModel != null && playModel.getUrl() != null) {
            if (localPath != null) {
                mediaPlayer.play(localPath);
            } else {
                mediaPlayer.play(playModel.getUrl());
            }
        }
    }

    @Override
    public void onBuffered3() {
        view.hideLoadingView();
    }

    @Override
    public void onPrepared() {
        // Prepared playback begins with resume(), then the state moves to play and the view gets
        // the URL and the start-time gap in milliseconds.
        if (mediaPlayer != null) {
            if (view != null) {
                view.hideLoadingView();
            }
            mediaPlayer.resume();
            setState(PlayerState.play);
            if (playModel != null) {
                view.play(playModel.getUrl(), (int) (playStartTime - prepareStartTime));
            }
            if (view != null) {
                view.showStarted();
            }
        }
    }


    @Override
    public void start() {
        // Timing starts here and is compared with playStartTime in onPrepared.
        prepareStartTime = System.currentTimeMillis();
        setState(PlayerState.prepare);
        if (playModel == null && TextUtils.isEmpty(localPath)) {
            requestPlayUrl();
        } else {
            onPlayUrlReady();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            // stop() pauses the player without releasing it, so reset() can resume it.
            mediaPlayer.pause();
            setState(PlayerState.pause);
            if (view != null) {
                view.refreshState();
            }
        }
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            // Resumes a paused player. It has no effect on state when no player exists.
            mediaPlayer.resume();
            setState(PlayerState.play);
        }
    }

    @Override
    public void pause() {
        // Cancels pending URL requests and releases the player. The state becomes stop only when a
        // player existed.
        if (playUrlService != null) {
            playUrlService.cancelRequests();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            setState(PlayerState.stop);
        }
    }

    @Override
    public int getPosition() {
        // Requires a player, so callers should only ask for position and duration after start.
        return mediaPlayer.getPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

}
