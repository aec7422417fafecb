package com.ralnenix.karaoke.tv.squaredances;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.advertisement.BaseAdOnlinePlayActivity;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.feature.StoragePaths;
import com.ralnenix.karaoke.impls.category.OnlinePlayController;
import com.ralnenix.karaoke.impls.model.SquareDanceModel;
import com.ralnenix.karaoke.impls.player.video.PlayerPresenter;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.model.IAlbumSongModel;
import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayModel;
import com.ralnenix.karaoke.interfaces.mvlib.view.MessageListener;
import com.ralnenix.karaoke.interfaces.squaredance.SquareDancePlayView;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.AppConfig;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager;
import com.ralnenix.karaoke.tv.dance.play.DancePlayMenuListener;
import com.ralnenix.karaoke.tv.dance.play.DancePlayMenuView;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.play.PlayRecordManager;
import com.ralnenix.karaoke.tv.shengyue.ProgressHub;
import com.ralnenix.karaoke.tv.ui.widget.PauseDialog;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.ralnenix.karaoke.util.SingedSongDao;
import com.ralnenix.karaoke.util.SyncFlags;
import com.talbezo.karaoke.util.DateUtils;
import com.ralnenix.karaoke.config.ResourceCleaner;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.ugc.impls.SendPlayLogParams;
import com.talbezo.karaoke.business.ugc.impls.UgcBusiness;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.DeviceInfo;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.talbezo.karaoke.util.ScreenUtils;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.dialog.LoadingDialog;
import me.lxw.dtl.view.MainThreadHandler;

import java.util.ArrayList;

/**
 * 广场舞播放界面
 */
public class SquareDancePlayXMLActivity extends BaseAdOnlinePlayActivity implements View.OnClickListener, SquareDancePlayView, ContainerProvider {
    private ArrayList<MvLibSongModel> playList = new ArrayList<>(); //歌曲集合
    private int playIndex; //第几首歌
    private int songType;
    private int playType;//播放来源类型
    private PlayerPresenter player; //播放器的presenter
    private LinearLayout playContainer; //播放器界面
    private LinearLayout cameraContainer; //摄像头容器的view
    private DancePlayMenuView menuView; //其他功能的view
    private SquareDancePlayController recorder; //录制与分段播放控制
    private boolean playError = false; //默认播放没有错误
    /**
     * False from a seek key-down until its key-up, and suppresses the loading dialog during seeks.
     */
    boolean seekAllowed = true;

    private boolean recordConfirmed;  //是否已确认录制
    private boolean keepPlaying;
    private boolean cameraReopened; //摄像头是否重新打开
    private boolean seekingToEnd;

    private LoadingDialog loadingDialog;  //loading界面
    private SquareDanceModel currentModel;//循环播放的片段
    private ArrayList<SquareDanceModel> adList; //广告片段集合
    private long lastSeekTime; //上次切换的时间
    private LinearLayout seekLayout;
    private ImageView seekImage;
    private TextView seekText;

    private RelativeLayout rootLayout;
    private ImageView tipImage;
    private PauseDialog pauseMenu;
    private boolean tipShown = false;
    OnlinePlayController.PlayCallback playListener;

    public Handler hideSeekHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message -1 hides the seek overlay. showSeekHint posts it 1 s after each seek.
                case -1:
                    if (seekLayout != null && seekLayout.getVisibility() == View.VISIBLE) {
                        seekLayout.setVisibility(View.GONE);
                    }

                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 接收从其他类传过来的参数
     */
    private void initPlayData() {
        // playIndex must be a valid index into this list, because bindAdListener reads that entry
        // right away.
        playList = getIntent().getParcelableArrayListExtra("playList");
        playIndex = getIntent().getIntExtra("position", 0);
        songType = getIntent().getIntExtra("songType", 1);
        playType = getIntent().getIntExtra("playType", 0);
        // songType defaults to 1. Value 2 switches the menu to section mode.
        menuView.setSectionMode(songType == 2);
        // Must follow the intent reads, because the presenter uses songType and playList. Must
        // also come before the controller, which takes the presenter.
        bindAdListener();//构造播放器的prenter
        recorder = new SquareDancePlayController(player, this, this);
        setPlayListener(new OnlinePlayController.PlayCallback() {
            @Override
            public void onValueChanged(int value) {
                ProgressHub.getInstance().notifyProgress(value);
            }
        });

        pauseMenu = new PauseDialog(getActivity());
        pauseMenu.setListener(new PauseDialog.PauseListener() {
            @Override
            public void onResume() {
                togglePlayPause();
            }

            @Override
            public void onCancel2() {
            }
        });
    }

