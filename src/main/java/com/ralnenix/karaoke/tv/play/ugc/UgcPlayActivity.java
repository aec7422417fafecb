/*
 * Plays a queue of UGC works (CommunityUgcModel items passed in the intent as a parcelable
 * playlist) full screen, with a control bar, a long-press seek overlay, a settings menu and a
 * scrolling barrage of comments and flowers. onCreate reads the intent, builds the views and the
 * barrage, creates the UgcPlayer with its callback, wires the control bar and calls initAd; the
 * selected work is actually started in onAdStart, which takes playlist[playIndex], hands it to the
 * player and reloads its info and barrage data. Player events come back through the
 * UgcPlayCallback, which swaps views inside surfaceContainer and restores a saved position once.
 * Previous and next move playIndex and re-enter the start path through resumeAdOrStart. Key
 * handlers toggle the controls, drive long-press seeking and route back presses to exitToTarget.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.advertisement.BaseAdOnlinePlayActivity;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.community.CommunityCommentList;
import com.ralnenix.karaoke.interfaces.community.UgcFlowerList;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.ugc.UgcPlayCallback;
import com.ralnenix.karaoke.interfaces.ugc.UgcPlayer;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.impls.ui.widget.SlideShowView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.activity.activityinfo.ActivityInfoActivity;
import com.ralnenix.karaoke.tv.play.ui.CountdownView;
import com.ralnenix.karaoke.tv.play.ui.UIKaraokePlaySeekView;
import com.ralnenix.karaoke.tv.play.view.AudioPlayControl;
import com.ralnenix.karaoke.tv.play.view.RoyalBoxView;
import com.ralnenix.karaoke.tv.play.view.UgcMenuView;
import com.ralnenix.karaoke.tv.rank.RankXmlActivity;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.AudioFocusManager;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.config.ResourceCleaner;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.ugc.impls.PlayUrlsParams;
import com.talbezo.karaoke.business.ugc.impls.SendPlayLogParams;
import com.talbezo.karaoke.business.ugc.impls.UgcBusiness;
import com.talbezo.karaoke.business.ugc.impls.UgcGetInfoResponse;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ScreenUtils;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.model.IUgcFlowerModel;

import java.util.ArrayList;

import master.flame.danmaku.ui.widget.DanmakuTextureView;

/**
 * UGC播放页
 */
