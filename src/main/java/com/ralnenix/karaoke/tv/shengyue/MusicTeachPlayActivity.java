/*
 * Plays a list of teaching videos on a TV remote, and gates each item behind login and payment
 * checks before playback starts. The list comes from the intent, either as a parcelable list with
 * a start index or as a single JSON link item. An item goes through resumeAdOrStart, then the base
 * class, then onAdStart and playVideo. The VideoPlayerPresenter calls back through the PlayerView
 * methods to update the time texts, seek view and menu. Remote keys, voice commands and a 5-second
 * handler timer share flags such as keyPressCount, seekAllowed and restoreMenu to switch between
 * the menu, playlist, mode switch and long-press seeking.
 */
package com.ralnenix.karaoke.tv.shengyue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.advertisement.BaseAdOnlinePlayActivity;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.impls.exoplayer.engine.PlaybackEngine;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.play.ui.UIKaraokePlaySeekView;
import com.ralnenix.karaoke.tv.shengyue.adapter.PlayListAdapter;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.AudioFocusManager;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.CountdownViews;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.SingedSongDao;
import com.ralnenix.karaoke.config.ResourceCleaner;
import com.ralnenix.logging.Logger;
import com.ralnenix.shenyue.player.PlayerView;
import com.ralnenix.shenyue.player.VideoPlayerPresenter;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.talbezo.karaoke.util.ScreenUtils;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.listview.TlcyListView;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;
import java.util.Random;