    /**
     * 进行点击事件的监听
     */
    private void bindClickListeners() {
        playContainer.setOnClickListener(this);
        menuView.setOnClickListener(this);
    }

    private Activity getActivity() {
        return this;
    }

    /**
     * 播放下一首
     */
    private void playNext() {
        // Wraps around: with 3 songs, index 2 goes back to 0.
        if (playIndex < playList.size() - 1) {
            playIndex++;
        }else{
            playIndex=0;
        }
        // An active recording is stopped before switching songs, and the camera button returns to
        // state 0.
        if (recorder.isPlaying()) {
            recorder.stopRecording(false);
            menuView.setCameraState(getString(R.string.uitext_square_player_open_camera), 0);
        }
        // Once an error callback has set playError, switching songs here does not start playback.
        if (!playError) {
            onAdStart();
        }
    }

    /*广场舞中的前进后退seekTo不一样，所以要重新定义一下函数*/

    /**
     * 广场舞中的后退
     */
    private void seekBack() {
        if (!recorder.isPlaying()) {
            // Seeking is refused while recording. 10000 ms is one step back.
            seekAllowed = false;
            recorder.seekBy(10000, false);
            showSeekHint(false);
        } else {
            ToastHelper.showAppMessage(getActivityContext(), getString(R.string.can_not_seek_back_while_recording));
        }

    }

    /**
     * 广场舞中的前进
     */
    private void seekForward() {
        if (!recorder.isPlaying()) {
            if (player.getDuration() + 10000 >= player.getPosition() - 10000) {
                // In this case the seek counts as reaching the end. onError stops the ad and moves
                // to the next song.
                onError();
                seekingToEnd = true;
            } else {
                recorder.seekBy(10000, true);
                showSeekHint(true);
            }
        } else {
            ToastHelper.showAppMessage(getActivityContext(), getString(R.string.can_not_seek_up_while_recording));
        }
    }

    /**
     * 当录制的时候提示框
     */
    private void showRecordDialog() {
        // Confirming sets recordConfirmed and restarts through onAdStart, and onDurationReady then
        // resumes recording. Cancelling resumes at once and sets camera state 3.
        DialogHelper.showActivityTextDialog(this,
                getString(R.string.dialog_dance_record_content),
                getString(R.string.dialog_dance_record_sure),
                getString(R.string.dialog_dance_record_cancel),
                new OwnerCallback() {
                    @Override
                    public void bindOwner(ViewNode owner) {
                        recordConfirmed = true;
                        onAdStart();
                    }
                }, new OwnerCallback() {
                    @Override
                    public void bindOwner(ViewNode owner) {
                        if (recorder.resumePlayer()) {
                            menuView.setCameraState(getString(R.string.uitext_square_player_record_stop), 3);
                        }

                    }
                });
    }

    /**
     * 打开播放界面
     *
     * @param videoModels 播放集合
     * @param position    第几首
     */
    public static void startPlay(Activity activity, ArrayList<VideoModel> videoModels, int position) {
        ArrayList<MvLibSongModel> songModels = new ArrayList<>();
        if (videoModels != null && videoModels.size() > 0) {
            for (int i = 0; i < videoModels.size(); i++) {
                MvLibSongModel songModel = new MvLibSongModel();
                if (videoModels.get(i) instanceof IAlbumSongModel) {
                    // The id comes from the album song id if there is one, otherwise from id,
                    // falling back to vedioId when id is 0.
                    songModel.id = ((IAlbumSongModel) videoModels.get(i)).getSongId();
                } else {
                    if (videoModels.get(i).id == 0) {
                        songModel.id = videoModels.get(i).vedioId;
                    } else {
                        songModel.id = videoModels.get(i).id;
                    }
                }

                songModel.name = videoModels.get(i).name;
                songModel.onlineFee = videoModels.get(i).onlineFee;
                songModel.setSinger(videoModels.get(i).danceTeacher);
                songModel.downloadModel.originPath = videoModels.get(i).mvPath;
                songModels.add(songModel);
            }
        }
        // position must index the built list, so a null or empty videoModels leaves nothing to
        // play.
        Navigator.playSongs(activity, songModels.get(position), songModels, 2, false, false, true);
    }

