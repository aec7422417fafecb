package com.ralnenix.karaoke.tv.dance.play;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.advertisement.BaseAdOnlinePlayActivity;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.impls.category.OnlinePlayController;
import com.ralnenix.karaoke.impls.category.SingingPresenter;
import com.ralnenix.karaoke.impls.directpcm.player.MvVideoPlayer;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.model.IAlbumSongModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.mv.MvControl;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.Refreshable;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.dance.DanceContainerActivity;
import com.ralnenix.karaoke.tv.dance.adapter.PlayListAdapter;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.play.PlayRecordManager;
import com.ralnenix.karaoke.tv.play.ui.CountdownView;
import com.ralnenix.karaoke.tv.play.ui.UIKaraokePlaySeekView;
import com.ralnenix.karaoke.tv.recordover.RecordOverActivity;
import com.ralnenix.karaoke.tv.shengyue.MusicTeachInfoActivity;
import com.ralnenix.karaoke.tv.shengyue.PlayLogStore;
import com.ralnenix.karaoke.tv.ui.widget.BaseDialog;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.AudioFocusManager;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.HomeKeyManager;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.ralnenix.karaoke.config.ResourceCleaner;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.NetworkMonitor;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

public class DanceGeneralPlayActivity extends BaseAdOnlinePlayActivity implements HomeKeyManager.HomeKeyListener, CountdownView.CountdownListener, NetworkMonitor.NetworkListener {
    /**
     * Control menu; the listener set in setupViews forwards its buttons to playController, and
     * many key handlers test isMenuShowing() first.
     */
    private DancePlayMenuView playMenu;
    
    /**
     * Created in onCreate after setupViews, so the listeners wired there dereference it only when
     * they fire later, not while they are being set up.
     */
    private PlayController playController;
    
    private RelativeLayout surfaceContainer;
    
    /**
     * First-run hint; it stays visible until dismissTip hides it and stores the preference flag.
     */
    private ImageView tipView;
    
    /**
     * JSON text from the "back_content" extra; finishActivity reads back_id and back_name from it
     * to choose the screen to return to.
     */
    private String backContent;
    
    /**
     * JSON text from the "list_content" extra; finishActivity reads list_id, list_name and typeId
     * from it when backContent is empty.
     */
    private String listContent;
    
    /**
     * Registered in onCreate through registerUsbReceiver and unregistered in onDestroy.
     */
    private DanceGeneralPlayActivity.UsbStateReceiver usbReceiver;
    
    /**
     * Read from the intent with a default of 1. Type 0 closes the camera directly from the record
     * button, type 1 shows the loop toggle, and type 2 shows background images and records with
     * true in onPause.
     */
    private int songType;
    
    private UIKaraokePlaySeekView seekView;
    
    private TextWidget focusButton;
    
    private TextView loopModeText;
    
    private RelativeLayout switchLayout;
    
    /**
     * Set by onDividePlayChanged; it decides whether mode 1 is among the modes cycleLoopMode steps
     * through.
     */
    private boolean dividePlay;
    
    /**
     * Play mode 0, 1 or 2; it starts at 0, is pushed to the controller in onCreate, and
     * cycleLoopMode maps each value to a label.
     */
    private int loopMode;
    
    /**
     * Created in setupViews, shown by showExitDialog and checked in finishActivity; its back
     * listener releases the controller and finishes.
     */
    private LoadingDialog loadingDialog;
    
    /**
     * Countdown overlay added to rootLayout in setupViews; it also becomes the parent of the
     * camera preview handed over in onViewLongClick.
     */
    public CountdownView countdownView;
    
    /**
     * Song list from the intent; getSongList returns this same list to the controller, and it is
     * indexed by songIndex.
     */
    ArrayList<MvLibSongModel> playList;
    
    /**
     * Index of the current song, starting at the "position" extra and updated by playlist clicks
     * and onProgressChanged.
     */
    int songIndex;
    
    /**
     * Created lazily by getVideoPlayer and reused afterwards; onResume checks whether it holds an
     * item.
     */
    MvControl mvPlayer;
    
    /**
     * Camera preview view handed over by onViewLongClick; onViewTouch and resetCameraCornerDelayed
     * set it back to null.
     */
    View cameraView;
    
    /**
     * View handed over by onViewFocus and placed inside surfaceContainer; onViewClick removes it
     * and sets it to null.
     */
    View recordView;
    
    private RelativeLayout playListLayout;
    
    private TlcyListView playListView;
    
    private PlayListAdapter playListAdapter;
    
    private LoginStatusListener loginStatusListener;
    
    private RelativeLayout rootLayout;
    
    private NetworkImageView backgroundImage;
    
    /**
     * Position to seek to once the engine is playing; onDurationChanged applies it and resets it,
     * and 0 means no seek is pending.
     */
    private int pendingSeek = 0;
    
    /**
     * Cleared when a long-press seek begins and set again on key release; showExitDialog shows its
     * dialog only while this is true.
     */
    boolean seekEnabled = true;
    
    /**
     * True while the first-run hint is on screen, so dismissTip can report whether it consumed a
     * key.
     */
    private boolean showTip = false;
    
    /**
     * Seeded from SingingPresenter.hasCamera in onCreate and flipped by UsbStateReceiver, so the
     * plug-in and plug-out toasts appear once per change of state.
     */
    private boolean cameraPlugged = false;
    
    /**
     * Set by updateCameraLayout whenever a camera preview is laid out; shouldConsumeClick leaves
     * the click to the base class while it is true.
     */
    private boolean cameraShowing = false;
    
    /**
     * Set by onHomeKeyPressed so that finishActivity skips its navigate-and-finish path;
     * finishActivity clears it again afterwards.
     */
    private boolean exitRequested = false;
    
    /**
     * Set when the user confirms the camera alert; onCameraOpened starts a three-second countdown
     * once and then clears it.
     */
    boolean pendingCountdown = false;
    
    /**
     * True places the camera preview in a 640x480 window at the top right with the video full
     * size; false shows the preview full size and moves the video into the corner window.
     */
    boolean cameraCorner = true;
    
    /**
     * Set by onActivityResult for result codes 1001 to 1003 and cleared again by onResume.
     */
    private boolean resultReturned = false;
    
    /**
     * Lets onAdStart call start() on its first call and play() on every later call.
     */
    private boolean firstResume = true;
    
    /**
     * While true, showExitDialog does nothing; onAdStart sets it back to false.
     */
    boolean noDialog = false;
    
    /**
     * Counts ACTION_DOWN events of a held left or right key while the menu is hidden; a count
     * above 5 starts seeking, and the right-key path resets it on release.
     */
    private int longPressCount = 0;
    