public class MusicTeachPlayActivity extends BaseAdOnlinePlayActivity implements
        PlaybackEngine, TeachDanceMenu.MenuListener, PlayerView {
    private RelativeLayout rootLayout;
    protected VideoPlayerPresenter player;
    private UIKaraokePlaySeekView seekView;
    private ImageView tipImage;
    private TextView titleView;
    private RelativeLayout playViewContainer;
    private RelativeLayout audioBgLayout;
    private NetworkImageView coverImage;

    private RelativeLayout playListLayout;
    private TlcyListView playListView;

    private ImageView menuTipImage;

    LinearLayout menuLayout;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView durationText;
    private RelativeLayout switchLayout;
    private TextView switchText;

    /**
     * Index into videoList of the item to play. The next, previous and random helpers wrap or pick
     * it, and resumeAdOrStart checks it is in bounds before use.
     */
    int playIndex;
    VideoModel currentVideo;
    /**
     * Play mode passed to player.setPlayTypeIndex. switchPlayMode cycles it among 0, 1 and, when
     * cycleModeEnabled, 3.
     */
    private int playMode;
    private boolean cycleModeEnabled;
    private int playType;

    /**
     * Set by showPaused. While true, onPlayComplete does not advance for completion types 0, 1 and
     * 2.
     */
    private boolean playError = false;
    LoadingDialog confirmDialog;

    /**
     * While true, showDialog returns at once. onAdStart clears it before each new item.
     */
    boolean dialogBlocked = false;
    /**
     * Cleared while a seek preview is held on the remote and set again on key release or seek.
     * showDialog shows the loading dialog only when this is true, so no spinner covers the seek
     * bar during scrubbing.
     */
    boolean seekAllowed = true;
    private PlayListAdapter playListAdapter;
    /**
     * Menu position that receives focus when the menu comes back. showMenu saves the current focus
     * here before collapsing the menu.
     */
    private int savedMenuIndex = 2;

    /**
     * Counts ACTION_DOWN events of one held left/right key. Key auto-repeat delivers repeated
     * downs, so a count above 5 marks a long press. Release resets it to 0.
     */
    int keyPressCount = 0;
    private boolean tipShown = false;
    /**
     * Time of the last near-end skip in onNextSegmentKey, used to allow at most one skip per 5
     * seconds.
     */
    private long lastSkipTime = 0L;
    /**
     * Position in milliseconds to seek to. onProgressUpdate applies it once when nonzero and then
     * resets it to 0. onResume also seeks to it.
     */
    private int pendingSeek = 0;

    private LoginStatusListener loginListener;
    private LoginStatusListener linkLoginListener;

    private ArrayList<VideoModel> videoList = new ArrayList<VideoModel>();

    private boolean autoPlay = true;
    private TeachDanceMenu menuController;
    private String listContent = null;
    private String backContent = null;


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (null != menuController
                            && menuController.getMenuState() == View.VISIBLE
                            && (null == playListLayout || View.VISIBLE != playListLayout
                            .getVisibility())) {
                        showMenu();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 是否是从页面链接过来的
     */
    private boolean fromLink = false;

    /**
     * Focuses the saved menu entry and starts the hide timer. When the screen was opened from a
     * link by a user who is not logged in, this waits for a login status change first. Either way
     * it registers a limit listener that opens the login dialog, which onDestroy clears again. It
     * relies on menuController already existing.
     */
    private void startPlayback() {
        if (fromLink && !ServiceLocator.getAccountModule().getLoginService().isLoggedIn()) {
            linkLoginListener = new LoginStatusListener() {
                @Override
                public void onStatusChanged() {
                    menuController.requestFocusAt(savedMenuIndex);
                    resetHideTimer();
                }
            };
            ServiceLocator.getAccountModule().getLoginService().addLoginListener(linkLoginListener);
        } else {
            if (player != null) {
                player.clearVideoInfo();
            }
            menuController.requestFocusAt(savedMenuIndex);
            resetHideTimer();
        }

        TvConfigManager.getInstance().setLimitListener(new TvConfigManager.LimitListener() {//限制使用的通知
            @Override
            public void onLoginLimited() {
                showLoginDialog();
            }

            @Override
            public void onBindingLimited() {

            }
        });
    }

    /**
     * Builds videoList from the intent. A non-empty "data" extra is parsed as JSON: linkType
     * becomes the single item's id and linkName its name, and fromLink is set. Otherwise the
     * "list" parcelable extra is used. An empty or missing list shows an error toast and finishes
     * the activity. Only a non-empty list reads index, playtype and the back/list JSON extras used
     * by handleBack.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            JsonAccessorImpl json = new JsonAccessorImpl(data);
            int id = json.getInt("linkType");
            String name = json.getString("linkName");
            VideoModel videoModel = new VideoModel();
            videoModel.id = id;
            videoModel.name = name;
            videoList = new ArrayList<VideoModel>();
            videoList.add(videoModel);

            fromLink = true;
        } else {
            videoList = intent.getParcelableArrayListExtra("list");
        }
        if (videoList == null || videoList.isEmpty()) {
            Toast.makeText(this, R.string.teachplay_playerror,
                    Toast.LENGTH_SHORT).show();
            if (player != null) {
                player.pause();
            }
            finish();
        } else {
            playIndex = intent.getIntExtra("index", 0);
            playType = intent.getIntExtra("playtype", 0);
            backContent = intent.getStringExtra("back_content");
            listContent = intent.getStringExtra("list_content");
        }
    }

    /**
     * When the menu is absent or VISIBLE, this returns systemFocus. Otherwise it calls hideMenu
     * and returns hasFocus. In both cases it first restarts the hide timer.
     */
    private FocusState resolveFocusState() {
        resetHideTimer();
        FocusState state;
        if (menuController == null || menuController.getMenuState() == View.VISIBLE) {
            state = FocusState.systemFocus;
        } else {
            hideMenu();
            state = FocusState.hasFocus;
        }
        return state;
    }

    /**
     * Removing any pending message first keeps exactly one timer alive, so a menu shown 4 s ago
     * and touched now collapses 5 s after this call, not 1 s later.
     */
    private void resetHideTimer() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 5000L);
    }

    /**
     * Pauses and then replays the same playIndex through the full login/payment gate.
     */
    private void restartPlayback() {
        stopPlayer();
        resumeAdOrStart();
    }

    private void stopPlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * The seek view stays hidden until a long press shows it. A seek applies only while the player
     * is in the play state, and if the player then reports pause it is reset. The seek also sets
     * seekAllowed again so the loading dialog can show.
     */
    private void initSeekView() {
        seekView = (UIKaraokePlaySeekView) findViewById(R.id.seek_view);
        seekView.setVisibility(View.GONE);

        seekView.setListener(new UIKaraokePlaySeekView.SeekListener() {
            @Override
            public void onSeek(int position) {
                seekAllowed = true;
                if (player != null && player.getState() == PlayerState.play) {
                    adImageView.setVisibility(View.GONE);
                    player.seekTo(position);
                    if (player.getState() == PlayerState.pause) {
                        player.reset();
                    }
                }
            }
        });
    }

    /**
     * The pause branch of onAdFinished hides the pause image and calls player.reset(). This is
     * used to leave the paused state after a seek key is released.
     */
    private void resumeIfPaused() {
        if (player != null && player.getState() == PlayerState.pause) {
            onAdFinished();
        }
    }

    /**
     * Collapses the menu controller by passing false to setVisibleOrGone, hides the title and
     * shows the progress layout (menuLayout). Reading getFocusedIndex before collapsing lets
     * requestFocusAt(savedMenuIndex) return to the same entry later.
     */
    private void showMenu() {
        if (menuController.isVisible()) {
            savedMenuIndex = menuController.getFocusedIndex();
        }
        menuController.setVisibleOrGone(false);
        titleView.setVisibility(View.GONE);
        menuTipImage.bringToFront();
        menuLayout.setVisibility(View.VISIBLE);
        setPlayListVisible(false);
    }

    /**
     * Reverses showMenu: passes true to setVisibleOrGone, shows the title and hides the progress
     * layout and its tip image.
     */
    private void hideMenu() {
        menuController.setVisibleOrGone(true);
        titleView.setVisibility(View.VISIBLE);
        menuTipImage.setVisibility(View.GONE);
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * A menu state of VISIBLE means the controller is expanded, so it is collapsed. Otherwise it
     * is expanded and the 5-second timer restarts.
     */
    private void toggleMenu() {
        if (menuController.getMenuState() == View.VISIBLE) {
            showMenu();
        } else {
            hideMenu();
            resetHideTimer();
        }
    }


    /**
     * Passes 1 as the last argument when AppConfig.needBind is set, otherwise 0.
     */
    private void showLoginDialog() {
        LoginManager.getInstance().loginForResult(getActivityContext(), new LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        }, AppConfig.needBind ? 1 : 0);
    }

    /**
     * Stores one last-played record in preferences under recordPlayId and recordPlayProgress. The
     * progress is the player position in milliseconds from onPause, or 0 when an item starts.
     */
    private void savePlayRecord(int id, int duration) {
        PreferenceHelper.getInstance(this).putInt(
                "recordPlayId", id);
        PreferenceHelper.getInstance(this).putInt(
                "recordPlayProgress", duration);
    }

    /**
     * Starts the activity for result with request code 100. The list is passed as parcelables, and
     * index selects the first item.
     */
    public static void launch(Activity activity,
                              ArrayList<VideoModel> videoList, int index, int type) {
        Intent intent = new Intent(activity,
                MusicTeachPlayActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("playtype", type);
        intent.putParcelableArrayListExtra("list", videoList);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Returns early when handleUnbindAndUnLogin(false) reports true. Otherwise it marks the item
     * as playing in the menu and in PlayingVideoHolder. It pauses a running item before setItem so
     * the new item replaces it, then starts playback and resets the saved progress to 0.
     */
    private void playVideo(VideoModel videoModel) {
        if (TvConfigManager.getInstance().handleUnbindAndUnLogin(false)) return;
        menuController.setPlayId(videoModel.id);

        showTitle(videoModel.name);
        PlayingVideoHolder.getInstance().setPlayingId(videoModel.id);
        autoPlay = false;

        if (player.getState() == PlayerState.play) {
            player.pause();
        }
        player.setItem(videoModel);
        player.start();
        savePlayRecord(videoModel.id, 0);
    }

    /**
     * The playlist and the progress layout take turns: showing one hides the other. Nothing
     * changes if the layout is absent.
     */
    private void setPlayListVisible(boolean visible) {
        if (playListLayout != null) {
            if (visible) {
                menuLayout.setVisibility(View.GONE);
            } else {
                menuLayout.setVisibility(View.VISIBLE);
            }
            playListLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * While the mode switch is shown, right moves to the next play mode and consumes the key.
     * Otherwise the base handles it.
     */
    @Override
    protected boolean onRightKey() {
        boolean flag = true;
        if (switchLayout.getVisibility() == View.VISIBLE) {
            switchPlayMode(true);
        } else {
            flag = super.onRightKey();
        }
        return flag;
    }

    @Override
    protected boolean onLeftKey() {
        boolean flag = true;
        if (switchLayout.getVisibility() == View.VISIBLE) {
            switchPlayMode(false);
        } else {
            flag = super.onLeftKey();
        }
        return flag;
    }

    /**
     * Finds playMode in the mode array and steps one place, clamped at both ends. Example: without
     * cycle mode the array is {0,1}. From 0, "next" gives 1, and "next" again stays at 1. If
     * playMode is not in the array, i ends at the array length, so either direction lands on the
     * last entry. The label is updated and the mode is pushed to the player.
     */
    private void switchPlayMode(boolean isNext) {
        int[] modes = cycleModeEnabled ? new int[]{0, 3, 1}
                : new int[]{0, 1};
        int i = 0;
        for (; i < modes.length; i++) {
            if (modes[i] == playMode) {
                break;
            }
        }
        if (isNext) {
            i = i + 1 >= modes.length ? modes.length - 1 : i + 1;
        } else {
            i = i - 1 < 0 ? 0 : i - 1;
        }
        playMode = modes[i];
        switch (playMode) {
            case 0:
                switchText
                        .setText(R.string.group_cancel);
                break;
            case 1:
                switchText.setText(R.string.dance_play_single);
                break;
            case 3:
                switchText
                        .setText(R.string.squaredance_cycleplay);
                break;
        }
        player.setPlayTypeIndex(playMode);
    }

    @Override
    protected void resumeAdOrStart() {
        if (null != videoList && videoList.size() > playIndex && playIndex >= 0) {
            currentVideo = videoList.get(playIndex);
            if (currentVideo.onlineFee != 0 && !LoginServiceManager.getInstance().isDelegateLoggedIn()) {
                showLoginDialog();
            } else {
                PaymentHelper paymentHelper = new PaymentHelper(this, currentVideo.id, PaymentHelper.PlaySource.ONLINE_SOURCE, PaymentHelper.MediaType.VIDEO_TYPE, 0, 0);
                paymentHelper.setFinishOnSuccess(true);
                paymentHelper.setCallback(new PaymentHelper.PaymentCallback() {
                    @Override
                    public void onPaySuccess() {
                        MusicTeachPlayActivity.super.resumeAdOrStart();
                    }

                    @Override
                    public void onPayFailed() {
                        ToastHelper.showAppMessage(getActivityContext(), "");
                    }

                    @Override
                    public void onPayCancelled() {
                        ToastHelper.showAppMessage(getActivityContext(), "");
                    }
                });
                paymentHelper.checkPaymentState();
            }
        }
    }

    @Override
    public void onAdStart() {
        if (restoreMenu) {
            hideMenu();
            resetHideTimer();
        } else {
            restoreMenu = true;
        }
        attachAdView(rootLayout);
        showDefaultCover();
        dialogBlocked = false;

        stopPlayer();
        adImageView.setVisibility(View.GONE);
        if (null != videoList && videoList.size() > playIndex && playIndex >= 0) {
            currentVideo = videoList.get(playIndex);
            playVideo(currentVideo);
        }
    }

    /**
     * Toggle-like: onAdFinished starts a stopped item, resumes a paused one, or stops a playing
     * one and pauses the ad.
     */
    @Override
    public void onPlayClick() {
        onAdFinished();
    }

    @Override
    public void onNextSelectClick() {
        bindAdListener();
    }

    @Override
    public void onPreSelectClick() {
        onCountdownOver();
    }

    /**
     * Opens or closes the playlist. On open it cancels the hide timer so the menu does not
     * collapse while browsing. It builds a fresh adapter marking playIndex and selects that row. A
     * row click plays that position with restoreMenu cleared, so onAdStart leaves the menu as it
     * is.
     */
    @Override
    public void onChooseClick() {
        if (playListLayout != null) {
            if (playListLayout.getVisibility() == View.GONE) {
                toggleMenu();
                menuLayout.setVisibility(View.GONE);
                setPlayListVisible(true);

                handler.removeMessages(1);
                playListView.setAnimation(true);
                playListAdapter = new PlayListAdapter(getActivityContext(),
                        playIndex);
                playListAdapter.setItems(videoList);
                playListView.setAdapter(playListAdapter);
                playListView.requestFocus();
                playListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                playIndex = position;
                                playListAdapter
                                        .setCurrentPosition(playIndex);
                                restoreMenu = false;
                                resumeAdOrStart();
                            }
                        });
                playListView.setSelection(playIndex);
                playListAdapter.setCurrentPosition(playIndex);
                playListView.requestFocus();
            } else {
                setPlayListVisible(false);
            }
        }
    }

    @Override
    public void onPlayerStateChanged() {
        PlayerState state = player.getState();
        menuController.setPlayState(state);
    }

    @Override
    public void onPlayComplete(int type) {
        Logger.error("wlong", "musicTeachPlay--------------onPlayComplete--action=" + type);

        if (type == 2) {
            if (!playError)
                bindAllListeners();
        } else if (type == 0) {
            if (!playError)
                bindAdListener();
        } else if (type == 1) {
            if (!playError)
                restartPlayback();
        } else {
            bindAdListener();
        }
    }

    @Override
    public void setPlayViewSize(View view, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = null;
        int screenHeight = ScreenUtils.getScreenHeight(this);
        layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (height != 0) {
            layoutParams.width = screenHeight * width / height;
            layoutParams.height = screenHeight;
        } else {
            return;
        }
        view.setLayoutParams(layoutParams);

    }

    @Override
    public boolean onVoiceCommand(String voiceCommand) {
        if (voiceCommand.contains("播放列表")) {
            onChooseClick();
        } else if (voiceCommand.contains("上一集")) {
            onPreSelectClick();
        } else if (voiceCommand.contains("下一集")) {
            onNextSelectClick();
        } else if (voiceCommand.contains("播放列表")) {
            onChooseClick();
        } else if (voiceCommand.contains("顺序播放")
                || voiceCommand.contains("随机播放")
                || voiceCommand.contains("单曲循环")) {
            // 播放模式指令不做处理
        } else if (voiceCommand.contains("播放") || voiceCommand.contains("暂停")) {
            onPlayClick();
        } else {
            return super.onVoiceCommand(voiceCommand);
        }
        return true;
    }


    @Override
    public void onPlayTypeChanged(int type) {
        this.playMode = type;
        player.setPlayTypeIndex(this.playMode);
    }

    @Override
    public void addPlayView(View view) {
        playViewContainer.removeAllViews();
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        playViewContainer.addView(view, lParams);
        if (this.playType == -100) {
            audioBgLayout.bringToFront();
        } else {
            playViewContainer.bringToFront();
        }
    }

    @Override
    public void onProgressUpdate() {
        int pos = player.getPosition();
        if (pendingSeek != 0) {
            player.seekTo(pendingSeek);
            pendingSeek = 0;
            showLoading12();
        }
        menuController.setCurrentTime(pos);
        int time = pos / 1000;
        currentTimeText.setText("" + CountdownViews.formatSeconds(time));
    }

    public void showTitle(String title) {
        if (null != this.titleView && !TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }
    }

    @Override
    public void onDurationUpdate() {
        menuController.setTotalTime(player.getDuration());
        int total = player.getDuration() / 1000;
        durationText.setText("" + CountdownViews.formatSeconds(total));
        seekView.setTotalTime(player.getDuration());
        currentVideo.duration = player.getDuration();
        SingedSongDao.createOriginalTable().addVideo(currentVideo,
                currentVideo.showType);
    }

    @Override
    public void onNextSegmentKey(int action) {
        if (action == KeyEvent.ACTION_UP) {
            keyPressCount = 0;
            seekAllowed = true;
            resumeIfPaused();
        } else if (action == KeyEvent.ACTION_DOWN && player != null
                && (player.getState() == PlayerState.play || player.getState() == PlayerState.pause)) {
            if (player.getState() == PlayerState.pause) {
                adImageView.setVisibility(View.GONE);
            }
            keyPressCount += 1;
            if (keyPressCount >= 10) {
                ToastHelper.showToastThrottled(this, R.string.playpre_toomuch, 3000L);
            } else {
                seekAllowed = false;
                if (player.getPosition() + 10 * 1000 >= player
                        .getDuration() - 10 * 1000) {
                    if (System.currentTimeMillis() - lastSkipTime > 5000L) {
                        onPlayerIdle();
                        lastSkipTime = System.currentTimeMillis();
                    }
                } else {
                    seekAllowed = false;
                    if (player != null && (player.getState() == PlayerState.play || player.getState() == PlayerState.pause)) {
                        if (player.getState() == PlayerState.pause) {
                            adImageView.setVisibility(View.GONE);
                        }
                        seekView.showForward(player.getPosition());
                    }
                }
            }
        }
    }

    @Override
    public void showBackground(String image) {
        showDefaultCover();
        if (!TextUtils.isEmpty(image)) {
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            if (coverImage == null || coverImage.getParent() != null) {
                coverImage = new NetworkImageView(this);
                coverImage.loadImage(image, R.color.transparent);
            }
            playViewContainer.addView(coverImage, lParams);
        }
    }

    @Override
    public void onPlayerIdle() {

    }

    @Override
    public void onPrevSegmentKey(int action) {
        if (action == KeyEvent.ACTION_UP) {
            seekAllowed = true;
            resumeIfPaused();
        } else if (action == KeyEvent.ACTION_DOWN) {
            if (player.getState() == PlayerState.pause) {
                adImageView.setVisibility(View.GONE);
            }
            seekAllowed = false;
            if (player != null && (player.getState() == PlayerState.play || player.getState() == PlayerState.pause)) {
                if (player.getState() == PlayerState.pause) {
                    adImageView.setVisibility(View.GONE);
                }
                seekView.showBackward(player.getPosition());
            }
        }
    }

    @Override
    public void showLogo(String image) {
        menuController.setSongLogo(image);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.error("wlong", "dispatchKeyEvent---getKeyCode-" + event.getKeyCode());
        Logger.error("wlong", "dispatchKeyEvent---getAction-" + event.getAction());
        boolean flag = true;
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }


        // During an ad, centre is left to the base class so the ad can react to it.
        if (isAdPlaying() && isAdShowing() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {//广告事件传递
            return super.dispatchKeyEvent(event);
        }

        if (menuTipImage != null && menuTipImage.getVisibility() != View.VISIBLE && isAdPlaying()) {//广告播放时，按上键，切换按钮状态
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                isAdBlocked();
                return flag;
            }
            // Moves focus from the ad to the menu's focused view. listFocusPending then swallows
            // the next event, normally the matching key release, so it does not act on the newly
            // focused view.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && isAdShowing()
                    && menuController != null && menuController.focusedView != null
                    && switchLayout.getVisibility() != View.VISIBLE) {
                listFocusPending = true;
                menuController.focusedView.requestFocus();
                return flag;
            }
            if (listFocusPending) {
                listFocusPending = false;
                return flag;
            }
        }


        if (tipShown && tipImage != null) {
            tipImage.setVisibility(View.GONE);
            PreferenceHelper.getInstance(this).putInt(
                    "mtTip", 1);
            if (event.getAction() == KeyEvent.ACTION_UP) {
                tipShown = false;
            }
        } else if (switchLayout != null
                && switchLayout.getVisibility() == View.VISIBLE) {// 切换
            flag = super.dispatchKeyEvent(event);
        } else {
            int keyCode = event.getKeyCode();
            // Select is ignored while the player is preparing. With the menu collapsed and the
            // playlist closed, a press brings the menu back at the saved entry instead of being
            // dispatched.
            if (player.getState() != PlayerState.prepare
                    && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                if (menuController.getMenuState() == View.VISIBLE) {
                    resetHideTimer();
                    flag = super.dispatchKeyEvent(event);
                } else if (playListLayout == null
                        || playListLayout.getVisibility() != View.VISIBLE) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && menuController != null
                            && menuController.getMenuState() != View.VISIBLE) {
                        hideMenu();
                        resetHideTimer();
                        menuController.requestFocusAt(savedMenuIndex);
                    }
                } else {
                    resetHideTimer();
                    flag = super.dispatchKeyEvent(event);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // With the playlist open and the choose entry focused, right moves focus into the
                // list.
                if (menuController.isChooseFocused()
                        && playListLayout.getVisibility() == View.VISIBLE) {
                    playListView.requestFocus();
                    resolveFocusState();
                } else if (menuController.getMenuState() == View.VISIBLE) {
                    resetHideTimer();
                    flag = false;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyPressCount < 5) {
                        ToastHelper.showMessage(
                                MusicTeachPlayActivity.this, "长按“右”键可快进");
                        keyPressCount = 0;
                    } else {
                        keyPressCount = 0;
                        seekAllowed = true;
                        resumeIfPaused();
                    }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    com.ralnenix.logging.Logger.log("----ACTION_DOWN-------", new Object[0]);
                    keyPressCount += 1;
                    // Only from the 6th repeated press does the seek preview appear, so a single
                    // tap never seeks.
                    if (keyPressCount > 5) {
                        seekAllowed = false;
                        if (player != null && (player.getState() == PlayerState.play || player.getState() == PlayerState.pause)) {
                            if (player.getState() == PlayerState.pause) {
                                adImageView.setVisibility(View.GONE);
                            }
                            com.ralnenix.logging.Logger.log("----seek-------", new Object[0]);
                            seekView.showForward(player.getPosition());
                        }
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left is consumed while the playlist is open, so focus cannot leave the list to
                // the left.
                if (playListLayout != null
                        && playListLayout.getVisibility() == View.VISIBLE) {
                    return true;
                }
                if (menuController.getMenuState() == View.VISIBLE) {
                    resetHideTimer();
                    flag = false;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyPressCount < 5) {
                        ToastHelper.showMessage(
                                MusicTeachPlayActivity.this, "长按“左”键可快退");
                        keyPressCount = 0;
                    } else {
                        keyPressCount = 0;
                        seekAllowed = true;
                        resumeIfPaused();
                    }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyPressCount += 1;
                    // Cancels the short-press hint toast as soon as a long press starts the
                    // backward preview.
                    if (keyPressCount > 5) {
                        ToastHelper.getInstance().cancel();
                        seekAllowed = false;
                        if (player != null && (player.getState() == PlayerState.play || player.getState() == PlayerState.pause)) {
                            if (player.getState() == PlayerState.pause) {
                                adImageView.setVisibility(View.GONE);
                            }
                            seekView.showBackward(player.getPosition());
                        }
                    }

                }
            } else {
                // Volume keys count as activity and postpone the menu collapse, but are still
                // passed on.
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    resetHideTimer();
                }
                flag = super.dispatchKeyEvent(event);
            }
        }
        return flag;
    }

    /**
     * When false, the next onAdStart skips resetting the menu once and sets this back to true.
     */
    boolean restoreMenu = true;

    @Override
    public void onAdFinished() {
        if (player != null) {
            if (player.getState() == PlayerState.stop) {
                adImageView.setVisibility(View.GONE);
                onAdStart();
            } else if (player.getState() == PlayerState.pause) {
                adImageView.setVisibility(View.GONE);
                player.reset();
                resetHideTimer();
            } else {
                player.stop();
                handler.removeMessages(1);
                pauseAd();
            }
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.music_teach_activity);
        rootLayout = (RelativeLayout) findViewById(R.id.musicteach_play_root_rl);
        // The tip image is shown only when tipShown is true; the preference key mtTip set to 1
        // records that it was dismissed.
        tipShown = PreferenceHelper.getInstance(this).getInt2(
                "mtTip", 0) == 0;
        tipShown = false;
        tipImage = (ImageView) findViewById(R.id.mt_tip);
        if (!tipShown && tipImage != null) {
            tipImage.setVisibility(View.GONE);
        }

        audioBgLayout = (RelativeLayout) findViewById(R.id.audio_bg_layout);
        menuTipImage = (ImageView) findViewById(R.id.show_menu_tip);
        playViewContainer = (RelativeLayout) findViewById(R.id.play_view);
        // Tapping the video closes an open playlist first; otherwise it toggles the menu.
        playViewContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != playListLayout && View.VISIBLE == playListLayout.getVisibility()) {
                    setPlayListVisible(false);
                } else {
                    toggleMenu();
                }
            }
        });

        seekBar = (SeekBar) findViewById(R.id.skb_fast);
        currentTimeText = (TextView) findViewById(R.id.mt_menue_text);
        durationText = (TextView) findViewById(R.id.dur_menue_text);
        switchLayout = (RelativeLayout) findViewById(R.id.sing_song_switch);
        menuLayout = (LinearLayout) findViewById(R.id.ll_menue);
        switchText = (TextView) findViewById(R.id.sing_song_circle);
        adImageView = (ImageView) findViewById(R.id.yoga_play_pause_bg_layout);
        titleView = (TextView) findViewById(R.id.play_title);
        // On one listed platform type the title uses 35 raw pixels; elsewhere 35 is scaled by
        // ScreenAdapter.
        if (PlatformConfig.PlatformType.TV_haisi_3751_hisense_Ec650_preassemble == ClientServiceLocator.clientType) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.0F);
        } else {
            titleView.setTextSize(ScreenAdapter.scaleInt(35));
        }
        titleView.setBackgroundResource(R.drawable.record_title_bg);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);


        playListLayout = (RelativeLayout) findViewById(R.id.play_list);
        playListView = (TlcyListView) findViewById(R.id.lv_play_list);

        RelativeLayout menuContainer = (RelativeLayout) findViewById(R.id.play_menu);
        // The menu controller is created in code, gets this activity as its listener and is placed
        // in the play_menu container.
        menuController = new TeachDanceMenu(this);
        menuController.setListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        menuContainer.addView(menuController.getView2(), layoutParams);

        initSeekView();
    }

    @Override
    public void showDefaultCover() {
        if (null == playViewContainer || null == coverImage || null == coverImage.getParent())
            return;
        playViewContainer.removeView(coverImage);
    }

    @Override
    public void onStartPlay() {

    }

    @Override
    public void onStopPlay() {


    }

    /**
     * Random pick over the whole list; it may return the same index again. This assumes a
     * non-empty list.
     */
    protected void bindAllListeners() {
        stopPlayer();
        playIndex = new Random().nextInt(videoList.size());
        resumeAdOrStart();
    }

    /**
     * Steps back with wrap-around, so index 0 in a list of 5 becomes 4.
     */
    protected void onCountdownOver() {
        playIndex--;
        if (playIndex < 0 && videoList.size() > 0) {
            playIndex = videoList.size() - 1;
        }
        resumeAdOrStart();
    }

    /**
     * Steps forward with wrap-around, so the last index becomes 0.
     */
    protected void bindAdListener() {
        stopPlayer();
        playIndex++;
        if (playIndex >= videoList.size()) {
            playIndex = 0;
        }
        resumeAdOrStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        AppUtils.keepScreenOn(this);
        AudioFocusManager.getInstance(this).requestAudioFocus();
        readIntentExtras();
        initPlayer();
        startPlayback();
        initAd(true);
        loginListener = new LoginStatusListener() {
            @Override
            public void onStatusChanged() {
                onAdStart();
            }
        };
        KaraokeSdk.getInstance().getLoginModule().getLoginService().addLoginListener(loginListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioFocusManager.getInstance(this).abandonAudioFocus();
        KaraokeSdk.getInstance().getLoginModule().getLoginService().removeLoginListener(loginListener);
        if (linkLoginListener != null) {
            ServiceLocator.getAccountModule().getLoginService().removeLoginListener(linkLoginListener);
        }
        TvConfigManager.getInstance().setLimitListener(null);
        dismissDialog();

        if (player != null) {
            player.pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            toggleMenu();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ResourceCleaner.getInstance().release();
        if (player != null && player.getItem() != null && !adStarted) {
            savePlayRecord(player.getItem().id, player.getPosition());
            player.pause();
        }
        if (tipShown && tipImage != null) {
            tipImage.setVisibility(View.GONE);
            PreferenceHelper.getInstance(this).putInt(
                    "mtTip", 1);
        }

        if (!adStarted) {
            if (null != player) {
                player.pause();
            }
            if (!ActivityUtils.isAppForeground(this)) {
                finish();
            }
        }
        if (fromLink) { //从跳转页面过来的，退出后直接跳转到主页
            TvMainActivity.startMain(this);
        }
    }

    @Override
    public void onResume() {
        // Read before super.onResume so the base resume cannot change the flag first. An
        // interrupted item restarts and seeks to pendingSeek only when an item is set, an ad had
        // started and this flag is false.
        boolean isAdFinished = adController.isMarketAdMuted();
        super.onResume();
        if (!isAdFinished && null != player && null != player.getItem() && adStarted) {
            adStarted = false;
            player.start();
            player.seekTo(pendingSeek);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ResourceCleaner.getInstance().register(this, "MusicTeachPlayActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void initPlayer() {
        player = new VideoPlayerPresenter(this);
        player.setView(this);
    }


    /**
     * Clears the container regardless of the view passed in.
     */
    public void removePlayView(View playViewContainer) {
        this.playViewContainer.removeAllViews();
    }

    public void dismissDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Back closes layers from top to bottom: the mode switch, then the tip, the playlist and the
     * expanded menu. It does nothing while the loading dialog shows. Only when handleBackPress
     * agrees does it leave: link entries go to the main screen, others reopen the info page from
     * back_content or the list page from list_content, and then finish.
     */
    public void handleBack() {
        com.ralnenix.logging.Logger.log("dai====", "onBackKey", new Object[0]);
        if (switchLayout.getVisibility() == View.VISIBLE) {

            switchLayout.setVisibility(View.GONE);
        } else if (confirmDialog != null && confirmDialog.isShowing()) {
            com.ralnenix.logging.Logger.log("dai====", "isShowing", new Object[0]);
        } else if (tipShown && tipImage != null) {
            tipImage.setVisibility(View.GONE);
            PreferenceHelper.getInstance(this).putInt(
                    "mtTip", 1);
            tipShown = false;
        } else if (playListLayout != null
                && playListLayout.getVisibility() == View.VISIBLE) {
            setPlayListVisible(false);
            resetHideTimer();
            menuController.requestChooseFocus();
        } else if (menuController != null
                && menuController.getMenuState() == View.VISIBLE) {
            showMenu();
        } else if (handleBackPress()) {
            if (fromLink) {
                TvMainActivity.startMain(this);
                if (player != null) {
                    player.pause();
                }
                finish();
            } else {
                if (!TextUtils.isEmpty(backContent)) {
                    JsonAccessorImpl json = new JsonAccessorImpl(backContent);
                    String back_id = json.has("back_id") ? json.getString("back_id") : null;
                    String back_name = json.has("back_name") ? json.getString("back_name") : null;
                    MusicTeachInfoActivity.launchFromList(this, listContent, back_id, back_name, getIntent().getStringExtra("karaoke_home"));
                } else if (!TextUtils.isEmpty(listContent)) {
                    JsonAccessorImpl json = new JsonAccessorImpl(listContent);
                    String list_id = json.has("list_id") ? json.getString("list_id") : null;
                    String list_name = json.has("list_name") ? json.getString("list_name") : null;
                    Navigator.openMusicTeache(MusicTeachPlayActivity.this, list_id, list_name, getIntent().getStringExtra("karaoke_home"));
                }
                if (player != null) {
                    player.pause();
                }
                finish();
            }
        }
    }

    @Override
    public void showPaused() {
        playError = true;
        dismissDialog();
        Toast.makeText(this, R.string.teachplay_playerrortry,
                Toast.LENGTH_LONG).show();
    }



    @Override
    public void hideLoading10() {
        dismissDialog();
    }

    @Override
    public void showLoading12() {
        showDialog();
    }

    /**
     * Creates the dialog once; its back action pauses and finishes the activity. It is shown only
     * when not blocked, not already showing and no seek is being held.
     */
    public void showDialog() {
        if (dialogBlocked)
            return;
        if (confirmDialog == null
                || (confirmDialog != null && !confirmDialog.isShowing())) {
            if (confirmDialog == null) {
                confirmDialog = new LoadingDialog(this);
                confirmDialog.setKeepOpen(false);
                confirmDialog
                        .setListener(new LoadingDialog.BackListener() {

                            @Override
                            public void onBack() {
                                com.ralnenix.logging.Logger.log("dai=====",
                                        "onCancel", new Object[0]);
                                if (player != null) {
                                    player.pause();
                                }
                                finish();
                            }
                        });
            }
            if (!confirmDialog.isShowing() && seekAllowed)
                confirmDialog.show();
        }
    }

    /**
     * Set when focus moves from an ad to the menu so the next key event is swallowed.
     */
    private boolean listFocusPending = false;

}