    /**
     * 开始播放歌曲
     */
    private void playSong(MvLibSongModel model) {
        // Any exception here is printed and swallowed, so the song simply does not start.
        try {
            // Models with no name or a non-positive id are ignored.
            if (model.getName() != null && model.getId() > 0) {
                // The player is paused before its path is replaced.
                recorder.pausePlayer();
                String name = model.getName();
                menuView.setTitleText(name);
                // The path is taken from playList at playIndex, so model is expected to be that
                // same entry.
                player.setLocalPath(playList.get(playIndex).downloadModel.originPath);
                recorder.playSong(model.getId(), model.getName());
                SingedSongDao.getInstance().addSingedMusic(playList.get(playIndex), playType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 快进快退时显示当前时间
     */
    private void showSeekHint(boolean isRight) {
        seekLayout.setVisibility(View.VISIBLE);
        // Removing the pending hide first means repeated seeks extend the 1 s timeout instead of
        // stacking hides.
        hideSeekHandler.removeMessages(-1);
        hideSeekHandler.sendEmptyMessageDelayed(-1, 1000);


        if (isRight) {
            seekImage.setImageResource(R.drawable.dance_seek_up);
        } else {
            seekImage.setImageResource(R.drawable.dance_seek_down);
        }
        if (player != null) {
            seekText.setText("" + DateUtils.formatDuration(player.getDuration() / 1000));
        }

    }

    /**
     * Returns true when the tip was visible, so callers treat the key or back press as consumed.
     * Storing 1 marks the tip as seen.
     */
    private boolean dismissTip() {
        if (tipShown) {
            tipImage.setVisibility(View.GONE);
            PreferenceHelper.getInstance(this).putInt("SquareDancePlayXMLActivity", 1);
            return true;
        }
        return false;
    }

    /**
     * 初始化界面所有的控件
     */
    private void initPageViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.square_dace_play_root_rl);
        tipImage = (ImageView) findViewById(R.id.gcw_tip);
        tipShown = PreferenceHelper.getInstance(this).getInt("SquareDancePlayXMLActivity", 0) == 0;
        tipShown = false;
        if (!tipShown) {
            tipImage.setVisibility(View.GONE);
        }


        playContainer = (LinearLayout) findViewById(R.id.ll_dance_play_container);
        menuView = (DancePlayMenuView) findViewById(R.id.in_dance_play_controller);

        cameraContainer = (LinearLayout) findViewById(R.id.ll_camera_container);
        seekLayout = (LinearLayout) findViewById(R.id.seek_layout);
        seekImage = (ImageView) findViewById(R.id.dance_seek_image);
        seekText = (TextView) findViewById(R.id.dance_seek_text);


        menuView.setListener(new DancePlayMenuListener() {
            @Override
            public void onPlayPauseClick() {
                togglePlayPause();
                menuView.showMenuWithTimeout();
            }

            @Override
            public void onSeekChanged(int progress) {

            }

            @Override
            public void onLoopToggled(boolean done) {
                toggleLoop();
            }

            @Override
            public void onRecordClick() {
                // Recording has three states. Inactive means open the camera (state 2). Active but
                // not recording means ask for confirmation. Recording means stop, which is
                // accepted only after more than 1 s so very short clips are not finished.
                // cameraReopened keeps onPause from closing the activity.
                if (!recorder.isRecorderActive()) {
                    if (recorder.startRecording()) {
                        ToastHelper.showResToast(SquareDancePlayXMLActivity.this,R.string.please_do_not_use_the_camera);
                        menuView.setCameraState(getActivity().getString(R.string.uitext_square_player_record_start), 2);
                    }
                } else {
                    if (!recorder.isPlaying()) {
                        showRecordDialog();
                    } else {
                        if (recorder.getElapsedTime() > 1000) {
                            recorder.finishRecording();
                            menuView.setCameraState(getActivity().getString(R.string.uitext_square_player_open_camera), 0);
                            cameraReopened = true;
                        }
                    }
                }
            }

            @Override
            public void onPreviewClick() {

            }

            @Override
            public void onSectionEnd() {
                onCountdownOver();
            }

            @Override
            public void onNextThrottled() {
                // Next requests closer than 500 ms apart are dropped. Clicks at 0, 300 and 600 ms
                // let the first and third through.
                long time = System.currentTimeMillis();
                if ((time - lastSeekTime) >= 500) {
                    lastSeekTime = time;
                    bindAllListeners();
                }
            }

            @Override
            public int getCurrentLevel() {
                return 0;
            }

            @Override
            public void onSeekBackClick() {
                seekBack();
            }

            @Override
            public void onSeekForwardClick() {
                seekForward();
            }
        });

         /*默认一开始显示菜单，超时后自动消失*/
        menuView.showMenuWithTimeout();

    }


    /**
     * 进行相关的网络请求进行判断
     */
    @Override
    public void onAdStart() {
        // Play is gated here. A paid song (onlineFee != 0) with no logged-in user opens login with
        // request code 1, and onActivityResult handles the result. A downloadState of -1 does
        // nothing. Otherwise playback starts only from the payment success callback.
        final MvLibSongModel song = playList.get(playIndex);
        if (song.onlineFee != 0 && !KaraokeSdk.getInstance()
                .getUserManager().getCurrentUser().isLoggedIn()) {
            LoginActivity.launchForResult(getActivity(), true, 1);
        } else if (song.downloadModel.downloadState != -1) {
            PaymentHelper helper = new PaymentHelper(this, song.id, PaymentHelper.PlaySource.ONLINE_SOURCE, PaymentHelper.MediaType.VIDEO_TYPE, 0, 0);
            helper.setFinishOnSuccess(true);
            helper.checkPaymentState();
            helper.setCallback(new PaymentHelper.PaymentCallback() {
                @Override
                public void onPaySuccess() {
                    playSong(song);
                }

                @Override
                public void onPayFailed() {

                }

                @Override
                public void onPayCancelled() {

                }
            });
        }
    }

    /**
     * 准备的时候
     */
    @Override
    public void onPrepared() {
        PlayerState _state = player.getState();
        menuView.setPlayTabStatus(_state);

    }

    /**
     * 播放出错
     */
    @Override
    public void onMediaReady() {
        // playError stops playNext and playPrevious from starting playback. The message depends on
        // whether the network is available.
        playError = true;
        resetDialogs();
        if (ClientParams.isNetworkAvailable(this)) {
            ToastHelper.showResToast(this, R.string.square_dance_player_error);
        } else {
            ToastHelper.showResToast(this, R.string.uitext_network_disconnection);
        }
    }

    /**
     * 数据错误
     */
    @Override
    public void onDataError() {
        playError = true;
        resetDialogs();
        ToastHelper.showResToast(this, R.string.square_dance_data_error);

    }


    /**
     * 正在加载时,显示loading
     */
    @Override
    public void onMediaLoading() {
        // The loading dialog is suppressed while a seek key is held (seekAllowed false).
        if (seekAllowed) {
            showLoading();
        }
    }

    /**
     * 关闭loading界面
     */
    @Override
    public void onMediaError() {
        resetDialogs();
    }

    @Override
    public void onProgress(int position) {

    }

    @Override
    public void setPlayViewSize(View playView, int width, int height) {
        int screenHeight = ScreenUtils.getScreenHeight(this);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) playView.getLayoutParams();
        linearParams.gravity = Gravity.CENTER;
        // Fills the screen height and keeps the aspect ratio. A 1920x1080 video on a 1080 high
        // screen gets width 1920, and 640x480 gets 1440. height must be non-zero.
        linearParams.width = screenHeight * width / height;
        linearParams.height = screenHeight;
        playView.setLayoutParams(linearParams);
    }

    @Override
    public void setPlayViewTitle(View playView, String titleUrl) {
        playContainer.removeAllViews();
        RelativeLayout.LayoutParams _param = new RelativeLayout.LayoutParams(-1, -1);
        playContainer.addView(playView, _param);

        // A non-empty titleUrl replaces the video view with an image. "local" uses the bundled
        // background.
        if (!TextUtils.isEmpty(titleUrl)) {
            playContainer.removeView(playView);
            NetworkImageView networkImageView = new NetworkImageView(this);
            if ("local".equals(titleUrl)) {
                networkImageView.setImageResource(R.drawable.dancemusicbackground);
            } else {
                networkImageView.loadImage(titleUrl, R.color.transparent);
            }
            playContainer.addView(networkImageView, _param);
        }
    }



    /**
     * 设置 playListener 的播放进度监听回调
     */
    public void setPlayListener(OnlinePlayController.PlayCallback listener) {
        playListener = listener;
    }

    private boolean multiPlayFlag = false;

    @Override
    public void showModel(ISquareDancePlayModel model) {
        if (model != null) {
            recorder.setSongs(model.getList());
            adList = model.getAdList();
            // More than one segment enables divided play. multiPlayFlag is only ever set to true,
            // so it stays on for this activity once set.
            if (model.getList() != null && model.getList().size() > 1) {
                multiPlayFlag = true;
            }
            menuView.setDividePlay(multiPlayFlag);
        }
    }

    @Override
    public void showMessage(String msg, int code) {
        // player.getItem() must be a CommunityUgcModel here. The log result is ignored either way.
        UgcBusiness.getInstance().sendPlayLog(
                new SendPlayLogParams(msg, code, player.getPosition(), player.getItem().song.id, 2),
                new ResultCallback<BaseHttpRespons>() {
                    @Override
                    public void onSuccess(BaseHttpRespons respons) {

                    }

                    @Override
                    public void onFailure(String code, String message) {

                    }
                }
        );
    }

    @Override
    public void setPlaylist(ArrayList<String> playList) {
    }

    @Override
    public void showMessage(String msg) {
        ToastHelper.showAppMessage(getActivity(), msg);
    }

    /**
     * 设置播放界面
     *
     * @param playView 播放器
     */
    @Override
    public void addPlayView(View playView) {
        playContainer.removeAllViews();
        LinearLayout.LayoutParams _param = new LinearLayout.LayoutParams(-1, -1);
        playContainer.addView(playView, _param);
    }

    /**
     * 播放进度回调，跳过广告片段并处理循环播放
     */

    @Override
    public void onPlayProgress() {
        int duration = player.getDuration();
        if (recorder.isEnabled()) {
            // In loop mode, once the playback time passes the end of currentModel it jumps back to
            // its start. For a 30 to 45 s segment, a value of 45001 seeks to 30000. currentModel
            // must have been set by toggleLoop before looping is enabled.
            if (duration > (currentModel.getEnd() * 1000)) {
                player.seekTo(currentModel.getStart() * 1000);
            }
        } else {
            if (adList != null && adList.size() > 0) {
                for (int i = 0; i < adList.size(); i++) {
                    SquareDanceModel model = adList.get(i);
                    // The value read from getDuration() is used as the current playback time in
                    // ms, while segment bounds are scaled from seconds. For an ad segment of 60 to
                    // 75 s, a value of 61000 seeks to 75000. Both bounds are exclusive, so exactly
                    // 60000 is not skipped.
                    if (duration > (model.getStart() * 1000) && duration < (model.getEnd() * 1000)) {
                        player.seekTo(model.getEnd() * 1000);
                    }
                }
            }
        }

        if (menuView.isMenuShowing()) {
            menuView.updateProgress(duration);
        }

        menuView.setPlayStartTime(duration);
    }

    @Override
    public void onShown(boolean cancelable, boolean useAnim) {
        if (cancelable) {
            showDefaultCover();
        }
    }

    /**
     * 设置总时长，确认录制后恢复录制状态
     */
    @Override
    public void onDurationReady() {
        // getPosition() is what is passed to the menu as the total length here.
        menuView.setDuration(player.getPosition());
        // recordConfirmed is cleared after one use, so recording resumes only once per
        // confirmation.
        if (recordConfirmed) {
            if (recorder.resumePlayer()) {
                menuView.setCameraState(getString(R.string.uitext_square_player_record_stop), 3);
            }
            recordConfirmed = false;
        }
    }

    /**
     * 错误的回调
     */

    @Override
    public void onError() {
        stopAd();
        playNext();

    }

    private boolean skipKeyUp = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        // While an ad is shown, the center key goes to the base class for ad handling before any
        // player logic.
        if (isAdPlaying() && isAdShowing() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            handled = super.dispatchKeyEvent(event);
        } else {
            // While the ad tip is showing, UP is consumed after isAdBlocked(). DOWN moves focus
            // back to the menu and sets skipKeyUp, so the next event that reaches this point,
            // normally the matching key-up, is swallowed too.
            if (menuView.isTipVisible() && isAdPlaying()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    isAdBlocked();
                    return handled;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && isAdShowing()) {
                    menuView.restoreFocus();
                    skipKeyUp = true;
                    return handled;
                }
                if (skipKeyUp) {
                    skipKeyUp = false;
                    return handled;
                }
            }
            // seekingToEnd is set when a forward seek is treated as reaching the end. All key
            // handling below is then skipped until the next key-up clears it.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                seekingToEnd = false;
            }
            // dismissTip() returning true consumes the key, so the first press after the tip only
            // hides it.
            if (!seekingToEnd && !dismissTip()) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // 必须先检查 menuView 是否显示，有焦点时，在 menuView 中处理
                        if (menuView.getVisibility() == View.VISIBLE) {
                            handled = super.dispatchKeyEvent(event);
                        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            togglePlayPause();
                            // The state is read after toggling, so the pause dialog follows the
                            // new state.
                            if (player.getState() == PlayerState.pause) {
                                if (pauseMenu != null) {
                                    pauseMenu.show();
                                }
                            } else {
                                if (pauseMenu != null) {
                                    pauseMenu.dismiss();
                                }
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // With the menu visible, arrow keys are left to the menu. The method
                        // returns false so the event is not reported as consumed.
                        if (menuView.getVisibility() != View.VISIBLE && !menuView.menuShowing) {
                            if (recorder.isEnabled()) {
                                recorder.setEnabled(false);
                                menuView.setPlayLoopBackgroud(false);
                            }
                            // Any manual seek turns off segment looping first, so onPlayProgress
                            // does not pull playback back into the old segment.
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                rightKeyPresses = 0;
                                seekAllowed = true;
                            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                // rightKeyPresses counts key-down repeats while the key is held
                                // and is reset on release. Holding it gives nine 10 s seeks (90
                                // s). From the tenth repeat on, only a toast is shown, at most
                                // once every 3 s.
                                rightKeyPresses++;
                                if (rightKeyPresses >= 10) {
                                    ToastHelper.showToastThrottled(this, R.string.playpre_toomuch, 3000L);
                                } else {
                                    seekAllowed = false;
                                    seekForward();
                                }
                            }
                        } else {
                            menuView.showMenuWithTimeout();
                            handled = false;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (menuView.getVisibility() != View.VISIBLE && !menuView.menuShowing) {
                            if (recorder.isEnabled()) {
                                recorder.setEnabled(false);
                                menuView.setPlayLoopBackgroud(false);
                            }
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                seekAllowed = true;
                            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                seekBack();
                            }
                        } else {
                            menuView.showMenuWithTimeout();
                            handled = false;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_MENU:
                        menuView.showTitle();
                        if (menuView != null && menuView.getVisibility() != View.VISIBLE) {
                            menuView.showMenuWithTimeout();
                            menuView.restoreFocus();
                        }
                        break;
                    default:
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            menuView.hideMenu();
                        }
                        handled = super.dispatchKeyEvent(event);
                        break;
                }
            }
        }
        return handled;

    }


    /**
     * 播放/暂停切换
     */
    @Override
    public void togglePlayPause() {
        // Nothing happens until the presenter has a play controller. Stop restarts through the
        // gated onAdStart. Pause calls reset() and restarts the menu hide timer. Any other state
        // stops the player and pauses the ad.
        if (player.getPlayController() != null) {
            if (player.getState() == PlayerState.stop) {
                if (pauseMenu != null) {
                    pauseMenu.show();
                }
                onAdStart();
            } else if (player.getState() == PlayerState.pause) {
                if (pauseMenu != null) {
                    pauseMenu.dismiss();
                }
                player.reset();
                menuView.cancelHide();
                menuView.scheduleHide();
            } else {
                if (pauseMenu != null) {
                    pauseMenu.show();
                }
                player.stop();
                menuView.cancelHide();
                pauseAd();
            }
        }
    }

    /**
     * 获取摄像头容器view
     */
    @Override
    public ViewGroup getContainer() {
        return cameraContainer;
    }

    /**
     * 恢复播放并显示菜单
     */
    public void showDefaultCover() {
        // Pause calls reset(), and every other state calls start(). The menu then shows for 6000
        // ms.
        if (player != null && player.getState() == PlayerState.pause) {
            player.reset();
        } else if (player != null && player.getState() == PlayerState.stop) {
            player.start();
        } else if (player != null) {
            player.start();
        }

        menuView.showMenu(6000);

    }

    /**
     * 构造presenter
     */
    protected void bindAdListener() {
        player = new PlayerPresenter(this);
        player.setPlayMode(songType);
        if (!TextUtils.isEmpty(playList.get(playIndex).downloadModel.mvPath)) {
            player.setLocalPath(playList.get(playIndex).downloadModel.originPath);
        }
        player.setView(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1003 and any unlisted code close the activity. 1001 moves to the next song. 1002 runs
        // the play gate again.
        if (resultCode == 1003) {
            finish();
        } else if (resultCode == 1001) {
            playNext();
        } else if (resultCode == 1002) {
            onAdStart();
        } else {
            finish();
        }
        cameraReopened = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回退出界面
     */
    @Override
    public void onBackPressed() {
        // finish() does not return, so the checks below still run after it.
        if (SyncFlags.enabled) {
            finish();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
            finish();
        }
        // A visible tip absorbs the back press.
        if (dismissTip()) {
            return;
        }
        // Back first hides the menu and only leaves when the menu is already hidden.
        if (menuView.isMenuShowing()) {
            menuView.hideMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_dance_play_container) {
            menuView.showMenuWithTimeout();
        } else if (id == R.id.in_dance_play_controller) {
            menuView.hideMenu();
        }
    }

    /**
     * 创建界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_dance_play_xml);
        if (AppConfig.needDownload) {
            // When the current song is an external download under the user music directory, a
            // storage error stops the player and closes the activity.
            ExternalStorageManager.getInstance().addPathListener(new MessageListener() {
                @Override
                public void showError(String errorMsg) {
                    if (!TextUtils.isEmpty(StoragePaths.getUserId())) {
                        int songId = playList.get(playIndex).getId();
                        ArrayList<MvLibSongModel> currentSongs = ExternalStorageManager.getInstance().getCurrentTask().getSongList();
                        if (currentSongs != null && currentSongs.size() > 0) {
                            for (int i = 0; i < currentSongs.size(); i++) {
                                if (songId == currentSongs.get(i).getId()) {
                                    if (currentSongs.get(i).downloadModel.isExternal == 1) {
                                        if (playList.get(playIndex).downloadModel.originPath != null && playList.get(playIndex).downloadModel.originPath.contains(StoragePaths.getUserMusicDir())) {
                                            if (player != null) {
                                                player.pause();
                                                player = null;
                                            }
                                            finish();
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            });
        }
        // initViews must run first, because initPlayData uses menuView. initAd runs last, after
        // the presenter exists.
        initPageViews();
        bindClickListeners();
        initPlayData();//设置数据
        initAd(true); //初始化广告模块

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            // Releases the recorder and camera when the activity goes away.
            recorder.stopRecorder();

        }

        if (menuView != null) {
            menuView.release();
        }
    }

    private int rightKeyPresses = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) // 快进
        {
            seekForward();
        } else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) // 快退
        {
            seekBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The progress listener receives the song index, not a time. initPlayData forwards it to
        // ProgressHub.
        if (playListener != null) {
            playListener.onValueChanged(playIndex);
        }
        //根据songType给先统计播放记录的接口传参
        if (songType == 2) {
            PlayRecordManager.getInstance().startRecord(true);
        } else {
            PlayRecordManager.getInstance().startRecord(false);
        }

        if (player != null) {
            // With keepPlaying set, only the player is stopped and the method returns before any
            // finish() below.
            if (keepPlaying) {
                player.stop();
                return;
            }
            player.stop();
            player.pause();

        }
        if (SyncFlags.enabled) {
            finish();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
            finish();
        }
        dismissTip();
        if (menuView.isMenuShowing()) {
            menuView.hideMenu();
        }
        super.onPause();
        // Leaving the foreground closes the activity unless cameraReopened is set. That flag is
        // set after a recording finishes and cleared in onActivityResult.
        if (!cameraReopened) {
            finish();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // keepPlaying applies to one pause only and is cleared on return.
        if (keepPlaying) {
            keepPlaying = false;
        }
    }

    /**
     * 栈的弹出压入
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so it covers only the visible period.
        ResourceCleaner.getInstance().register(this, "SquareDancePlayXMLActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ResourceCleaner.getInstance().unregister();
    }

    /**
     * 播放上一段或上一首
     */
    protected void onCountdownOver() {
        // With a single segment this moves to the previous song. Otherwise it moves to the
        // previous segment, with looping turned off first.
        if (!multiPlayFlag) {
            playPrevious();
        } else {
            if (player.getPlayController() != null) {
                if (recorder.isEnabled()) {
                    recorder.setEnabled(false);
                    menuView.setPlayLoopBackgroud(false);
                }
                recorder.seekToPreviousSegment();
            }
        }
    }

    /**
     * 播放下一首的回调
     */
    protected void bindAllListeners() {
        // Mirror of onCountdownOver. A single segment goes to the next song through onError,
        // otherwise to the next segment.
        if (!multiPlayFlag) {
            onError();
        } else {
            if (player.getPlayController() != null) {
                if (recorder.isEnabled()) {
                    recorder.setEnabled(false);
                    menuView.setPlayLoopBackgroud(false);
                }
                recorder.seekToNextSegment();
            }
        }
    }

    /**
     * 播放上一首
     */
    public void playPrevious() {
        // Unlike playNext this does not wrap, so index 0 stays at 0.
        if (playIndex > 0) {
            playIndex--;
        }
        // While recording, going back only finishes the recording and does not start the previous
        // song.
        if (recorder != null && recorder.isPlaying()) {
            recorder.finishRecording();
            menuView.setCameraState(getString(R.string.uitext_square_player_open_camera), 0);
            cameraReopened = true;
        } else if (!playError) {
            onAdStart();
        }
    }

    @Override
    public void removePlayView(View playView) {
        playContainer.removeAllViews();
    }

    /**
     * 自动循环播放的开关
     */
    public void toggleLoop() {
        if (player.getPlayController() != null) {
            boolean pressed = true;
            // Enabling looping captures the segment playing now as currentModel. Disabling leaves
            // the old value in place.
            if (recorder.isEnabled()) {
                pressed = false;
            } else {
                currentModel = recorder.getCurrentSegment();
            }
            menuView.setPlayLoopBackgroud(pressed);
            recorder.setEnabled(pressed);
        }
    }


    public void resetDialogs() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // For language code 13, the loading dialog is dismissed again after 300 ms on the main
        // thread and the menu is shown.
        if (DeviceInfo.getInstance(this).getLanguageCode() == 13) {
            MainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    menuView.showMenuWithTimeout();
                }

            }, 300);
        }
    }

}