    /**
     * Looks up the views and wires their listeners. It must run after readIntentExtras, because
     * the adapter uses playList and songIndex and the loop toggle depends on songType.
     */
    private void setupViews() {
        tipView = findViewById(R.id.gcw_tip);
        // A stored value of 0, which is also the default, means the hint was never dismissed;
        // dismissTip writes 1.
        int cameraTip = PreferenceHelper.getInstance(this).getInt2("DanceGeneralPlayActivity", 0);
        if (cameraTip == 0) {
            showTip = true;
        } else {
            // 以前已出现过
            showTip = false;
            tipView.setVisibility(View.GONE);
        }
        
        playListLayout = (RelativeLayout) findViewById(R.id.play_list);
        playListView = (TlcyListView) findViewById(R.id.lv_play_list);
        playListView.setAnimation(true);
        // The adapter takes the start index so that the current song is highlighted from the first
        // draw.
        playListAdapter = new PlayListAdapter(getActivityContext(), songIndex);
        playListAdapter.setItems(playList);
        playListView.setAdapter(playListAdapter);
        playListView.requestFocus();
        playListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A click makes the clicked row the current song, plays it at once without the
                // login or payment check in resumeAdOrStart, logs it, and moves the highlight.
                songIndex = position;
                playController.playAt(songIndex);
                PlayLogStore.getInstance().recordDanceLog(playList.get(songIndex).getId());
                playListAdapter.setPlayingIndex(songIndex);
            }
        });
        
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        surfaceContainer = (RelativeLayout) findViewById(R.id.surfaceContainer);
        
        // Tapping the video closes the playlist when it is open; otherwise the tap shows or hides
        // the menu.
        surfaceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListLayout != null && playListLayout.getVisibility() == View.VISIBLE) {
                    setPlayListVisible(false);
                } else {
                    toggleControls();
                }
            }
        });
        
        backgroundImage = (NetworkImageView) findViewById(R.id.dance_background);
        playMenu = (DancePlayMenuView) findViewById(R.id.in_dance_play_controller);
        
        seekView = (UIKaraokePlaySeekView) findViewById(R.id.seek_view);// 初始化视频控制器界面
        // Seek bar moves go straight to the controller with both extra flags false.
        seekView.setListener(new UIKaraokePlaySeekView.SeekListener() {
            @Override
            public void onSeek(int position) {
                playController.seekTo(position, false, false);
            }
        });
        
        loopModeText = (TextView) findViewById(R.id.sing_song_circle);
        // While this switch panel is visible, left and right cycle the loop mode and up and down
        // are swallowed.
        switchLayout = (RelativeLayout) findViewById(R.id.sing_song_switch);
        
        // 暂停图片ImageView
        adImageView = (ImageView) findViewById(R.id.dance_play_pause_img);
        
        // Menu button handlers; each one delegates to playController or to a helper of this
        // activity.
        playMenu.setListener(new DancePlayMenuListener() {
            
            @Override
            public void onPlayModeSelected(int mode) {
                playController.setPlayMode(mode);
            }
            
            // The loop switch maps on to mode 1 and off to mode 0, without going through
            // cycleLoopMode or changing loopMode.
            @Override
            public void onLoopChanged(boolean isOpen) {
                if (isOpen) {
                    playController.setPlayMode(1);
                } else {
                    playController.setPlayMode(0);
                }
            }
            
            @Override
            public void onPlayPause() {
                togglePlayPause();
            }
            
            // Three paths follow. An active recording is stopped. When the controller's recording
            // flag is set but nothing is being recorded, type 0 closes the camera, while other
            // types ask whether to restart recording from the beginning (confirm replays with
            // recording, cancel stops). With neither, the camera is toggled open.
            @Override
            public void onRecordClick() {
                if (playController.isRecording()) {
                    playController.stopRecording();
                    return;
                }
                
                if (playController.recording) {
                    if (DanceGeneralPlayActivity.this.songType == 0) {
                        playMenu.setCameraState(DanceGeneralPlayActivity.this.getActivity().getString(R.string.uitext_square_player_open_camera), 0);
                        playController.toggleCamera();
                    } else {
                        // The confirm callback replays with recording from the start, and the
                        // cancel callback stops recording.
                        DialogHelper.showOrderedTextDialog("从头开始", "取消", DanceGeneralPlayActivity.this, "是否从头开始录音？", new OwnerCallback() {
                            @Override
                            public void bindOwner(ViewNode viewNode) {
                                playController.replayWithRecord();
                            }
                        }, new OwnerCallback() {
                            @Override
                            public void bindOwner(ViewNode viewNode) {
                                playController.stopRecording();
                            }
                        });
                    }
                } else {
                    playController.toggleCamera();
                }
            }
            
            @Override
            public void onPlayListClick() {
                // Opening the playlist hides the menu, scrolls to and highlights the current song,
                // and gives the list focus; a second press closes it.
                if (playListLayout != null) {
                    int visibility = playListLayout.getVisibility();
                    if (visibility == View.GONE) {
                        setPlayListVisible(true);
                        playMenu.hideMenu();
                        playListView.setSelection(songIndex);
                        playListAdapter.setPlayingIndex(songIndex);
                        playListView.requestFocus();
                    } else {
                        setPlayListVisible(false);
                    }
                }
            }
            
            // While recording, the move to the next song waits for confirmation in a dialog and
            // does not call resumeAdOrStart. Otherwise it moves at once and resumeAdOrStart runs
            // the login and payment checks for the new song.
            @Override
            public void onNextClick() {
                if (playController.isRecording()) {
                    DialogHelper.showActivityChoiceDialog(getActivity(), getActivity().getString(R.string.dialog_ensure_switch_dance_while_recording), new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode viewNode) {
                            // 下一首
                            playController.moveToNext();
                        }
                    });
                } else {
                    // 下一首
                    playController.moveToNext();
                    // Runs after moveToNext so that the check applies to the song that is now
                    // current.
                    resumeAdOrStart();
                }
            }
            
            @Override
            public void onPreviousClick() {
                if (playController.isRecording()) {
                    DialogHelper.showActivityChoiceDialog(getActivity(), getActivity().getString(R.string.dialog_ensure_switch_dance_while_recording), new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode viewNode) {
                            // 上一首
                            playController.moveToPrevious();
                        }
                    });
                } else {
                    // 上一首
                    playController.moveToPrevious();
                    resumeAdOrStart();
                }
            }
            
            // Reports the controller's play mode, or 0 before the controller exists.
            @Override
            public int getRecordState() {
                return playController != null ? playController.getPlayMode() : 0;
            }
            
            // Forward and backward step through sections of the current video through the
            // controller, not by seeking with the seek bar.
            @Override
            public void onForwardClick() {
                playController.nextSection();
            }
            
            @Override
            public void onBackwardClick() {
                playController.previousSection();
            }
        });
        
        // The loop toggle is offered only for song type 1.
        boolean showLoop = (songType == 1);
        playMenu.setLoopVisible(showLoop);
        
        // 加载对话框
        loadingDialog = new LoadingDialog(this);
        // Backing out of this dialog releases the player before the activity is finished.
        loadingDialog.setListener(new LoadingDialog.BackListener() {
            
            @Override
            public void onBack() {
                playController.release();
                // 结束当前Activity
                ActivityUtils.finishActivity(DanceGeneralPlayActivity.this);
            }
        });
        
        // 倒计时界面
        countdownView = new CountdownView(this);
        countdownView.setRotation(10);
        countdownView.setPadding2(0, 0, 0, 0);
        
        // This activity is the countdown listener, so onCountdownOver runs when the countdown
        // ends.
        countdownView.setFinishListener(this);
        // The countdown view is aligned to the right edge of the root layout.
        RelativeLayout.LayoutParams cvParam = (RelativeLayout.LayoutParams) countdownView.buildLayoutParams(rootLayout);
        cvParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootLayout.addView(countdownView.getView2(), cvParam);
        
        // 焦点&窗口按钮 TextWidget
        focusButton = new TextWidget(this);
        focusButton.setBounds(0, 30, 240, 60);
        focusButton.applyRightMargin(14);
        focusButton.setBackgroundResource2(R.drawable.zipai_no_focs);
        // The background chosen here is the focused one for the state after toggleCameraCorner
        // flips cameraCorner, so it matches what the focus listener would pick for the new state.
        focusButton.visit(new ViewNode.ViewVisitor() {
            @Override
            public void onVisit(ViewNode viewNode) {
                if (focusButton.isEnabled() && DanceGeneralPlayActivity.this.cameraCorner) {
                    focusButton.setBackgroundResource2(R.drawable.back_window_focus);
                } else {
                    focusButton.setBackgroundResource2(R.drawable.zipai_focs);
                }
                toggleCameraCorner();
            }
        });
        
        // Picks one of four backgrounds from the focus state and cameraCorner, so the icon shows
        // which window mode the next press will switch to.
        focusButton.setFocusListener(new FocusListener() {
            @Override
            public void onFocusChanged(ViewNode viewNode, boolean focused) {
                if (focused) {
                    if (DanceGeneralPlayActivity.this.cameraCorner) {
                        focusButton.setBackgroundResource2(R.drawable.zipai_focs);
                    } else {
                        focusButton.setBackgroundResource2(R.drawable.back_window_focus);
                    }
                } else {
                    if (DanceGeneralPlayActivity.this.cameraCorner) {
                        focusButton.setBackgroundResource2(R.drawable.zipai_no_focs);
                    } else {
                        focusButton.setBackgroundResource2(R.drawable.back_window_nofocus);
                    }
                }
            }
        });
        // 窗口按钮
        RelativeLayout.LayoutParams focusParam = (RelativeLayout.LayoutParams) focusButton.buildLayoutParams(rootLayout);
        focusParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootLayout.addView(focusButton.getView2(), focusParam);
        focusButton.requestLayout();
        // The button stays hidden until updateCameraLayout shows it alongside a camera preview.
        focusButton.setVisibility2(View.GONE);
        // 播放器控制面板初始化
        playMenu.showMenuWithTimeout();
        playMenu.scheduleHide();
    }
    
    /**
     * Shared by the video tap and the menu key; showing the menu also restores its last focused
     * button.
     */
    private void toggleControls() {
        if (playMenu.isMenuShowing()) {
            playMenu.hideMenu();
        } else {
            playMenu.showMenuWithTimeout();
            playMenu.restoreFocus();
        }
    }
    
    /**
     * Hides the pause image and sets the play tab to play; called when playback enters play or
     * prepare, and when resuming from pause.
     */
    private void resetPauseIcon() {
        if (adImageView != null) {
            adImageView.setVisibility(View.GONE);
        }
        playMenu.setPlayTabStatus(PlayerState.play);
    }
    
    private Activity getActivity() {
        return DanceGeneralPlayActivity.this;
    }
    
    /**
     * While recording, a toast is shown and no seek happens. Otherwise the seek view opens from
     * the current position.
     */
    private void seekForward() {
        if (!playController.isRecording()) {
            // Forward seek is skipped in the last 10000 ms of the track. For example, with
            // duration 180000 and position 171000, nothing happens. (The players return the
            // length from getPosition.)
            if (playController.getCurrentEngine().getCurrentPosition() < playController.getCurrentEngine().getPosition() - 10000) {
                seekView.showForward(playController.getCurrentEngine().getCurrentPosition());
            }
        } else {
            // 录制中不可快进
            ToastHelper.showAppMessage(getActivityContext(), getString(R.string.can_not_seek_up_while_recording));
        }
    }
    
    /**
     * Returns true only if the hint was visible, so dispatchKeyEvent and finishActivity can
     * swallow that key. The stored flag keeps the hint hidden on later launches.
     */
    private boolean dismissTip() {
        boolean dismissed = false;
        if (this.showTip) {
            this.tipView.setVisibility(View.GONE);
            PreferenceHelper.getInstance(this).putInt("DanceGeneralPlayActivity", 1);
            this.showTip = false;
            dismissed = true;
        }
        return dismissed;
    }
    
    /**
     * Unlike seekForward there is no end-of-track check, and this method clears seekEnabled
     * itself, while handleRightKey clears it before calling seekForward.
     */
    private void seekBackward() {
        if (!playController.isRecording()) {
            seekEnabled = false;
            seekView.showBackward(playController.getCurrentEngine().getCurrentPosition());
        } else {
            ToastHelper.showAppMessage(getActivityContext(), getString(R.string.can_not_seek_back_while_recording));
        }
    }
    
    /**
     * Starts a login with empty callbacks; a change in login status reaches this activity through
     * loginStatusListener, registered in onCreate, which calls onAdStart.
     */
    private void loginForPlay() {
        LoginManager loginManager = LoginManager.getInstance();
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onSuccess() {
            }
            
            @Override
            public void onFailure() {
            }
        };
        int loginType;
        // Login type 1 is used when AppConfig.loginFlag is set, and 0 otherwise.
        if (AppConfig.loginFlag) {
            loginType = 1;
        } else {
            loginType = 0;
        }
        
        loginManager.loginForResult(getActivityContext(), callback, loginType);
    }
    
    /**
     * Converts VideoModel items into song models and launches. A null or empty list still launches
     * with an empty song list, and pos is passed on unchecked.
     */
    public static void start(Activity activity, ArrayList<VideoModel> videos, int pos, int songType) {
        ArrayList<MvLibSongModel> songs = new ArrayList<MvLibSongModel>();
        int index;
        if (videos != null && videos.size() > 0) {
            for (index = 0; index < videos.size(); ++index) {
                MvLibSongModel song = new MvLibSongModel();
                // The id comes from getSongId for album songs, else from id, falling back to
                // vedioId when id is 0; for example id 0 with vedioId 57 gives 57.
                if (videos.get(index) instanceof IAlbumSongModel) {
                    song.id = ((IAlbumSongModel) videos.get(index)).getSongId();
                } else if (videos.get(index).id == 0) {
                    song.id = videos.get(index).vedioId;
                } else {
                    song.id = videos.get(index).id;
                }
                
                song.name = videos.get(index).name;
                song.onlineFee = videos.get(index).onlineFee;
                song.setSinger(videos.get(index).danceTeacher);
                song.downloadModel.originPath = videos.get(index).mvPath;
                songs.add(song);
            }
        }
        
        launch(activity, songs, pos, songType);
    }
    
    /**
     * Same conversion as start, but the three strings are passed on so that finishActivity can
     * later return to the screen they describe.
     */
    public static void startWithInfo(Activity activity, ArrayList<VideoModel> videos, int position, int songType, String backInfo, String infoModel, String karaokeHome) {
        ArrayList<MvLibSongModel> songList = new ArrayList<MvLibSongModel>();
        if (videos != null && videos.size() > 0) {
            for (int index = 0; index < videos.size(); ++index) {
                MvLibSongModel song = new MvLibSongModel();
                if (videos.get(index) instanceof IAlbumSongModel) {
                    song.id = ((IAlbumSongModel) videos.get(index)).getSongId();
                } else if (videos.get(index).id == 0) {
                    song.id = videos.get(index).vedioId;
                } else {
                    song.id = videos.get(index).id;
                }
                
                song.name = videos.get(index).name;
                song.onlineFee = videos.get(index).onlineFee;
                song.setSinger(videos.get(index).danceTeacher);
                song.downloadModel.originPath = videos.get(index).mvPath;
                songList.add(song);
            }
        }
        
        launchWithInfo(activity, songList, position, songType, backInfo, infoModel, karaokeHome);
    }
    
    /**
     * With no network a toast is shown and nothing starts. Otherwise the list, index and type go
     * into the intent and the activity is started for a result with request code 100.
     */
    public static void launch(Activity activity, ArrayList<MvLibSongModel> songList, int position, int songType) {
        if (!ClientParams.isNetworkAvailable(activity)) {
            ToastHelper.showAppMessage(activity, activity.getResources().getString(R.string.uitext_network_disconnection));
        } else {
            Intent intent = new Intent(activity, DanceGeneralPlayActivity.class);
            intent.putExtra("position", position);
            intent.putParcelableArrayListExtra("playList", songList);
            intent.putExtra("songType", songType);
            ActivityUtils.startActivityForResult2(activity, intent, 100);
        }
    }
    
    /**
     * Adds back_content, list_content and karaoke_home to the same extras that launch sets;
     * finishActivity reads all three when leaving.
     */
    public static void launchWithInfo(Activity activity, ArrayList<MvLibSongModel> songList, int position, int songType, String backid, String list_id, String karaokeHome) {
        if (!ClientParams.isNetworkAvailable(activity)) {
            ToastHelper.showAppMessage(activity, activity.getResources().getString(R.string.uitext_network_disconnection));
        } else {
            Intent intent = new Intent(activity, DanceGeneralPlayActivity.class);
            intent.putExtra("position", position);
            intent.putParcelableArrayListExtra("playList", songList);
            intent.putExtra("songType", songType);
            intent.putExtra("back_content", backid);
            intent.putExtra("list_content", list_id);
            intent.putExtra("karaoke_home", karaokeHome);
            ActivityUtils.startActivityForResult2(activity, intent, 100);
        }
    }
    
    /**
     * Does nothing when the playlist layout is missing.
     */
    private void setPlayListVisible(boolean visible) {
        if (playListLayout != null) {
            playListLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Steps loopMode through the modes allowed now, clamping at both ends instead of wrapping.
     * With dividePlay false the modes are {0, 2}: from 0 forward gives 2, and forward again stays
     * at 2. A mode not in the array leaves index at the length, so with loopMode 1 and {0, 2} a
     * backward step gives index 1, which is mode 2.
     */
    private void cycleLoopMode(boolean forward) {
        int first = 0;
        int index = 0;
        int[] modes;
        // Mode 1 is offered only when the controller has reported that divided play is available.
        if (dividePlay) {
            modes = new int[] { 0, 1, 2 };
        } else {
            modes = new int[] { 0, 2 };
        }
        
        // 查找当前模式在可选模式中的位置
        while (index < modes.length) {
            if (modes[index] == loopMode) {
                break;
            }
            
            ++index;
        }
        
        // Forward clamps to the last entry and backward to the first, so the selection never wraps
        // around.
        if (forward) {
            ++index;
            if (index >= modes.length) {
                index = modes.length - 1;
            }
        } else {
            --index;
            if (index < 0) {
                index = first;
            }
        }
        
        // The label is updated before the mode is pushed to the controller.
        loopMode = modes[index];
        switch (loopMode) {
            case 0:
                loopModeText.setText(R.string.group_cancel);
                break;
            case 1:
                loopModeText.setText(R.string.squaredance_cycleplay);
                break;
            case 2:
                loopModeText.setText(R.string.dance_play_single);
        }
        
        playController.setPlayMode(loopMode);
    }
    
    /**
     * Registers the single callback object through which the controller drives this screen. It
     * needs playController to exist, so onCreate calls it right after creating the controller.
     */
    private void bindPlayCallbacks() {
        playController.setCallback(new DancePlayContract.PlayerCallback() {
            @Override
            public Context getContext() {
                return getActivityContext();
            }
            
            // A play error shows a toast, releases the controller and closes the activity, without
            // retrying.
            @Override
            public void onRetry() {
                ToastHelper.showAppMessage(DanceGeneralPlayActivity.this, DanceGeneralPlayActivity.this.getString(R.string.karaoke_play_error));
                if (playController != null) {
                    playController.release();
                }
                finish();
            }
            
            @Override
            public void onTitleChanged(String title) {
                playMenu.setTitleText(title);
            }
            
            // A false value opens the exit dialog unless the activity is already finishing; a true
            // value changes nothing here.
            @Override
            public void onLoopToggled(boolean loop) {
                if (loop) {
                    if (DanceGeneralPlayActivity.this == null) {
                    }
                } else {
                    if (DanceGeneralPlayActivity.this == null || DanceGeneralPlayActivity.this.isFinishing()) {
                        return;
                    }
                    
                    showExitDialog();
                }
            }
            
            // The end of playback goes through the same layered exit as the back key.
            @Override
            public void onPlayFinished() {
                finishActivity();
            }
            
            @Override
            public ArrayList<MvLibSongModel> getSongList() {
                return playList;
            }
            
            // The menu's play tab follows every state change, and entering play or prepare also
            // hides the pause image.
            @Override
            public void onPlayStateChanged(PlayerState state) {
                
                playMenu.setPlayTabStatus(state);
                if (state == PlayerState.play || state == PlayerState.prepare) {
                    resetPauseIcon();
                }
            }
            
            // Receives the camera preview, sizes it to fill its parent, and hosts it inside the
            // countdown view. The menu label and state code depend on songType: 1 with the
            // close-camera text for type 0, otherwise 2 with the start-recording text.
            @Override
            public void onViewLongClick(View view) {
                view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                cameraView = view;
                updateCameraLayout();
                countdownView.addView2(view);
                countdownView.setVisibleOrGone(true);
                
                if (songType == 0) {
                    playMenu.setCameraState(getActivity().getString(R.string.karaoke_close_camera), 1);
                } else {
                    playMenu.setCameraState(getActivity().getString(R.string.uitext_square_player_record_start), 2);
                }
                // A tap on the preview shows or hides the menu, just as a tap on the video does.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playMenu.isMenuShowing()) {
                            playMenu.hideMenu();
                        } else {
                            playMenu.showMenuWithTimeout();
                        }
                        
                    }
                });
            }
            
            // The record view is stored before updateCameraLayout runs, because that method
            // resizes it only when recordView is set.
            @Override
            public void onViewFocus(View view) {
                view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                recordView = view;
                surfaceContainer.addView(view);
                updateCameraLayout();
            }
            
            @Override
            public void onError(String msg) {
                ToastHelper.showAppMessage(DanceGeneralPlayActivity.this, msg);
            }
            
            @Override
            public int getCurrentProgress() {
                return songIndex;
            }
            
            // Keeps songIndex in step with the controller and logs the new song; the index must be
            // within playList, or get throws.
            @Override
            public void onProgressChanged(int songIndex) {
                DanceGeneralPlayActivity.this.songIndex = songIndex;
                PlayLogStore.getInstance().recordDanceLog(playList.get(DanceGeneralPlayActivity.this.songIndex).getId());
            }
            
            @Override
            public void onIconChanged(String text) {
                playMenu.setIconImage(text);
            }
            
            // The reference is cleared before the relayout so that updateCameraLayout stops sizing
            // the removed view.
            @Override
            public void onViewClick(View view) {
                surfaceContainer.removeView(view);
                recordView = null;
                updateCameraLayout();
            }
            
            // Cancels and hides the countdown and hides the window button first. With true a
            // confirm dialog follows; with false the corner layout is restored after a delay.
            @Override
            public void onMenuVisibilityChanged(boolean visible) {
                
                if (countdownView != null) {
                    countdownView.cancelCountdown();
                    countdownView.setVisibility2(View.GONE);
                }
                if (focusButton != null) {
                    focusButton.setVisibility2(View.GONE);
                }
                if (visible) {
                    DialogHelper.showDismissConfirmDialog(DanceGeneralPlayActivity.this, getContext().getString(R.string.ff_tip), getContext().getString(R.string.ff_message), new BaseDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }
                    }, new Refreshable() {
                        
                        @Override
                        public void refresh() {
                            // On this one platform type the process ends at once; on others the
                            // camera is closed and the corner layout is reset.
                            if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_haisi_3751_hisense_Ec650_preassemble) {
                                System.exit(0); // 终止进程
                            } else {
                                playController.closeCamera();
                                resetCameraCornerDelayed();
                            }
                        }
                    });
                } else {
                    resetCameraCornerDelayed();
                }
                
            }
            
            @Override
            public void onPrevious() {
                
                playMenu.setCameraState(getActivity().getString(R.string.uitext_square_player_record_stop), 3);
            }
            
            // Removes the preview and restores the open-camera label with state code 0. Clearing
            // the controller's recording flag makes the record button open the camera again.
            @Override
            public void onViewTouch(View view) {
                countdownView.removeView2(view);
                cameraView = null;
                updateCameraLayout();
                countdownView.setVisibleOrGone(false);
                playMenu.setCameraState(getActivity().getString(R.string.uitext_square_player_open_camera), 0);
                playController.recording = false;
            }
            
            @Override
            public void onExit() {
                
                if (DanceGeneralPlayActivity.this == null || DanceGeneralPlayActivity.this.isFinishing()) {
                    return;
                }
                dismissExitDialog();
                
            }
            
            @Override
            public void onNext() {
                playMenu.setCameraState(getActivity().getString(R.string.uitext_square_player_open_camera), 0);
                playController.recording = false;
            }
            
            // The value is the playback progress shown on the menu. A pending seek is applied here
            // once the engine reports play, then reset so that it runs a single time.
            @Override
            public void onDurationChanged(int position) {
                if (pendingSeek != 0 && playController.getCurrentEngine().getState() == PlayerState.play) {
                    playController.getCurrentEngine().seekTo(pendingSeek);
                    pendingSeek = 0;
                }
                playMenu.updateProgress(position);
                
            }
            
            // The total time goes to both the menu and the seek view, so their ranges agree.
            @Override
            public void onTotalTimeChanged(int totalTime) {
                playMenu.setDuration(totalTime);
                seekView.setTotalTime(totalTime);
            }
            
            // Background images are shown only for song type 2 and not while the recording flag is
            // set.
            @Override
            public void onBackgroundChanged(String url) {
                if (songType == 2 && !playController.recording) {
                    backgroundImage.setVisibility(View.VISIBLE);
                    backgroundImage.loadImage(url, R.color.transparent);
                }
            }
            
            // Created on first request with the application context rather than the activity, then
            // reused on later calls.
            @Override
            public MvControl getVideoPlayer() {
                if (mvPlayer == null) {
                    mvPlayer = new MvVideoPlayer(getContext().getApplicationContext());
                }
                return mvPlayer;
            }
            
            // Sets the camera label by songType. When pendingCountdown is set, a 3-second
            // countdown starts and menu input is locked until onCountdownOver unlocks it.
            @Override
            public void onCameraOpened() {
                if (songType == 0) {
                    playMenu.setCameraState(getActivity().getString(R.string.karaoke_close_camera), 1);
                } else {
                    playMenu.setCameraState(getActivity().getString(R.string.uitext_square_player_record_start), 2);
                }
                if (pendingCountdown) {
                    countdownView.startCountdown(3);
                    playMenu.inputLocked = true;
                    if (songType == 0) {
                        playMenu.setCameraState(getActivity().getString(R.string.karaoke_close_camera), 1);
                    } else {
                        playMenu.setCameraState(getActivity().getString(R.string.uitext_square_player_record_start), 2);
                    }
                    pendingCountdown = false;
                }
                // In corner mode the opened camera is switched straight to the full-size layout,
                // with the video moved into the corner window.
                if (cameraCorner) {
                    toggleCameraCorner();
                    focusButton.setBackgroundResource2(R.drawable.back_window_focus);
                }
            }
            
            // The confirm callback shows a warning toast, arms the countdown, unlocks the menu,
            // opens the camera and resets the progress display to 0; the cancel callback does
            // nothing.
            @Override
            public void onCameraAlert() {
                DialogHelper.showActivityCallbackPairDialog(DanceGeneralPlayActivity.this, DanceGeneralPlayActivity.this.getString(R.string.karaoke_open_camera_alert_msg), new OwnerCallback() {
                    @Override
                    public void bindOwner(ViewNode viewNode) {
                        ToastHelper.showAppMessage(DanceGeneralPlayActivity.this, DanceGeneralPlayActivity.this.getString(R.string.please_do_not_use_the_camera));
                        pendingCountdown = true;
                        playMenu.inputLocked = false;
                        playController.toggleCamera();
                        playMenu.updateProgress(0);
                    }
                }, new OwnerCallback() {
                    @Override
                    public void bindOwner(ViewNode viewNode) {
                    }
                });
            }
            
            @Override
            public void onStop() {
                
                countdownView.cancelCountdown();
                
            }
            
            // Camera open failed: hides the countdown and window button, shows a toast, and resets
            // the label and the recording flag so that a later press can try again.
            @Override
            public void onReplay() {
                if (countdownView != null) {
                    countdownView.setVisibleOrGone(false);
                }
                if (focusButton != null) {
                    focusButton.setVisibility2(View.GONE);
                }
                ToastHelper.showAppMessage(getActivity(), getResources().getString(R.string.playonline_failtoopencamera));
                playMenu.setCameraState(getActivity().getString(R.string.uitext_square_player_open_camera), 0);
                playController.recording = false;
            }
            
            @Override
            public void onDividePlayChanged(boolean divide) {
                dividePlay = divide;
                playMenu.setDividePlay(divide);
                
            }
            
            // The record content type is 1 for song type 2 and 2 for all other types; then the
            // result screen opens.
            @Override
            public void onRecordFinished(IRecordFinishModel model) {
                model.setRecordContentType(songType == 2 ? 1 : 2);
                RecordOverActivity.start(DanceGeneralPlayActivity.this.getActivity(), model);
            }
            
            // True shows the close-camera label with state 1; false restores open-camera with
            // state 0 and clears the recording flag.
            @Override
            public void onTimeoutSet(boolean timeoutSet) {
                if (timeoutSet) {
                    playMenu.setCameraState(getActivity().getString(R.string.karaoke_close_camera), 1);
                } else {
                    playMenu.setCameraState(getActivity().getString(R.string.uitext_square_player_open_camera), 0);
                    playController.recording = false;
                }
                
            }
            
            @Override
            public void onBackPressed() {
                playController.release();
                finish();
            }
            
            // Moves the playlist highlight to the given index without changing songIndex.
            @Override
            public void onSeekTo(int index) {
                playListAdapter.setPlayingIndex(index);
            }
        });
    }
    
    /**
     * Defaults are position 0 and song type 1; the two content strings stay null when the activity
     * was opened through launch instead of launchWithInfo.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        this.playList = intent.getParcelableArrayListExtra("playList");
        this.songIndex = intent.getIntExtra("position", 0);
        this.songType = intent.getIntExtra("songType", 1);
        
        this.backContent = getIntent().getStringExtra("back_content");
        this.listContent = getIntent().getStringExtra("list_content");
    }
    
    /**
     * After 300 ms on the main thread, returns to corner mode (relaying out only if it was off),
     * hides the window button and drops the preview reference.
     */
    private void resetCameraCornerDelayed() {
        
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!DanceGeneralPlayActivity.this.cameraCorner) {
                    DanceGeneralPlayActivity.this.cameraCorner = true;
                    DanceGeneralPlayActivity.this.updateCameraLayout();
                }
                
                if (focusButton != null) {
                    focusButton.setVisibility2(View.GONE);
                }
                if (cameraView != null) {
                    cameraView = null;
                }
                
            }
        }, 300L);
        
    }
    
    /**
     * Listens for USB attach and detach so that plugging in a camera while playing is detected;
     * onDestroy unregisters the receiver.
     */
    private void registerUsbReceiver() {
        this.usbReceiver = new DanceGeneralPlayActivity.UsbStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        this.registerReceiver(this.usbReceiver, filter);
    }
    
    /**
     * Called by the ad flow and by loginStatusListener; it re-enables the exit dialog before
     * playing.
     */
    @Override
    public void onAdStart() {
        noDialog = false;
        
        // The first call starts playback with recording disabled. Later calls (after the ad of
        // next or previous, or a login status change) play the song now chosen.
        if (firstResume) {
            firstResume = false;
            playController.start();
            playController.getCurrentEngine().setRecordEnabled(false);
        } else {
            playController.play();
        }
        attachAdView(rootLayout);
    }
    
    /**
     * The click is handled here only when no ad is playing, neither the menu nor a camera preview
     * is showing and the playlist is hidden; then the menu is shown and the click is consumed.
     */
    @Override
    protected boolean shouldConsumeClick() {
        boolean consumed;
        if (adController.isOnlineAdPlaying()) {
            consumed = super.shouldConsumeClick();
        } else if (playMenu.isMenuShowing() || cameraShowing) {
            consumed = super.shouldConsumeClick();
        } else if (playListLayout.getVisibility() == View.VISIBLE) {
            consumed = super.shouldConsumeClick();
        } else {
            if (!playMenu.isMenuShowing()) {
                playMenu.showMenuWithTimeout();
                consumed = true;
            } else {
                consumed = super.shouldConsumeClick();
            }
        }
        
        return consumed;
    }
    
    /**
     * While the loop-mode switch panel is visible, the up key is swallowed; otherwise the base
     * class handles it.
     */
    @Override
    protected boolean onUpKey() {
        boolean handled = false;
        if (switchLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (playListLayout.getVisibility() == View.VISIBLE) {
            handled = super.onUpKey();
        } else {
            handled = super.onUpKey();
        }
        return handled;
    }
    
    /**
     * Reacts only when the camera state actually changes. An attach with a camera present that was
     * not yet plugged shows a toast, and a detach after which no camera remains shows a toast and
     * ends recording.
     */
    class UsbStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.hardware.usb.action.USB_DEVICE_ATTACHED") && !DanceGeneralPlayActivity.this.cameraPlugged && OnlinePlayController.hasCamera()) {
                ToastHelper.showAppMessage(context, context.getString(R.string.playonline_cameraplugin));
                DanceGeneralPlayActivity.this.cameraPlugged = true;
            }
            
            if (intent.getAction().equals("android.hardware.usb.action.USB_DEVICE_DETACHED") && DanceGeneralPlayActivity.this.cameraPlugged && !OnlinePlayController.hasCamera()) {
                ToastHelper.showAppMessage(context, context.getString(R.string.playonline_cameraplugout));
                DanceGeneralPlayActivity.this.playController.exitRecord();
                DanceGeneralPlayActivity.this.cameraPlugged = false;
            }
        }
    }
    
    /**
     * On losing the network, a song that is not fully downloaded cannot go on, so a toast is
     * shown, the menu hidden, playback stopped and the activity closed. A fully downloaded song
     * keeps playing.
     */
    @Override
    public void onStateChanged(final boolean connected, final boolean changed) {
        if (!connected && this.playList != null && this.playList.get(this.songIndex) != null && this.playList.get(this.songIndex).downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done) {
            ToastHelper.showAppMessage(this, this.getResources().getString(R.string.net_exception));
            if (this.playMenu != null) {
                this.playMenu.setVisibility(View.GONE);
            }
            
            if (this.playController != null) {
                this.playController.stop(false);
                this.playController.release();
                this.finish();
            }
        }
    }
    
    /**
     * With the switch panel visible, right cycles the loop mode forward. With the menu hidden, the
     * key counts toward a long press. With the menu showing, the menu timeout is restarted and
     * false is returned so the focused menu item gets the key.
     */
    @Override
    public boolean handleRightKey(KeyEvent keyEvent) {
        boolean handled = true;
        if (this.switchLayout.getVisibility() == View.VISIBLE) {
            this.cycleLoopMode(true);
        } else if (!this.playMenu.isMenuShowing() && !playMenu.menuShowing) {
            // 长按处理
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // Holding the key produces repeated ACTION_DOWN events; from the sixth one onward
                // each further event calls seekForward again.
                longPressCount++;
                if (longPressCount > 5) {
                    seekEnabled = false;
                    ToastHelper.getInstance().cancel();
                    seekForward();
                }
            } 
            else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                // Releasing before five down events shows the long-press hint. With exactly five,
                // neither the hint nor a seek happens.
                if(longPressCount<5){
                    ToastHelper.showMessage(this, "长按“右”键可快进");
                }
                longPressCount=0;
            } 
            else {
                // Actions other than down and up are passed to the base right-key handling.
                handled = super.onRightKey();
            }
        }
        else {
            this.playMenu.showMenuWithTimeout();
            handled = false;
        }
        
        return handled;
    }
    
    /**
     * Mirrors handleRightKey for the left key; seekEnabled is cleared by seekBackward instead of
     * here.
     */
    @Override
    protected boolean handleLeftKey(KeyEvent keyevent) {
        boolean handled = true;
        if (switchLayout.getVisibility() == View.VISIBLE) {
            cycleLoopMode(false);
        } else if (!playMenu.isMenuShowing() && !playMenu.menuShowing) {
            // 长按处理
            if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                longPressCount++;
                
                // As on the right, the sixth and later down events seek backward, and the pending
                // toast is cancelled first.
                if (longPressCount > 5) {
                    ToastHelper.getInstance().cancel();
                    
                    seekBackward();
                }
            } 
            else if(keyevent.getAction() == KeyEvent.ACTION_UP){
                if(longPressCount<5){
                    ToastHelper.showMessage(this, "长按“左”键可快退");
                }
                longPressCount=0;
            }
            else {
                handled = super.onLeftKey();
            }
        }
        else {
            // With the menu showing, the timeout is restarted and false lets the menu handle the
            // key.
            playMenu.showMenuWithTimeout();
            handled = false;
        }
        
        return handled;
    }
    
    /**
     * Checks the current song before playing it. A null song shows a toast and stops here. A paid
     * song with no logged-in user asks for login. A song that is not fully downloaded runs a
     * payment check and plays only on success. A downloaded song goes straight to the base class.
     */
    @Override
    protected void resumeAdOrStart() {
        if (playController.currentSong == null) {
            ToastHelper.showAppMessage(this, "出错了！");
            return;
        }
        if (playController.currentSong.getOnlineFee() != 0 && !KaraokeSdk.getInstance().getLoginProvider().getUserManager().isLoggedIn()) {
            this.loginForPlay();
        } else if (playController.currentSong.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done) {
            // The payment check uses the current song id, with online source and video type.
            PaymentHelper payHelper = new PaymentHelper(this, this.playController.currentSong.getId(), PaymentHelper.PlaySource.ONLINE_SOURCE, PaymentHelper.MediaType.VIDEO_TYPE, 0, 0);
            payHelper.setFinishOnSuccess(true);
            payHelper.checkPaymentState();
            
            payHelper.setCallback(new PaymentHelper.PaymentCallback() {
                @Override
                public void onPaySuccess() {
                    // The base version is called explicitly, so the override's checks do not run a
                    // second time.
                    DanceGeneralPlayActivity.super.resumeAdOrStart();
                }
                
                @Override
                public void onPayFailed() {
                }
                
                @Override
                public void onPayCancelled() {
                }
            });
        } else {
            super.resumeAdOrStart();
        }
        
    }
    
    // 按键监听
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts as true so that back and a tip-dismissing key are reported as consumed.
        boolean handled = true;
        // Back runs once, on release, and
        // the event is consumed. Any other key pressed while the first-run tip is showing only
        // dismisses the tip, and that key is consumed as well.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
        } else if (!this.dismissTip()) {
            // While an ad is both playing and shown, it goes straight
            // to the base class.
            if (this.isAdPlaying() && this.isAdShowing() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                handled = super.dispatchKeyEvent(event);
            } else {
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    // On release, once handleRightKey has told a short press by
                    // the count (its hint), the long-press counter and seekEnabled are both reset,
                    // so the next press counts from zero.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        handled = super.dispatchKeyEvent(event);
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            this.longPressCount = 0;
                            seekEnabled = true;
                        }
                        break;
                    // Only seekEnabled is reset here; the counter for the left
                    // key is reset in handleLeftKey on ACTION_UP.
                    case KeyEvent.KEYCODE_DPAD_LEFT://左
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            seekEnabled = true;
                        }
                        handled = super.dispatchKeyEvent(event);
                        break;
                    default:
                        handled = super.dispatchKeyEvent(event);
                        break;
                }
            }
        }
        
        return handled;
    }
    
    /**
     * Shows the base dialog only when it exists, the activity is not finishing and it is not
     * already showing.
     */
    @Override
    public void showLoading() {
        if (this.dialog != null && !this.isFinishing() && !this.dialog.isShowing()) {
            this.dialog.show();
        }
        
    }
    
    @Override
    public void hideLoading() {
        if (this.dialog != null && !this.isFinishing()) {
            this.dialog.dismiss();
        }
        
    }
    
    /**
     * Chooses by engine state: stopped starts playback, paused resumes and refocuses the pause
     * button, and anything else pauses the ad and playback. The play tab is then synced from the
     * state the engine reports afterwards.
     */
    @Override
    public void togglePlayPause() {
        if (this.playController != null) {
            PlayerState state = this.playController.getCurrentEngine().getState();
            // Starting from stop hides the playlist and the menu.
            if (state == PlayerState.stop) {
                if (this.adImageView != null) {
                    this.playListLayout.setVisibility(View.GONE);
                    this.playMenu.hideMenu();
                }
                this.playController.getCurrentEngine().start();
            } else if (state == PlayerState.pause) {
                this.resetPauseIcon();
                this.playController.getCurrentEngine().resume();
                this.playMenu.focusPauseButton();
                this.playMenu.scheduleHide();
            } else {
                // The ad is paused together with the video, and the playlist is hidden.
                this.pauseAd();
                this.playListLayout.setVisibility(View.GONE);
                // The players pause on stop() (pause() releases them) and resume on reset().
                this.playController.getCurrentEngine().stop();
                this.playMenu.focusPauseButton();
            }
            
            this.playMenu.setPlayTabStatus(this.playController.getCurrentEngine().getState());
        }
    }
    
    /**
     * Handles back one layer at a time: the loop switch panel, then the loading dialog, then the
     * first-run hint, then the playlist, then the menu. Only with none of them open does it leave,
     * by returning to the screen described by the intent strings.
     */
    @Override
    public void finishActivity() {
        if (this.switchLayout.getVisibility() == View.VISIBLE) {
            this.switchLayout.setVisibility(View.GONE);
        } else {
            // Dismissing this dialog also calls finish, and the steps below still run in the same
            // call.
            if (loadingDialog.isShowing()) {
                dismissExitDialog();
                finish();
            }
            // A visible hint takes this back press and nothing else is closed.
            if (!this.dismissTip()) {
                // Closing the playlist returns focus to the menu's playlist icon.
                if (this.playListLayout != null && this.playListLayout.getVisibility() == View.VISIBLE) {
                    this.setPlayListVisible(false);
                    this.playMenu.playListIcon.requestFocus();
                } else if (this.playMenu.isMenuShowing()) {
                    this.playMenu.hideMenu();
                } else {
                    if (!this.exitRequested) {
                        // The base class may refuse the exit; then the activity stays open and
                        // exitRequested is left as it is.
                        if (!this.handleBackPress()) {
                            return;
                        }
                        
                        JsonAccessorImpl json;
                        // back_content takes precedence over list_content; with both empty, the
                        // activity just closes.
                        if (!TextUtils.isEmpty(this.backContent)) {
                            
                            json = new JsonAccessorImpl(this.backContent);
                            String backId = null;
                            if (json.has("back_id")) {
                                backId = json.getString("back_id");
                            }
                            
                            String backName = null;
                            if (json.has("back_name")) {
                                backName = json.getString("back_name");
                            }
                            
                            // Returns to the info screen with the list text, the back id and name,
                            // and the karaoke_home extra.
                            MusicTeachInfoActivity.launchFromList(this.getActivity(), this.listContent, backId, backName, this.getIntent().getStringExtra("karaoke_home"));
                        } else if (!TextUtils.isEmpty(this.listContent)) {
                            
                            // Missing keys leave their values null.
                            json = new JsonAccessorImpl(this.listContent);
                            String listId = null;
                            if (json.has("list_id")) {
                                listId = json.getString("list_id");
                            }
                            
                            String listName = null;
                            if (json.has("list_name")) {
                                listName = json.getString("list_name");
                            }
                            
                            String typeId = null;
                            if (json.has("typeId")) {
                                typeId = json.getString("typeId");
                            }
                            
                            // list_id and typeId must both be present and numeric, or the parse
                            // throws before the controller is released.
                            DanceContainerActivity.startWithShow(this.getActivity(), listName, Integer.parseInt(listId), Integer.valueOf(typeId).intValue(), this.getIntent().getStringExtra("karaoke_home"));
                        }
                        this.playController.release();
                        this.finish();
                    }
                    
                    // Reset on every pass through this branch, so after a home press the flag
                    // blocks the exit path once.
                    this.exitRequested = false;
                }
            }
                    
            
        }
        
    }
    
    /**
     * Shows the loading dialog as an exit prompt unless noDialog is set, it is already showing, or
     * a long-press seek is running. If the dialog is missing it is created here, with keep-open
     * off and a back listener that finishes the activity.
     */
    public void showExitDialog() {
        if (!this.noDialog) {
            if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
                if (this.loadingDialog == null) {
                    this.loadingDialog = new LoadingDialog(this);
                    this.loadingDialog.setKeepOpen(false);
                    this.loadingDialog.setListener(new LoadingDialog.BackListener() {
                        
                        @Override
                        public void onBack() {
                            DanceGeneralPlayActivity.this.finish();
                        }
                    });
                }
                
                // seekEnabled is false while a long-press seek is running, so the dialog does not
                // appear in the middle of a seek.
                if (!this.loadingDialog.isShowing() && seekEnabled) {
                    this.loadingDialog.show();
                }
            }
        }
    }
    
    /**
     * Safe to call when the dialog is missing or hidden.
     */
    public void dismissExitDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        
    }
    
    /**
     * Result code 1003 closes this screen, 1001 moves to the previous song and 1002 replays; each
     * of them sets resultReturned for onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1003) {
            this.resultReturned = true;
            this.playController.release();
            if (this != null) {
                if (this.playController != null) {
                    this.playController.release();
                }
                
                this.finish();
            }
        } else if (resultCode == 1001) {
            this.resultReturned = true;
            this.playController.moveToPrevious();
        } else if (resultCode == 1002) {
            this.resultReturned = true;
            this.playController.replay();
        }
        
    }
    
    /**
     * Routed through finishActivity so that back closes overlays before leaving.
     */
    @Override
    public void onBackPressed() {
        this.finishActivity();
    }
    
    /**
     * Order matters: the extras must be read before setupViews builds the list, and the controller
     * must exist before bindPlayCallbacks. The ad is initialised after the callback is bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent window format is set before the content view is attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        AudioFocusManager.getInstance(this).requestAudioFocus();
        AppUtils.keepScreenOn(this);
        this.setContentView(R.layout.dance_play_mic_layout);
        this.readIntentExtras();
        this.setupViews();
        // Seeds the camera state so that the USB receiver reports only real changes.
        this.cameraPlugged = SingingPresenter.hasCamera();
        HomeKeyManager.getInstance().addListener(this);
        NetworkMonitor.getInstance(this).addListener(this);
        // The controller receives the song type and the initial loop mode before its callback is
        // attached.
        playController = new PlayController(this);
        playController.setSongType(songType);
        playController.setPlayMode(loopMode);
        bindPlayCallbacks();
        
        registerUsbReceiver();
        this.initAd(true);
        
        // A login status change plays the current song through onAdStart, so playback continues
        // after a login.
        loginStatusListener = new LoginStatusListener() {
            
            @Override
            public void onStatusChanged() {
                Logger.d("dance", "------onLoginStatusChanged----------");
                DanceGeneralPlayActivity.this.onAdStart();
            }
        };
        
        KaraokeSdk.getInstance().getLoginProvider().getUserManager().addListener(loginStatusListener);
        
    }
    
    /**
     * Removes the controller handler's pending messages and sets it to null so queued work does
     * not run after destroy, then releases the controller and removes every listener and receiver
     * that onCreate added.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioFocusManager.getInstance(this).abandonAudioFocus();
        if (playController != null && playController.handler != null) {
            playController.handler.removeCallbacksAndMessages(null);
            playController.handler = null;
        }
        
        if (this.playController != null) {
            // The controller was registered as a storage removal listener only when downloading is
            // enabled, so it is removed under the same flag.
            if(com.ralnenix.karaoke.tv.AppConfig.needDownload) {
                ExternalStorageManager2.getInstance().removeRemovalListener(this.playController);
            }
            this.playController.release();
        }
        
        HomeKeyManager.getInstance().removeListener(this);
        NetworkMonitor.getInstance(this).removeListener(this);
        if (this.usbReceiver != null) {
            this.unregisterReceiver(this.usbReceiver);
        }
        
        KaraokeSdk.getInstance().getLoginProvider().getUserManager().removeListener(loginStatusListener);
    }
    
    /**
     * Recording starts with true for song type 2 and false otherwise; the hint is dismissed so it
     * counts as seen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (songType == 2) {
            PlayRecordManager.getInstance().startRecord(true);
        } else {
            PlayRecordManager.getInstance().startRecord(false);
        }
        dismissTip();
    }
    
    @Override
    protected void onResume() {
        // Read before super.onResume, which may change the ad state.
        boolean adPlaying = this.adController.isOnlineAdPlaying();
        super.onResume();
        if (!adPlaying) {
            // When returning without an ad, with a loaded item and adStarted set, playback is
            // toggled after a 1000 ms delay and adStarted is cleared so that this happens once.
            if (mvPlayer != null && mvPlayer.getItem() != null && adStarted) {
                adStarted = false;
                this.rootLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanceGeneralPlayActivity.this.togglePlayPause();
                    }
                }, 1000L);
            }
            
            if (this.resultReturned) {
                this.resultReturned = false;
            }
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Registers with the resource cleaner under the given name; onStop unregisters it.
        ResourceCleaner.getInstance().register(this, "KaraokePlayActivity");
    }
    
    /**
     * Stops playback, closes the camera, re-enables recording on the engine and releases the
     * controller. If the app is no longer in the foreground the activity also finishes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ResourceCleaner.getInstance().unregister();
        
        if (playMenu.isMenuShowing()) {
            this.playMenu.hideMenu();
        }
        
        if (playController != null) {
            playController.stop(false);
            playController.closeCamera();
            playController.getCurrentEngine().setRecordEnabled(true);
            playController.release();
        }
        
        if (!ActivityUtils.isAppForeground(this)) {
            Logger.d("dance", "--stop----!!!!!isAppForgroud-----finish-----");
            finish();
        }
    }
    
    /**
     * 按摄像头窗口状态调整摄像头、录像及暂停图片的布局
     */
    protected void updateCameraLayout() {
        // Four layouts result. Full mode with a preview: the preview fills the screen and the
        // video moves into the 640x480 corner window. Full mode without a preview: corner mode is
        // restored and the video fills the screen. Corner mode with a preview: the preview sits in
        // the corner window over a full video. Corner mode without a preview: the button is hidden
        // and the video fills the screen.
        if (!cameraCorner) {
            if (cameraView != null) {
                cameraShowing = true;
                countdownView.setPosition(-1, -1);
                RelativeLayout.LayoutParams cameraParam = (RelativeLayout.LayoutParams) this.cameraView.getLayoutParams();
                cameraParam.height = -1;
                cameraParam.width = -1;
                
                cameraView.setLayoutParams(cameraParam);
                
                if (recordView != null) {
                    
                    // The corner window is 640x480, scaled by the screen adapter and aligned to
                    // the right with a 10-unit top and right margin.
                    RelativeLayout.LayoutParams dParam = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
                    dParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    dParam.height = me.lxw.dtl.view.ScreenAdapter.scaleInt(480);
                    dParam.width = me.lxw.dtl.view.ScreenAdapter.scaleInt(640);
                    
                    RelativeLayout.LayoutParams mParam = (RelativeLayout.LayoutParams) recordView.getLayoutParams();
                    mParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mParam.height = me.lxw.dtl.view.ScreenAdapter.scaleInt(480);
                    mParam.width = me.lxw.dtl.view.ScreenAdapter.scaleInt(640);
                    // 窗口右外边距10，上 10
                    mParam.setMargins(0, me.lxw.dtl.view.ScreenAdapter.scaleInt(10), me.lxw.dtl.view.ScreenAdapter.scaleInt(10), 0);
                    
                    recordView.setLayoutParams(mParam);
                    // 出至最前
                    if (songType == 2) {
                        cameraView.bringToFront();
                        playMenu.bringToFront();
                    } else {
                        surfaceContainer.bringToFront();
                        playMenu.bringToFront();
                    }
                }
                
                // For song type 2 the window button stays hidden, and the early return also skips
                // the pause image rebuild and the final menu raise.
                if (songType == 2) {
                    focusButton.setVisibility2(View.GONE);
                    return;
                }
                focusButton.setVisibility2(View.VISIBLE);
                focusButton.requestLayout();
                focusButton.requestFocus();
            } else {
                // Without a preview, full mode makes no sense, so corner mode is restored.
                cameraCorner = true;
                if (recordView != null) {
                    // 设置全屏
                    RelativeLayout.LayoutParams dParam = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
                    dParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    dParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    surfaceContainer.bringToFront();
                    RelativeLayout.LayoutParams mParam = (RelativeLayout.LayoutParams) recordView.getLayoutParams();
                    mParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    mParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    recordView.setLayoutParams(mParam);
                    recordView.bringToFront();
                }
                focusButton.setVisibility2(View.GONE);
                
                cameraShowing = false;
            }
        } else {
            if (cameraView != null) {
                
                // The countdown is sized to the 640x480 window and aligned to the right, over the
                // corner preview.
                countdownView.setPosition(640, 480);
                countdownView.setGravity2(RelativeLayout.ALIGN_PARENT_RIGHT);
                countdownView.requestLayout();
                focusButton.setVisibility2(View.VISIBLE);
                focusButton.requestLayout();
                cameraShowing = true;
                RelativeLayout.LayoutParams cParam = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
                cParam.height = me.lxw.dtl.view.ScreenAdapter.scaleInt(480);
                cParam.width = me.lxw.dtl.view.ScreenAdapter.scaleInt(640);
                cParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                cParam.setMargins(0, me.lxw.dtl.view.ScreenAdapter.scaleInt(10), me.lxw.dtl.view.ScreenAdapter.scaleInt(10), 0);
                cameraView.setLayoutParams(cParam);
                cameraView.bringToFront();
                
                if (recordView != null) {
                    RelativeLayout.LayoutParams dParam = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
                    dParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    dParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    RelativeLayout.LayoutParams rParam = (RelativeLayout.LayoutParams) recordView.getLayoutParams();
                    rParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    rParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    recordView.setLayoutParams(rParam);
                }
            } else {
                // With no preview there is nothing to switch, so the button is hidden and
                // cameraShowing is cleared.
                focusButton.setVisibility2(View.GONE);
                cameraShowing = false;
                if (recordView != null) {
                    RelativeLayout.LayoutParams dParam = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
                    dParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    dParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    RelativeLayout.LayoutParams rParam = (RelativeLayout.LayoutParams) recordView.getLayoutParams();
                    rParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    rParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    recordView.setLayoutParams(rParam);
                }
            }
        }
        // 备份暂停图片显示状态
        int state = adImageView.getVisibility();
        // 原控件移除
        rootLayout.removeView(adImageView);
        // 重新初始化父类ImageView
        adImageView = new ImageView(this);
        // The pause image is rebuilt and added last so that it sits above the views raised just
        // before, at 200x200 in the centre, keeping its previous visibility.
        RelativeLayout.LayoutParams adImageViewParam = new RelativeLayout.LayoutParams(200, 200);
        // 居中
        adImageViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        adImageView.setLayoutParams(adImageViewParam);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        adImageView.setImageResource(R.drawable.dance_pause);
        rootLayout.addView(adImageView);
        adImageView.setVisibility(state);
        
        // 播放器控制面板Layout置前
        playMenu.bringToFront();
    }
    
    /**
     * The end of the countdown starts recording and unlocks the menu input that onCameraOpened
     * locked.
     */
    @Override
    public void onCountdownOver() {
        playController.toggleRecord();
        playMenu.inputLocked = false;
    }
    
    /**
     * Flips cameraCorner and relays out the preview and video to match.
     */
    public void toggleCameraCorner() {
        if (cameraCorner) {
            cameraCorner = false;
            updateCameraLayout();
        } else {
            cameraCorner = true;
            updateCameraLayout();
        }
    }
    
    /**
     * Sets exitRequested so that a finishActivity running during teardown does not navigate, then
     * hides the menu, stops and releases the controller, and finishes.
     */
    @Override
    public void onHomeKeyPressed() {
        this.exitRequested = true;
        if (playMenu != null) {
            playMenu.setVisibility(View.GONE);
        }
        
        if (playController != null) {
            playController.stop(false);
            playController.release();
            finish();
        }
    }
    
    /**
     * While the loop switch panel is visible, down is swallowed; with the playlist open, the list
     * takes focus before the base class moves it.
     */
    @Override
    protected boolean onDownKey() {
        boolean handled = false;
        if (switchLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (playListLayout.getVisibility() == View.VISIBLE) {
            playListLayout.requestFocus();
            handled = super.onDownKey();
        } else {
            handled = super.onDownKey();
        }
        return handled;
    }
    
    /**
     * The menu key toggles the control menu before the base class decides whether the key is
     * consumed.
     */
    @Override
    protected boolean shouldConsumeMenu() {
        toggleControls();
        return super.shouldConsumeMenu();
        
    }
    
}