public class UgcPlayActivity extends BaseAdOnlinePlayActivity implements
        LiveRoomView,
        CountdownView.CountdownListener,
        AudioPlayControl.ControlListener {
    /**
     * Static, so the setting is shared by every instance; while true, onPause finishes the
     * activity, so leaving the screen ends playback instead of pausing it.
     */
    public static boolean finishOnPause = true;

    /**
     * Holds whichever playback view is current, either the slideshow or the player's own view;
     * addPlayView and setPlaylist call removeAllViews first, so it never shows both.
     */
    private RelativeLayout surfaceContainer;
    private RoyalBoxView royalBoxView;
    private AudioPlayControl playControl;
    private UIKaraokePlaySeekView seekView;

    /**
     * 弹幕显示相关
     */
    private DanmakuTextureView danmuView;
    /**
     * Created in initBarrage, so it must exist before the menu callbacks, startDanmuAnimation or
     * stopBarrage run.
     */
    private DanmakuManager barrageController;
    private TextView titleView;
    /**
     * Obtained from ClientServiceLocator in initPlayer; most methods below dereference it without
     * a null check, so they assume initPlayer has run.
     */
    private UgcPlayer player;

    private boolean isDanceUgc;
    /**
     * When true, playNext and playPrevious leave playIndex unchanged unless forceSwitch is set, so
     * the same work plays again; seeded from preferences in readIntentExtras and updated by the
     * menu.
     */
    private boolean singSongCircleEnabled;

    private ArrayList<Parcelable> playlist;     // 播放队列
    /**
     * Read from the "isCamera" extra in bindAllListeners; onAdStart wraps values at or past the
     * end back to 0 and reads index 0 for negative values.
     */
    private int playIndex;                      // 播放队列中正在播放的索引
    /**
     * onMediaReady only shows its error toast while this is true, so no toast appears while the
     * screen is paused.
     */
    private boolean isResumed;                  // 是否执行完成onResume()方法, 用于判断onMediaReady()回调时执行相关逻辑

    private LoadingDialog progressDialog;
    /**
     * One-shot start position, taken from the "currentPosition" extra or captured by onPause3;
     * onStart3 seeks to it once the player reports play and then sets it to 0.
     */
    private int currentPosition;
    /**
     * Set to true before a user-requested previous or next, so the index moves even in
     * sing-song-circle mode; playNext and playPrevious reset it to false after each switch.
     */
    private boolean forceSwitch;
    /**
     * Captured in onPause while the player is playing; onPrepared seeks to it once the state is
     * play and then zeroes it so later prepares start from the beginning.
     */
    private int savedPosition;                          // 保存的播放时间
    private UgcMenuView menuPopup;                         // 菜单
    private RelativeLayout adRootView;

    /**
     * Chooses where leaving the player goes, from the back_id and type extras: type "0" with
     * back_id "12" opens the rank list for key 12, type "2" opens ActivityInfoActivity with id 12,
     * and any other type or an empty back_id goes home. backId must parse as an integer in the
     * first two cases. finish() runs on every path.
     */
    private void exitToTarget() {
        if (!TextUtils.isEmpty(backId)) {
            if (backType.equals("0")) {
                RankXmlActivity.startRankXmlWithKey(this, 1, Integer.parseInt(backId), 1, backName, getIntent().getStringExtra("karaoke_home"));
            } else if (backType.equals("2")) {
                Intent intent = new Intent(this, ActivityInfoActivity.class);
                intent.putExtra("id", Integer.parseInt(backId));
                intent.putExtra("effectName", backName);
                intent.putExtra("karaoke_home", getIntent().getStringExtra("karaoke_home"));
                startActivity(intent);
            } else {
                Navigator.handleHomeIntent(this);
            }
        } else {
            Navigator.handleHomeIntent(this);
        }
        finish();
    }

    /**
     * Paces the barrage: message 4608 posts one flower and 4352 one comment, each handling posting
     * the entry at the current index and re-sending itself, flowers every 3000 ms and comments
     * every 1500 ms. For example, with three comments and commentIndex 0, comments 0, 1 and 2
     * appear 1500 ms apart, then the chain stops because the index equals the size.
     */
    @SuppressLint("HandlerLeak")
    private Handler danmuHandler = new Handler() {
        // 控制发弹幕频率
        @Override
        public void handleMessage(Message msg) {
            // 鲜花
            if (msg.what == 4608) {
                // The size check keeps flowers.get in range; once flowerIndex reaches the list
                // size nothing more is posted and the message is not re-sent.
                if (flowers != null && flowers.size() > 0 && flowerIndex < flowers.size()) {
                    IUgcFlowerModel flowerModel = flowers.get(flowerIndex);
                    String content = flowerModel.getContent();
                    String headImager = flowerModel.getUser().headImage;
                    Logger.error("danmu", "addDanmu----flows");
                    barrageController.addDanmaku(headImager, content);
                    flowerIndex++;
                    danmuHandler.sendEmptyMessageDelayed(4608, 3000);
                } else {
                    if (flowers != null && flowerIndex == flowers.size() - 1) {
                        flowerIndex = 0;
                        danmuHandler.removeMessages(4608);
                    }
                }
            }

            // 评论
            if (msg.what == 4352) {
                // Same pacing as flowers, on the comment list and its own index and delay.
                if (comments != null && comments.size() > 0 && commentIndex < comments.size()) {
                    ICommunityCommentModel commentModel = comments.get(commentIndex);
                    Logger.error("danmu", "addDanmu----comment");
                    String content = commentModel.getContent();
                    String headImage = commentModel.getUser().headImage;
                    barrageController.addDanmaku(headImage, content);
                    commentIndex++;
                    danmuHandler.sendEmptyMessageDelayed(4352, 1500);
                } else {
                    if (comments != null && commentIndex == comments.size() - 1) {
                        commentIndex = 0;
                        danmuHandler.removeMessages(4352);
                    }
                }
            }
        }

    };
    /**
     * Filled from the back_id, back_name and type extras in readIntentExtras and read only by
     * exitToTarget.
     */
    private String backId = null;
    private String backName = null;
    private String backType = null;
    /**
     * Index of the next comment to post; onAdStart resets it to 0 for each new work.
     */
    int commentIndex;
    private ArrayList<ICommunityCommentModel> comments = new ArrayList<ICommunityCommentModel>();
    private ArrayList<IUgcFlowerModel> flowers = new ArrayList<IUgcFlowerModel>();
    /**
     * Counts ACTION_DOWN events of a held left or right key, which arrive repeatedly while it is
     * held; ACTION_UP resets it.
     */
    private int longPressCount = 0;
    /**
     * Index of the next flower to post; onAdStart resets it to 0 for each new work.
     */
    int flowerIndex;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wires the layout views and builds the seek overlay and menu in code. It needs isDanceUgc
     * already read, because setType uses it; that is why bindAllListeners runs before it in
     * onCreate. The click listener on surfaceContainer toggles the control bar.
     */
    private void initViews6() {
        adRootView = (RelativeLayout) findViewById(R.id.adRootView);
        surfaceContainer = (RelativeLayout) findViewById(R.id.surfaceContainer);
        // 点击surface控制界面显示
        surfaceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playControl.isControlsVisible()) {
                    playControl.hideControls();
                } else {
                    playControl.showControls();
                }
            }
        });
        // Shown when playback is stopped from the control bar and hidden again whenever playback
        // resumes, seeks or an ad starts.
        adImageView = (ImageView) findViewById(R.id.ugc_play_pause_img);
        titleView = (TextView) findViewById(R.id.title);
        playControl = (AudioPlayControl) findViewById(R.id.controller);
        playControl.setActivity(this);
        playControl.setUgcListener(this);
        playControl.setControlListener(this);
        playControl.setType(isDanceUgc);
        royalBoxView = (RoyalBoxView) findViewById(R.id.royal_box);

        // The seek overlay starts hidden and is shown by the long-press handling in handleLeftKey
        // and handleRightKey.
        seekView = new UIKaraokePlaySeekView(this);
        seekView.setVisibility(View.GONE);
        seekView.setListener(new UIKaraokePlaySeekView.SeekListener() {
            @Override
            public void onSeek(int seekTime) {
                // A paused player is resumed before seeking, so the jump lands in running playback
                // and the pause image can be hidden.
                if (player.getState() == PlayerState.pause) {
                    player.resume();
                }
                adImageView.setVisibility(View.GONE);
                player.seekTo(seekTime);
            }
        });

        // A fixed 470 by 180 box, scaled to the screen, centered over adRootView.
        RelativeLayout.LayoutParams lq = new RelativeLayout.LayoutParams(me.lxw.dtl.view.ScreenAdapter.scaleInt(470), me.lxw.dtl.view.ScreenAdapter.scaleInt(180));
        lq.addRule(RelativeLayout.CENTER_IN_PARENT);


        seekView.setLayoutParams(lq);
        adRootView.addView(seekView, lq);

        // 菜单
        menuPopup = new UgcMenuView(this);
        menuPopup.setCallback(new UgcMenuView.MenuCallback() {
            @Override
            public void onBack() {
                showDefaultCover();
            }

            @Override
            public void onSingSongCircleChanged(boolean enabled) {
                singSongCircleEnabled = enabled;
            }

            @Override
            public void onCommentShowChanged(boolean enabled) {
                // 弹幕回调
                if (enabled) {
                    barrageController.resume();
                    startDanmuAnimation();
                } else {
                    barrageController.pause();
                }
            }
        });
        // Dismissed right after setup so the menu starts hidden until onMoreClick shows it.
        menuPopup.dismiss();
    }

    /**
     * Read from the "data" preferences; defaults to false when the key was never written.
     */
    public boolean isSingSongCircleEnabled() {
        return getActivityContext().getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isSingSongCircle", false);
    }

    /**
     * Same preference file and key as the static isCommentShow, defaulting to true, so comments
     * show unless switched off.
     */
    public boolean isCommentShowEnabled() {
        return getActivityContext().getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isCommentShow", true);
    }

    /**
     * Refreshes the user when the status state is 0 and reads the back-navigation extras. It also
     * starts each screen with the stored circle mode and forceSwitch false.
     */
    private void readIntentExtras() {
        if (ClientServiceLocator.getUserStatus().getState() == 0) {
            ServiceLocator.getAppModule().getLoginModule().getUserManager().refresh();
        }
        Intent intent = getIntent();
        backId = intent.getStringExtra("back_id");
        backName = intent.getStringExtra("back_name");
        backType = intent.getStringExtra("type");

        singSongCircleEnabled = isSingSongCircleEnabled();
        forceSwitch = false;
    }

    /**
     * The controller is always started and then paused when comments are turned off, so it exists
     * for the menu to resume later.
     */
    private void initBarrage() {
        danmuView = (DanmakuTextureView) findViewById(R.id.dan_mu);
        danmuView.setWillNotDraw(false);
        barrageController = new DanmakuManager(getActivityContext(), danmuView);
        barrageController.start();
        if (!isCommentShowEnabled()) {
            barrageController.pause();
        }
        Logger.error("dai===", "initBarrage");
    }

    /**
     * If either list already holds entries, both pending messages are removed before re-sending,
     * so only one chain per kind runs: comments start after 1500 ms, flowers after 3000 ms.
     * Otherwise both lists are fetched for the current work, and their callbacks start the chains.
     * Because && binds tighter than ||, one non-empty list is enough to take the first branch.
     */
    private void startDanmuAnimation() {
        barrageController.resume();
        if (comments != null && comments.size() > 0 || flowers != null && flowers.size() > 0) {
            Logger.error("danmu", "startAnimationView--comment--flows");
            danmuHandler.removeMessages(4352);
            danmuHandler.removeMessages(4608);
            danmuHandler.sendEmptyMessageDelayed(4352, 1500);
            danmuHandler.sendEmptyMessageDelayed(4608, 3000);
        } else {
            // Requires the player to already have a current work, since its id is read directly.
            CommunityUgcModel model = player.getCurrentUgc();
            loadComments(model.id);
            loadFlowers(model.id);
        }

    }

    /**
     * Removing both messages stops new items from being posted; show followed by pause leaves the
     * barrage visible but frozen.
     */
    private void stopBarrage() {
        danmuHandler.removeMessages(4352);
        danmuHandler.removeMessages(4608);
        barrageController.show();
        barrageController.pause();
    }

    /**
     * 设置控制界面播放/暂停回调监听
     */
    private void setPlayStatusListener() {
        playControl.setOnPlayStatusChangeListener(new AudioPlayControl.PlayStatusListener() {
            @Override
            public void onPause() {
                player.resume();
                adImageView.setVisibility(View.GONE);
            }

            @Override
            public void onPlay() {
                adImageView.setVisibility(View.VISIBLE);
                player.stop();
                onDestroy2();
            }

            @Override
            public void onPrevious() {
                if (playControl.isPlaying()) {
                    // Only the confirm callback switches, with forceSwitch set so the index moves
                    // even in circle mode; the cancel callback is empty and leaves playback as it
                    // is.
                    DialogHelper.showOrderedTextDialog(getString(R.string.sure), getString(R.string.cancle), UgcPlayActivity.this, getString(R.string.verify_is_switch_when_record), new
                            OwnerCallback() {
                                @Override
                                public void bindOwner(ViewNode owner) {
                                    forceSwitch = true;
                                    playPrevious();
                                }
                            }, new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode owner) {

                        }
                    });

                } else {
                    forceSwitch = true;
                    playPrevious();
                }
            }

            @Override
            public void onNext() {
                if (playControl.isPlaying()) {
                    // Same confirmation flow as onPrevious, moving forward instead.
                    DialogHelper.showOrderedTextDialog(getString(R.string.sure), getString(R.string.cancle), UgcPlayActivity.this, getString(R.string.verify_is_switch_when_record), new
                            OwnerCallback() {
                                @Override
                                public void bindOwner(ViewNode owner) {
                                    forceSwitch = true;
                                    playNext();
                                }
                            }, new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode owner) {

                        }
                    });

                } else {
                    forceSwitch = true;
                    playNext();
                }
            }

            @Override
            public void onCameraClick() {

            }

            @Override
            public void onMoreClick() {
                playControl.hasFocus();
                menuPopup.show();
            }
        });
    }

    /**
     * 初始化UGC播放器
     */
    private void initPlayer() {
        player = ClientServiceLocator.getUgcPlayer();
        if (playControl != null) {
            playControl.setPlayeng(player);
        }

        UgcPlayCallback callback = new UgcPlayCallback() {
            // Lives only inside the callback: created lazily by setPlaylist and released by
            // clearPictures.
            SlideShowView slideShowView;

            @Override
            public void onPrepared() {
                // In stop state any slideshow is cleared. In play state the pause button is reset
                // and savedPosition is applied once; for example, 42000 saved in onPause becomes a
                // seekTo(42000) and is then zeroed.
                PlayerState state = player.getState();
                if (state == PlayerState.stop && slideShowView != null) {
                    clearPictures();
                }

                if (state == PlayerState.play) {
                    playControl.resetPauseButton();
                    if (savedPosition > 0) {
                        player.seekTo(savedPosition);
                        com.ralnenix.logging.Logger.debug("currentPosition:" + savedPosition);
                        savedPosition = 0;
                    }
                }
            }

            @Override
            public void onMediaReady() {
                // Tears down everything before finishing: the barrage timers, the slideshow and
                // the player; the toast is skipped when the screen is not resumed.
                if (isResumed) {
                    ToastHelper.showAppMessage(UgcPlayActivity.this, getResources().getString(R.string.ugcplay_playerror));
                }
                stopBarrage();
                clearPictures();
                if (player != null) {
                    player.stop();
                }
                finish();
            }

            @Override
            public void onMediaLoading() {
                showLoading();
            }

            @Override
            public void onMediaError() {
                hideLoading();
            }

            @Override
            public void onProgress(int current) {

            }

            @Override
            public void setPlayViewSize(View playView, int outWidth, int outHeight) {
                adjustVideoSize(playView, outWidth, outHeight);
                Logger.error("dai===", "onViewSizeChanged");
            }

            @Override
            public void setPlayViewTitle(View playView, String title) {
                // The title argument is not used; the view is placed exactly as addPlayView does
                // it.
                addPlayView(playView);
            }

            // The play log uses song id 0 when the UGC has no song, and both results are ignored. Its
            // playtime is the work's length, which the player returns from getPosition.
            @Override
            public void showMessage(String msg, int errorid) {
                UgcBusiness.getInstance().sendPlayLog(new SendPlayLogParams(msg, errorid, player.getPosition(), player.getCurrentUgc().song != null ? player.getCurrentUgc().song.id : 0, 0), new
                        ResultCallback<BaseHttpRespons>() {
                            @Override
                            public void onSuccess(BaseHttpRespons respons) {

                            }

                            @Override
                            public void onFailure(String code, String failString) {

                            }
                        });
            }

            @Override
            public void setPlaylist(ArrayList<String> playlist) {
                clearPictures();
                if (slideShowView == null) {
                    slideShowView = new SlideShowView(UgcPlayActivity.this);
                }
                if (playlist != null && playlist.size() > 0) {
                    slideShowView.setBackgroundColor(0xff000000);
                    slideShowView.reset2();
                    slideShowView.setImages(playlist);
                } else {
                    slideShowView.setBackgroundResource(R.drawable.karaoke_tv_guc_bj);
                }
                RelativeLayout.LayoutParams lq = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                surfaceContainer.removeAllViews();
                surfaceContainer.addView(slideShowView.getView(), lq);
                Logger.error("dai===", "onAddAudioPictures");
            }

            @Override
            public void addPlayView(View view) {
                RelativeLayout.LayoutParams lq = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lq.addRule(RelativeLayout.CENTER_IN_PARENT);
                surfaceContainer.removeAllViews();
                surfaceContainer.addView(view, lq);
                Logger.error("dai===", "addPlayView");
            }

            @Override
            public void removePlayView(View view) {
                // Removes only the given view, leaving any other child in place.
                surfaceContainer.removeView(view);
                Logger.error("dai===", "removePlayView");
            }

            @Override
            public void onStart3() {
                // Applies the one-shot currentPosition once playing, then syncs the control bar's
                // time. This is separate from savedPosition, which onPrepared applies.
                if (player.getState() == PlayerState.play) {
                    if (currentPosition != 0) {
                        player.seekTo(currentPosition);
                        com.ralnenix.logging.Logger.debug("-------------------currentPosition :" + currentPosition);
                        currentPosition = 0;
                    }
                    playControl.setCurrentTime(player.getCurrentPosition());
                }
            }

            @Override
            public void onStop3() {
                // the length of the work (the player returns it from getPosition)
                seekView.setTotalTime(player.getPosition());
                // Both the overlay and the control bar get the same total, so their seek ranges
                // match.
                playControl.setTotalTime(player.getPosition());
            }

            // Nulling the field after stop makes the next setPlaylist build a fresh slideshow.
            private void clearPictures() {
                if (slideShowView != null) {
                    surfaceContainer.removeView(slideShowView.getView());
                    slideShowView.stop();
                    slideShowView = null;
                    Logger.error("dai===", "removeAudioPictures");
                }
            }

            @Override
            public void onError() {
                if (playControl != null) {
                    playControl.dismissShareDialog();
                }
                if (playControl.isPlaying()) {
                    playControl.restartEngine();
                    playControl.setCameraText(getActivityContext().getString(R.string.uitext_square_player_open_camera));
                    playControl.dismissSongDialog();
                } else {
                    playNext();
                }
            }
        };
        player.setCallback(callback);
    }

    /**
     * Dismisses only the royal box, not the whole control bar.
     */
    private void hidePlayControl() {
        if (playControl != null) {
            playControl.dismissRoyalBox();
        }
    }

    /**
     * Only rearms the hide timer when the controls are already visible; hidden controls stay
     * hidden.
     */
    private void showControlsTimed() {
        // 控制界面显示时, 延时隐藏
        if (playControl != null && playControl.isControlsVisible()) {
            playControl.scheduleHide(5000);
        }
    }

    /**
     * 导航方法, 将当前UGC作为播放队列的唯一元素, 开始播放
     *
     * @param activity 当前界面
     * @param ugcId    UGCID
     * @param ugcName  UGC名称
     * @param songId   songID
     */
    public static void startUgcPlay(Activity activity, String ugcId, String ugcName, String songId, String backId, String backName, String backType, String karaokeHome) {
        ArrayList<Parcelable> list = new ArrayList<Parcelable>();
        CommunityUgcModel model = new CommunityUgcModel();
        model.id = Integer.parseInt(ugcId);
        model.name = ugcName;
        model.song = new CommunityUgcModel.SongModel();
        model.song.id = Integer.parseInt(songId);
        list.add(model);
        Intent intent = new Intent(activity, UgcPlayActivity.class);
        intent.putParcelableArrayListExtra("playlist", list);
        intent.putExtra("index", 0);
        intent.putExtra("isHomePage", false);
        intent.putExtra("back_id", backId);
        intent.putExtra("back_name", backName);
        intent.putExtra("type", backType);
        intent.putExtra("karaoke_home", karaokeHome);
        ActivityUtils.startActivity(activity, intent);
    }

    /**
     * Same one-item playlist as startUgcPlay, but with rank extras in place of back_* extras;
     * back_id stays null, so exitToTarget from a screen opened here goes home.
     */
    public static void startFromRank(Activity activity, String ugcId, String ugcName, String songId, String loadMoreType, String rankId, String rankName, String rankType, String
            karaokeHome) {
        ArrayList<Parcelable> list = new ArrayList<Parcelable>();
        CommunityUgcModel model = new CommunityUgcModel();
        model.id = Integer.parseInt(ugcId);
        model.name = ugcName;
        model.song = new CommunityUgcModel.SongModel();
        model.song.id = Integer.parseInt(songId);
        list.add(model);
        Intent intent = new Intent(activity, UgcPlayActivity.class);
        intent.putParcelableArrayListExtra("playlist", list);
        intent.putExtra("index", 0);
        intent.putExtra("isHomePage", false);
        intent.putExtra("rank_loadMoreType", loadMoreType);
        intent.putExtra("rank_id", rankId);
        intent.putExtra("rank_name", rankName);
        intent.putExtra("rank_type", rankType);
        intent.putExtra("karaoke_home", karaokeHome);
        ActivityUtils.startActivity(activity, intent);
    }


    /**
     * @param playlist 播放列表
     * @param index    当前播放的索引
     */
    public static void startPlaylist(Activity activity, ArrayList<CommunityUgcModel> playlist, int index, boolean isHomePage) {
        Intent intent = new Intent(activity, UgcPlayActivity.class);
        intent.putParcelableArrayListExtra("playlist", playlist);
        intent.putExtra("isCamera", index);
        intent.putExtra("isHomePage", isHomePage);
        ActivityUtils.startActivityForResult2(activity, intent, 100);
    }

    /**
     * Same as startPlaylist, plus the playType and effectName extras.
     */
    public static void startPlaylistWithEffect(Activity activity, ArrayList<CommunityUgcModel> playlist, int index, boolean isHomePage, int playType, String effectName) {
        Intent intent = new Intent(activity, UgcPlayActivity.class);
        intent.putParcelableArrayListExtra("playlist", playlist);
        intent.putExtra("isCamera", index);
        intent.putExtra("isHomePage", isHomePage);
        intent.putExtra("playType", playType);
        intent.putExtra("effectName", effectName);
        ActivityUtils.startActivityForResult2(activity, intent, 100);
    }

    /**
     * 调整播放视频尺寸
     */
    private void adjustVideoSize(View playView, int width, int height) {
        int screenHeight = ScreenUtils.getScreenHeight(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.height = screenHeight;
        if (width > height) {
            // 如果高度小于宽度, 选择4:3全屏
            params.width = screenHeight * 4 / 3;
        } else {
            // 如果高度大于宽度, 选择3:4全屏
            params.width = screenHeight * 3 / 4;
        }
        playView.setLayoutParams(params);
    }

    /**
     * 获取UGC信息及打赏贵宾列表
     */
    private void loadUgcInfo(CommunityUgcModel model) {
        UgcBusiness.getInstance().getUgcInfo(new PlayUrlsParams(model.id), new ResultCallback<UgcGetInfoResponse>() {
            @Override
            public void onSuccess(UgcGetInfoResponse data) {
                playControl.setUgcData(data.ugc, data.contributionInfo);
                if (data.contributionInfo != null && data.contributionInfo.vipList != null) {
                    royalBoxView.showRoyalBoxes(data.contributionInfo.vipList);
                }
            }

            @Override
            public void onFailure(String code, String failString) {
                ToastHelper.showAppMessage(getActivityContext(), failString);
            }
        });
    }

    /**
     * 是否显示评论
     */
    public static boolean isCommentShow(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isCommentShow", true);
    }

    /**
     * 加载鲜花数据
     */
    private void loadFlowers(int sourceId) {
        ClientServiceLocator.getCommunityBusiness().loadUgcFlowers(sourceId, 0, 0, 50, new TypedCallback<UgcFlowerList>() {

            @Override
            public void onTypedResult(UgcFlowerList value, Object ex) {
                flowers = value.getFlowers();
                danmuHandler.sendEmptyMessageDelayed(4608, 1000);
            }

            @Override
            public void onError(ErrorResult error, Object ex) {

            }

            @Override
            public void onComplete(Object ex) {

            }

        }, "");
    }

    @Override
    public void onGiftSent() {
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!royalBoxView.isShown()) {
                    loadUgcInfo(bindAdListener());
                }
            }
        }, 100);
    }


    @Override
    public void onResume2() {

    }

    @Override
    public void onHide() {
        if (adController.isOnlineAdPlaying()) {
            adController.stopOnlineAd();
        }

    }

    @Override
    public void onPause3() {
        if (player != null && player.getState() == PlayerState.play) {
            currentPosition = player.getCurrentPosition();
        }
        player.stop();
    }

    @Override
    public void clearRoomView() {

    }

    @Override
    public void onAdStart() {
        attachAdView(adRootView);
        adImageView.setVisibility(View.GONE);
        playControl.resetPauseButton();
        com.ralnenix.logging.Logger.info("==========playIndex" + playIndex);
        // For example, with three items and playIndex 3, playback restarts at item 0.
        if (playIndex >= playlist.size()) {
            playIndex = 0;
        }
        int index = playIndex < 0 ? 0 : playIndex;
        CommunityUgcModel model = (CommunityUgcModel) playlist.get(index);
        titleView.setText(model.name);
        player.setUgc(model);

        // 开始播放UGC
        player.play();
        // 加载UGC信息
        loadUgcInfo(model);
        if (isCommentShow(this)) {
            danmuHandler.removeCallbacksAndMessages(null);
            barrageController.show();
            commentIndex = 0;
            flowerIndex = 0;
            flowers.clear();
            comments.clear();
            startDanmuAnimation();
        }
    }


    @Override
    public void onCountdownOver() {

    }

    /**
     * 播放上一首
     */
    protected void playPrevious() {
        player.stop();
        if (!singSongCircleEnabled || forceSwitch) {
            playIndex--;
        }
        if (playIndex < 0) {
            if (playlist.size() > 0) {
                playIndex = 0;
            }
        }
        resumeAdOrStart();
        forceSwitch = false;
    }

    @Override
    public void addCameraView(View cameraView) {

    }

    @Override
    public void removeCameraView(View cameraView) {

    }

    @Override
    protected boolean onUpKey() {
        return super.onUpKey();
    }

    @Override
    protected boolean shouldConsumeClick() {
        boolean handled = false;
        if (adController.isOnlineAdPlaying()) {
            handled = false;
        } else {
            if (!playControl.isControlsVisible() && !menuPopup.isShowing()) {
                playControl.showControls();
                handled = true;
            } else {
                handled = super.shouldConsumeClick();
            }
        }
        return handled;
    }

    @Override
    protected boolean onDownKey() {
        return super.onDownKey();
    }

    @Override
    protected boolean shouldConsumeMenu() {
        boolean handled = false;
        if (!playControl.isControlsVisible() && !menuPopup.isShowing()) {
            playControl.showControls();
            handled = true;
        } else {
            playControl.hideControls();
            handled = super.shouldConsumeMenu();
        }
        return handled;
    }

    /**
     * 播放下一首
     */
    protected void playNext() {
        playControl.dismissSongDialog();
        hidePlayControl();
        player.stop();
        if (!singSongCircleEnabled || forceSwitch) {
            playIndex++;
        }
        if (playIndex >= playlist.size()) {
            playIndex = 0;
        }
        resumeAdOrStart();
        forceSwitch = false;
    }

    /**
     * A paused player resumes; in every other state play() is called. Each branch then rearms the
     * control bar's auto-hide.
     */
    public void resumePlayback() {
        if (player != null && player.getState() == PlayerState.pause) {
            player.resume();
            showControlsTimed();
        } else if (player != null && player.getState() == PlayerState.stop) {
            player.play();
            showControlsTimed();
        } else if (player != null) {
            player.play();
            showControlsTimed();
        }
    }

    @Override
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void onStateChanged(boolean connected, boolean wifi) {
        if (connected) {
            resumePlayback();
        }
    }

    @Override
    protected boolean handleLeftKey(KeyEvent event) {
        boolean handled = true;
        boolean controlsVisible = playControl.isControlsVisible();
        if (controlsVisible || menuPopup.isShowing() || playControl.isPlaying()) {
            handled = super.handleLeftKey(event);
        } else {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                longPressCount++;
                if (longPressCount > 5) {
                    ToastHelper.getInstance().cancel();
                    seekView.showBackward(player.getCurrentPosition());
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (longPressCount < 5) {
                    ToastHelper.showMessage(UgcPlayActivity.this, "长按“左”键可快退");
                    longPressCount = 0;
                } else {
                    longPressCount = 0;
                }
            }
        }
        return handled;
    }

    @Override
    protected boolean handleRightKey(KeyEvent event) {
        boolean handled = true;
        boolean controlsVisible = playControl.isControlsVisible();
        if (controlsVisible || menuPopup.isShowing() || playControl.isPlaying()) {
            handled = super.handleRightKey(event);
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                longPressCount++;
                if (longPressCount > 5) {
                    ToastHelper.getInstance().cancel();
                    seekView.showForward(player.getCurrentPosition());
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (longPressCount < 5) {
                    ToastHelper.showMessage(UgcPlayActivity.this, "长按“右”键可快进");
                    longPressCount = 0;
                } else {
                    longPressCount = 0;
                }
            }
        }
        return handled;
    }

    @Override
    public void hideLoading() {
        if (this != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showControlsTimed();
        }
    }

    @Override
    public TextWidget getGiftPanel() {
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && playControl.isControlsVisible()) {
            handled = super.dispatchKeyEvent(event);
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) { // 显示/隐藏控制界面
            if (playControl.isControlsVisible()) {
                playControl.hideControls();
                if (adController.isOnlineAdPlaying()) {
                    adController.stopOnlineAd();
                }

            } else {
                playControl.showControls();
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public void onAdFinished() {
        if (player.getState() == PlayerState.pause) {
            adImageView.setVisibility(View.GONE);
            player.resume();
            playControl.setPauseButtonImage(false);
        } else {
            adImageView.setVisibility(View.VISIBLE);
            playControl.togglePlay();
        }
    }

    @Override
    public void finishActivity() {
        if (handleBackPress()) {
            exitToTarget();
        }
    }

    /**
     * Has an effect only when the controls are already visible, and then just shows them again.
     */
    public void showDefaultCover() {
        if (playControl.isControlsVisible()) {
            playControl.showControls();
        }
    }

    /**
     * Returns the player's current work, or null before initPlayer has run.
     */
    public CommunityUgcModel bindAdListener() {
        return player == null ? null : player.getCurrentUgc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1003) {
            finish();
        } else if (resultCode == 1001) {
            playNext();
        } else if (resultCode == 1002) {
            resumeAdOrStart();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (playControl.isControlsVisible()) {
            playControl.hideControls();
            playControl.dismissShareDialog();
        } else {
            finishActivity();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a translucent window format.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        AppUtils.keepScreenOn(this);
        AudioFocusManager.getInstance(this).requestAudioFocus();
        setContentView(R.layout.activity_ugc_play);
        bindAllListeners();
        readIntentExtras();
        initViews6();
        initBarrage();
        initPlayer();
        setPlayStatusListener();
        initAd(false);
    }

    @Override
    protected void onDestroy() {
        AudioFocusManager.getInstance(this).abandonAudioFocus();
        if (player != null) {
            player.stop();
        }
        if (playControl != null) {
            playControl.destroy();
        }
        if (barrageController != null) {
            barrageController.hide();

        }
        if (danmuHandler != null) {
            danmuHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        adStarted = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        adStarted = true;
        isResumed = false;
        ResourceCleaner.getInstance().clean();
        hideLoading();
        if (finishOnPause) {
            finish();
        }

        if (adStarted) {
            if (player != null && player.getState() == PlayerState.play) {
                savedPosition = player.getCurrentPosition();
                player.stop();
            }
        } else {
            if (player != null && player.getState() != PlayerState.stop) {
                savedPosition = player.getCurrentPosition();
                player.stop();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (adStarted) {
            adStarted = false;
            player.play();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ResourceCleaner.getInstance().register(this, "UgcPlayActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reads the playlist, the start index (under the "isCamera" key, default 0), isDanceUgc and
     * the one-shot start position. onCreate calls it before initViews6.
     */
    protected void bindAllListeners() {
        Intent intent = getIntent();
        playlist = intent.getParcelableArrayListExtra("playlist");
        playIndex = intent.getIntExtra("isCamera", 0);
        isDanceUgc = intent.getBooleanExtra("isDanceUgc", false);
        currentPosition = intent.getIntExtra("currentPosition", 0);
    }


    /**
     * On success the comment list is replaced and the comment chain starts after 1000 ms. On error
     * the list is left unchanged and no chain starts.
     */
    public void loadComments(int sourceId) {
        ClientServiceLocator.getCommunityBusiness().loadUgcComments(sourceId, 0, 0, 50, new TypedCallback<CommunityCommentList>() {


            @Override
            public void onTypedResult(CommunityCommentList value, Object ex) {
                comments = value.getComments();
                danmuHandler.sendEmptyMessageDelayed(4352, 1000);
            }

            @Override
            public void onError(ErrorResult error, Object ex) {

            }

            @Override
            public void onComplete(Object ex) {

            }
        }, "");


    }

}
