/*
 * A TV control bar for a UGC item: it inflates a row of focusable control items, shows elapsed and
 * total time, and hides its controls five seconds after the last click or reset. Clicks go through
 * onClick to play, previous and next callbacks on the PlayStatusListener, to follow and unfollow,
 * flower and gift sending, comment, royal-box and share dialogs, and to a song lookup that can
 * hand playback to the regular song player. Network callbacks hide the host activity's loading
 * indicator, show toasts, update the follow button through setStatus and restart the hide timer.
 * The host is expected to call setUgcData, setOnPlayStatusChangeListener, setActivity and
 * setUgcListener before these paths run, because several of them use those values directly. A
 * CameraRecorder built at construction passes its camera view to the LiveRoomView, and stopRecord
 * or destroy stop and release it.
 */
package com.ralnenix.karaoke.tv.play.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.advertisement.BaseAdOnlinePlayActivity;
import com.ralnenix.karaoke.config.TvConfig;
import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.business.dance.SendGiftResponse;
import com.ralnenix.karaoke.impls.player.CameraRecorder;
import com.ralnenix.karaoke.impls.model.PaymentModel;
import com.ralnenix.karaoke.impls.model.RecordFinishModel;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.community.CommunityResult;
import com.ralnenix.karaoke.interfaces.community.CommunityUgcDetail;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibSongDetail;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.mv.MvViewCallback;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.ugc.UgcPlayer;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.status.ErrorType;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.DelegatingUiManager;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.b.PaymentHandler;
import com.ralnenix.karaoke.tv.b.a.PaymentManager;
import com.ralnenix.karaoke.tv.play.ugc.CommentDialog;
import com.ralnenix.karaoke.tv.play.ugc.GiftListListener;
import com.ralnenix.karaoke.tv.play.ugc.LiveGiftPresenter;
import com.ralnenix.karaoke.tv.play.ugc.LiveRoomView;
import com.ralnenix.karaoke.tv.play.ugc.RoyalBoxDialog;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;
import com.ralnenix.karaoke.tv.rank.SendGiftDialog;
import com.ralnenix.karaoke.tv.recordover.RecordOverActivity;
import com.ralnenix.karaoke.tv.ui.widget.PageId;
import com.ralnenix.karaoke.tv.ui.widget.PauseDialog;
import com.ralnenix.karaoke.tv.ui.widget.dialog.OnGiftSelectListener;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.mvlib.MvLibService;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlParams;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlRespons;
import com.talbezo.karaoke.business.pay.impls.PayApiImpl;
import com.talbezo.karaoke.business.pay.impls.RechargeOrderResponse;
import com.talbezo.karaoke.business.pay.impls.UserGetAmountRespons;
import com.talbezo.karaoke.business.person.impls.AddFollowParams;
import com.talbezo.karaoke.business.person.impls.PersonServiceImpl;
import com.talbezo.karaoke.config.AppConfig;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.ugc.ContributionInfoModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import me.lxw.dtl.view.ScreenAdapter;

/**
 * A LinearLayout that acts as its own click listener for every control item it inflates.
 */
public class AudioPlayControl extends LinearLayout implements View.OnClickListener {
    private TextView currentTimeView;
    private TextView totalTimeView;
    private UgcInfo ugcInfoView;
    private LinearLayout controllerParent;
    /**
     * Receives gift-sent and hide notifications. It is cleared in onDetachedFromWindow, so no
     * callback reaches the host after the view leaves its window.
     */
    @SuppressWarnings("all")
    private ControlListener controlListener;
    /**
     * Control items looked up once in initViews. setUgcData hides or shows several of them
     * depending on whether the viewer owns the item and on the gift configuration.
     */
    private ControlItemView advertentButton, preButton, pauseButton, sharePlayButton,
            thinkSingButton, royalBoxButton, moreButton,giftButton;
    /**
     * Must be set through setOnPlayStatusChangeListener before any control is clicked, because the
     * click, pause-dialog and togglePlay paths call it directly.
     */
    private PlayStatusListener playStatusListener;
    private RelativeLayout controlLayout;
    private TimerTask hideTask;
    private boolean isFollowFans = false;
    /**
     * Set by setPlayeng or fetched lazily in togglePlay. While it is null, isPlaying returns false
     * and the recorded total time is 0.
     */
    private UgcPlayer player;
    private Activity activity;
    /**
     * Index into controlLayout's children that showControls focuses. Each child's focus listener
     * updates it, so reopening the bar returns to the last focused item. The starting value needs
     * at least three children in the layout.
     */
    private int focusIndex = 2;
    /**
     * hideTimer and hideTask are replaced on every scheduleHide call, so only the newest task can
     * hide the controls.
     */
    private Timer hideTimer;
    /**
     * Created once in initMediaController. stopRecord, destroy and restartEngine stop and release
     * it.
     */
    private CameraRecorder mediaController;
    /**
     * Application context taken in the constructors. It is used where an Activity is not needed,
     * such as starting RecordOverActivity and the tap-rate checks.
     */
    private Context appContext;
    private DelegatingUiManager shareDialog;
    /**
     * giftManager loads the gift list. Its listener fills and shows rankDialog, which
     * showGiftDialog creates just before the load, so a load that finishes while rankDialog is
     * null shows nothing.
     */
    private LiveGiftPresenter giftManager;
    private SendGiftDialog rankDialog;
    /**
     * Both dialogs are rebuilt on each open and are package-visible. The dismiss helpers check
     * them for null first.
     */
    RoyalBoxDialog royalBoxDialog;
    CommentDialog ugcSongDialog;
    private PauseDialog tipDialog;
    private ImageView ugcMenuTip;
    /**
     * Receives camera views and the gift-panel focus hand-off. hideControls and requestLogin
     * require it, while the recorder callbacks skip their work when it is null.
     */
    private LiveRoomView ugcListener;
    /**
     * Set by setType. It decides whether the sing button raises onCameraClick or starts the song
     * lookup in likeSong.
     */
    private boolean cameraMode;
    /**
     * Current item from setUgcData. Most actions check it for null and either do nothing or send
     * id 0 when it is missing.
     */
    CommunityUgcModel ugcModel;

    /**
     * stopRecord captures recordTotalTime before touching the player, and openRecordOver passes it
     * to the record-over screen together with recordStartTime.
     */
    private int recordTotalTime;
    private int recordStartTime;

    /**
     * Each constructor sets appContext first because initMediaController builds the CameraRecorder
     * from it, and that runs before initViews. initViews ends in showControls, which starts the
     * hide timer, so hideTimer is non-null once construction returns.
     */
    public AudioPlayControl(Context context) {
        super(context);
        appContext = context.getApplicationContext();
        initMediaController();
        initViews();
    }

    /**
     * Same order as the single-argument constructor; this is the one used when the view is
     * inflated from XML.
     */
    public AudioPlayControl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        initMediaController();
        initViews();
    }

    public AudioPlayControl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context.getApplicationContext();
        initMediaController();
        initViews();
    }

    /**
     * Implemented by the host to perform the playback actions. This view only relays clicks, and
     * the pause dialog's resume, to it.
     */
    public interface PlayStatusListener {
        void onPause();

        void onPlay();

        void onPrevious();

        void onNext();

        void onCameraClick();

        void onMoreClick();
    }

    /**
     * Notified after a flower or gift send succeeds, and each time the bar hides.
     */
    public interface ControlListener {
        void onGiftSent();

        void onHide();
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        // Nothing opens without a model and a non-empty share URL. The shared DelegatingUiManager
        // is kept in shareDialog so dismissShareDialog can close its progress dialog, and its
        // dismiss listener restarts the hide timer. The cast requires the view's context to be an
        // Activity.
        if (ugcModel != null && !TextUtils.isEmpty(ugcModel.shareurl)) {
            DelegatingUiManager shareManager = DelegatingUiManager.getInstance();
            shareDialog = shareManager;
            shareManager.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    resetHideTimer();
                }
            });
            shareManager.showProgressDialog(PageId.UGC_SHARE.getCode(), ugcModel.id, true, (Activity) getContext());
        }
    }

    /**
     * Both loading helpers act only when the context is a UgcPlayActivity that is not finishing;
     * in any other host they do nothing.
     */
    final void showLoading() {
        if (getContext() instanceof UgcPlayActivity && !((UgcPlayActivity) getContext()).isFinishing()) {
            ((UgcPlayActivity) getContext()).showLoading();
        }
    }

    final void hideLoading() {
        if (getContext() instanceof UgcPlayActivity && !((UgcPlayActivity) getContext()).isFinishing()) {
            ((UgcPlayActivity) getContext()).hideLoading();
        }
    }

    /**
     * Builds a song model for the record-over screen. It copies the cover URL, name, id and
     * danceTeacher (as the category name), then marks the song as normal download type with no
     * download and not using local accompaniment.
     */
    private MvLibSongModel toMvSong(CommunityUgcModel model) {
        MvLibSongModel song = new MvLibSongModel();
        song.url = model.coverUrl;
        song.setName(model.name);
        song.getCategory().name = model.danceTeacher;
        song.setId(model.id);
        song.downloadModel.setDownloadType(DownloadEnums.DownloadType.download_type_normal);
        song.downloadModel.setDownloadStatus(DownloadEnums.DownloadStatus.download_status_none);
        song.isLocalAccompany = false;
        return song;
    }

    /**
     * Truncates to whole seconds and renders minutes:seconds, each at least two digits. For
     * example, 125000 ms gives 125 s, which is 2 min 5 s, so the result is "02:05". Minutes do not
     * roll into hours, so 6000000 ms gives "100:00".
     */
    private String formatTime(long timeMillis) {
        long seconds = timeMillis / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 送花
     */
    final void sendFlower(int ugcId, final int count, String text, int type) {

        // A type of 1 requests the double-flower send; any other value sends normal flowers.
        boolean isDoubleFlower = false;
        if (type == 1)
            isDoubleFlower = true;
        // On success the server's description is shown, or the default success string when the
        // description is empty, and controlListener is told a gift was sent. onError shows the
        // loading indicator, and the two result branches hide it.
        ClientServiceLocator.getCommunityService().sendFlower(ugcId, count, isDoubleFlower, text, new TypedCallback<CommunityResult>() {

            @Override
            public void onTypedResult(CommunityResult result, Object userData) {
                hideLoading();
                if (TextUtils.isEmpty(result.getDescription())) {
                    ToastHelper.showAppMessage(getContext(), ScreenAdapter.getString(R.string.ugc_send_flower_sucess));
                } else {
                    ToastHelper.showAppMessage(getContext(), result.getDescription());
                }

                if (controlListener != null) {
                    controlListener.onGiftSent();
                }
            }

            @Override
            public void onResult(ErrorResult errorResult, Object userData) {
                hideLoading();
                ToastHelper.showAppMessage(getContext(), errorResult.getMessage());
            }

            @Override
            public void onError(Object userData) {
                showLoading();
            }
        }, "");
    }

    private void initViews() {
        // Inflates into this view, then caches the children. The gift button starts hidden when
        // gifts are off in AppConfig or the account switch is off; setUgcData applies the same
        // check again.
        LayoutInflater.from(getContext()).inflate(R.layout.audio_play_controller, this);
        controllerParent = (LinearLayout) findViewById(R.id.controller_parent);
        controlLayout = (RelativeLayout) findViewById(R.id.control);
        ugcInfoView = (UgcInfo) findViewById(R.id.ugc_info);
        currentTimeView = (TextView) findViewById(R.id.current_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);
        royalBoxButton = (ControlItemView) findViewById(R.id.royal_box);
        advertentButton = (ControlItemView) findViewById(R.id.advertent);
        preButton = (ControlItemView) findViewById(R.id.pre);
        pauseButton = (ControlItemView) findViewById(R.id.pause);
        sharePlayButton = (ControlItemView) findViewById(R.id.sharePlayButton);
        thinkSingButton = (ControlItemView) findViewById(R.id.i_think_sing);
        moreButton = (ControlItemView) findViewById(R.id.moreButton);
        giftButton = (ControlItemView) findViewById(R.id.giftButton);
        if(!AppConfig.giftEnabled || !SystemOffConfig.getInstance().isAccountEnabled()){
            giftButton.setVisibility(GONE);
        }
        // These two get listeners explicitly; the loop below covers only the direct children of
        // controlLayout.
        sharePlayButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        ugcMenuTip = (ImageView) findViewById(R.id.ugc_menu_tip);

        // The pause dialog's resume action forwards to playStatusListener.onPause, and its cancel
        // action does nothing.
        tipDialog = new PauseDialog(getContext());
        tipDialog.setListener(new PauseDialog.PauseListener() {
            @Override
            public void onResume() {
                playStatusListener.onPause();
            }

            @Override
            public void onCancel2() {

            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Every child of controlLayout is routed to onClick, and its focus listener records its
        // index in focusIndex. The index is copied into a final local so each listener keeps its
        // own value.
        for (int i = 0; i < controlLayout.getChildCount(); i++) {
            controlLayout.getChildAt(i).setOnClickListener(this);
            final int index = i;
            controlLayout.getChildAt(i).setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) focusIndex = index;
                }
            });
        }
        initGiftManager();
        // The bar starts visible, with focus placed and the five-second hide timer running.
        showControls();
    }

    /**
     * The listener hides loading and, only if showGiftDialog has created rankDialog, fills it and
     * shows it. When the first gift's limit is 0 the maximum is set to 1; otherwise it is set to
     * 0, which also covers an empty list.
     */
    private void initGiftManager() {
        giftManager = new LiveGiftPresenter();
        giftManager.init(getContext().getApplicationContext());
        giftManager.setListener(new GiftListListener() {
            @Override
            public void onGiftListLoaded(ArrayList<ILiveGiftModel> giftStore) {
                hideLoading();
                if (rankDialog != null) {
                    rankDialog.setGiftList(giftStore);
                    if (!giftStore.isEmpty() && giftStore.get(0).getLimitNum() == 0) {
                        rankDialog.setMaxGiftNum(1);
                    } else {
                        rankDialog.setMaxGiftNum(0);
                    }
                    rankDialog.show();
                }
            }
        });
    }

    /**
     * Recorder callbacks are forwarded to ugcListener when it is set. Surface creation calls
     * onDestroy2, surface destruction calls onResume2, and camera views are attached and detached
     * through addCameraView and removeCameraView. onPause is ignored.
     */
    private void initMediaController() {
        mediaController = new CameraRecorder(appContext);
        mediaController.setCallback(new MvViewCallback() {
            @Override
            public void onSurfaceCreated() {
                if (null != ugcListener) {
                    ugcListener.onDestroy2();
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void attachView(View view) {
                if (null != ugcListener) {
                    ugcListener.addCameraView(view);
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                if (null != ugcListener) {
                    ugcListener.onResume2();
                }
            }

            @Override
            public void detachView(View view) {
                if (null != ugcListener) {
                    ugcListener.removeCameraView(view);
                }
            }
        });
    }

    /**
     * Needs activity from setActivity. A new dialog is built on each open and replaces the
     * previous reference, and dismissing it restarts the hide timer.
     */
    private void showRoyalBox() {
        if (ugcModel != null) {

            royalBoxDialog = new RoyalBoxDialog(activity, ugcModel.id);
            royalBoxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    resetHideTimer();
                }
            });
            royalBoxDialog.show();
        }
    }

    private void showSongDialog() {

        // Any previous comment dialog is cancelled first, so at most one is held. The new one
        // needs a model and an activity.
        if (ugcSongDialog != null) {
            ugcSongDialog.cancel();
            ugcSongDialog = null;
        }
        if (ugcModel != null) {

            ugcSongDialog = new CommentDialog(activity, ugcModel.id);
            ugcSongDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    resetHideTimer();
                }
            });
            ugcSongDialog.show();
        }

    }

    private void likeSong() {
        // Only a model whose song id is neither 0 nor 1 is looked up; otherwise the no-song tip
        // toast is shown.
        if (ugcModel != null && null != ugcModel.song && ugcModel.song.id != 0 && ugcModel.song.id != 1) {
            ServiceLocator.getSongModule().getSongDetail(ugcModel.song.id, new TypedCallback<MvLibSongDetail>() {
                // Per-lookup state: songModel is replaced by the detail's song, and requesting
                // stops fetchSongUrl from sending a second URL request while one is pending.
                private MvLibSongModel songModel = new MvLibSongModel();
                private boolean requesting;

                @Override
                public void onTypedResult(MvLibSongDetail result, Object userData) {
                    hideLoading();
                    if (result == null) {
                        return;
                    }
                    // A zero song id in the detail shows the detail's cover string as the message
                    // and stops there.
                    if (result.getSongId() == 0) {
                        ToastHelper.showAppMessage(getContext(), result.getCover());
                    } else {
                        songModel = result.getSong();
                        fetchSongUrl();
                    }
                }

                @Override
                public void onResult(ErrorResult errorResult, Object userData) {
                    hideLoading();
                    ToastHelper.showAppMessage(getContext(), errorResult.getMessage());
                }

                @Override
                public void onError(Object userData) {
                    showLoading();
                }

                // Repeat calls are dropped while a request is pending. requesting is cleared again
                // on both success and failure.
                private void fetchSongUrl() {
                    if (requesting) {
                        return;
                    }
                    requesting = true;
                    final MvLibService business = MvLibBusinessImpl.getInstance();
                    business.getSongUrl(new SongUrlParams(songModel, ClientServiceLocator.getDownloadManager().getDownloadType()), new ResultCallback<SongUrlRespons>() {
                        @Override
                        public void onSuccess(SongUrlRespons responseModel) {
                            hideLoading();
                            requesting = false;
                            if (responseModel != null) {
                                requesting = false;
                                songModel.parserOnlineJsonUrl(responseModel.json);
                                if (songModel.isMVCopyright == 0) {
                                    ToastHelper.showAppMessage(getContext(), songModel.error_song_mv_copyright);
                                } else {
                                    DialogHelper.showContextCallbackDialog(getContext(), ScreenAdapter.getString(R.string.link_song_tip), new OwnerCallback() {
                                        @Override
                                        public void bindOwner(ViewNode viewNode) {
                                            // Confirming plays a one-song list starting at this
                                            // song, then finishes the hosting activity, which ends
                                            // the UGC playback. Cancelling only restarts the hide
                                            // timer.
                                            ArrayList<MvLibSongModel> songs = new ArrayList<MvLibSongModel>();
                                            songs.add(songModel);
                                            Navigator.playSongs(activity, songModel, songs, 1, false, false, true);
                                            ActivityUtils.finishActivity((Activity) getContext());
                                        }
                                    }, new OwnerCallback() {
                                        @Override
                                        public void bindOwner(ViewNode viewNode) {
                                            resetHideTimer();
                                        }
                                    });

                                }

                            }
                        }

                        @Override
                        public void onFailure(String errorType, String errorMessage) {
                            ToastHelper.showAppMessage(getContext(), errorMessage);
                            requesting = false;
                        }
                    });
                }
            }, null);
        } else {
            ToastHelper.showResToast(getContext(), R.string.ugc_like_songnotip);
        }
    }

    private void toggleFollow() {
        // A user who is not logged in is sent to login. For a logged-in user, a follow or
        // followFans relation makes the click unfollow, and any other relation makes it follow.
        if (!LoginServiceManager.getInstance().isDelegateLoggedIn()) {
            requestLogin();
        } else {
            if (ugcModel != null) {
                if (ugcModel.user.getstatus() == CommunityUserModel.UserRelation.follow || ugcModel.user.getstatus() == CommunityUserModel.UserRelation.followFans) {
                    unfollow();
                } else {
                    follow();
                }
            }
        }
    }

    private void unfollow() {
        if (ugcModel != null) {
            // Fetches the UGC detail to get the author id, then removes the follow. On success the
            // server text is shown when present, the relation becomes none and the hide timer
            // restarts. If the detail fetch fails, only the loading indicator is hidden.
            KaraokeSdk.getInstance().getModules().createChartModule().getUgcDetail(ugcModel.id, new TypedCallback<CommunityUgcDetail>() {

                @Override
                public void onTypedResult(CommunityUgcDetail typedResult, Object userData) {
                    hideLoading();
                    PersonServiceImpl.getInstance().removeFollow(new AddFollowParams(typedResult.getUgc().user.id), new ResultCallback<BaseHttpRespons>() {
                        @Override
                        public void onSuccess(BaseHttpRespons responseModel) {
                            if (!TextUtils.isEmpty(responseModel.getText())) {
                                ToastHelper.showAppMessage(getContext(), responseModel.getText());
                            }

                            setStatus(CommunityUserModel.UserRelation.none);
                            resetHideTimer();
                        }

                        @Override
                        public void onFailure(String errorType, String errorMessage) {
                            ToastHelper.showAppMessage(getContext(), errorMessage);
                        }
                    });
                }

                @Override
                public void onResult(ErrorResult errorResult, Object userData) {
                    hideLoading();
                }

                @Override
                public void onError(Object userData) {
                    showLoading();
                }
            }, null);

        }
    }

    private void follow() {
        if (ugcModel != null) {
            // Uses the same detail lookup as unfollow. On success the author model from the detail
            // is marked followed, and the relation it reports afterwards is passed to setStatus
            // instead of assuming a plain follow.
            KaraokeSdk.getInstance().getModules().createChartModule().getUgcDetail(ugcModel.id, new TypedCallback<CommunityUgcDetail>() {

                @Override
                public void onTypedResult(CommunityUgcDetail typedResult, Object userData) {
                    final CommunityUserModel userModel = typedResult.getUgc().user;
                    PersonServiceImpl.getInstance().addFollow(new AddFollowParams(typedResult.getUgc().user.id), new ResultCallback<BaseHttpRespons>() {
                        @Override
                        public void onSuccess(BaseHttpRespons responseModel) {
                            hideLoading();
                            if (!TextUtils.isEmpty(responseModel.getText())) {
                                ToastHelper.showAppMessage(getContext(), responseModel.getText());
                            }

                            userModel.setFollowed(true);
                            setStatus(userModel.getstatus());
                            resetHideTimer();
                        }

                        @Override
                        public void onFailure(String errorType, String errorMessage) {
                            hideLoading();
                            ToastHelper.showAppMessage(getContext(), errorMessage);
                        }
                    });
                }

                @Override
                public void onResult(ErrorResult errorResult, Object userData) {
                    hideLoading();
                }

                @Override
                public void onError(Object userData) {
                    showLoading();
                }
            }, null);

        }
    }


    private void showGiftDialog() {
        // A fresh SendGiftDialog is created on each open. It appears only once the gift list loads
        // through giftManager's listener.
        BaseAdOnlinePlayActivity.adStarted = true;
        rankDialog = new SendGiftDialog(getContext());
        rankDialog.setGiftSendListener(new SendGiftDialog.GiftSendListener() {
            @Override
            public void onSendGift(int sendNum, int max, String text) {
                // A count at or above max confirms max with the plain message; a smaller count
                // confirms that count with the send-all message. For example, sendNum 5 with max 3
                // confirms 3, and sendNum 2 with max 3 confirms 2 with the send-all text.
                if (sendNum >= max) {
                    showSendConfirm(max, false, text);
                } else {
                    showSendConfirm(sendNum, true, text);
                }
            }

            private void showSendConfirm(int sendNum, boolean allowMoreFlower, final String text) {
                // The base message uses the singular resource for exactly one and the plural
                // otherwise. When allowMoreFlower is true it is replaced by the formatted send-all
                // string.
                String msg = getResources().getString(R.string.ugcplay_suretosend) + sendNum + (sendNum == 1 ? getResources().getString(R.string.ugcplay_theseflower) : getResources().getString(R.string.ugcplay_theseflowers));
                if (allowMoreFlower) {
                    msg = String.format(getResources().getString(R.string.ugcplay_all_flower), sendNum);
                }
                final int count = sendNum;
                DialogHelper.showIndexedTwoButtonDialog((Activity) getContext(), 0, msg, allowMoreFlower ? getResources().getString(R.string.ugcplay_send_all) : getResources().getString(R.string.alertUtils_OK), getResources().getString(R.string.alertUtils_Cancel), new OwnerCallback() {
                    @Override
                    public void bindOwner(ViewNode viewNode) {
                        // When the login state's bindingState is not -1, only the loading
                        // indicator is shown. At -1 the flowers are sent as type 1, using item id
                        // 0 if no model is set.
                        if (ServiceLocator.getUserModule().getLoginState().bindingState != -1) {
                            showLoading();
                        } else {
                            AudioPlayControl.this.sendFlower(ugcModel != null ? ugcModel.id : 0, count, text, 1);
                        }

                    }
                }, new OwnerCallback() {
                    @Override
                    public void bindOwner(ViewNode viewNode) {

                    }
                });
            }
        });
        rankDialog.setGiftSendCallback(new OnGiftSelectListener() {
            @Override
            public void onGiftSelected(final ILiveGiftModel gift, final int count, final int total) {
                // Sends the selected gift with its count for the current item, or for id 0 when
                // there is no model.
                BusinessModuleFactory.getInstance().createChartModule().sendGift(gift.getId(), 1, ugcModel != null ? ugcModel.id : 0, count, new TypedCallback<SendGiftResponse>() {
                    @Override
                    public void onTypedResult(SendGiftResponse typedResult, Object userData) {
                        hideLoading();
                        // When gift details are returned, the toast shows the gift image (loaded
                        // over a default picture) and "X" followed by the sent number; otherwise a
                        // plain text toast is shown.
                        if (typedResult.getGift() != null) {
                            View alertView = ScreenAdapter.inflate(R.layout.sendfollow_toast, (ViewGroup) null);
                            final ImageView giftView = (ImageView) alertView.findViewById(R.id.gift_icon);
                            giftView.setImageResource(R.drawable.default_pic);
                            ImageLoader.getInstance().displayImage(typedResult.getGift().getImage(), giftView);
                            ((TextView) alertView.findViewById(R.id.gift_num)).setText("X" + typedResult.getNum());
                            ToastHelper.showViewToast(getContext(), alertView);
                        } else {
                            ToastHelper.showAppMessage(getContext(), "赠送成功");
                        }
                        if (controlListener != null) {
                            controlListener.onGiftSent();
                        }

                    }

                    @Override
                    public void onResult(final ErrorResult errorResult, Object userData) {
                        hideLoading();
                        // A business error triggers a balance check; any other error just shows
                        // its message.
                        if (errorResult.getErrorType() == ErrorType.business_error) {
                            PayApiImpl.getInstance().getUserAmount(new ResultCallback<UserGetAmountRespons>() {
                                @Override
                                public void onSuccess(UserGetAmountRespons responseModel) {
                                    // The shortfall is count times price minus the diamond
                                    // balance. For example, count 3 at price 10 with 20 diamonds
                                    // gives 10, so a payment dialog for 10 opens. When the balance
                                    // covers the cost, the original error message is shown
                                    // instead.
                                    if (count * gift.getPrice() - responseModel.model.diamond > 0) {

                                        PaymentModel paymentModel = new PaymentModel();

                                        paymentModel.setName("钻石");
                                        paymentModel.setDiamond(count * gift.getPrice() - responseModel.model.diamond);
                                        PaymentHandler.ResultCallback resultCallback = new PaymentHandler.ResultCallback() {
                                            @Override
                                            public void onResult(RechargeOrderResponse payResponse) {
                                                // After the payment dialog reports a result, the
                                                // same gift send is retried with the original
                                                // arguments.
                                                onGiftSelected(gift, count, total);

                                            }
                                        };
                                        PaymentManager.getInstance().showPayDialog(activity,paymentModel,resultCallback);
                                    } else {
                                        ToastHelper.showAppMessage(getContext(), errorResult.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(String errorType, String errorMessage) {
                                    ToastHelper.showAppMessage(getContext(), errorMessage);
                                }
                            });

                        } else {
                            ToastHelper.showAppMessage(getContext(), errorResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(Object userData) {
                        showLoading();
                    }
                }, "");
            }
        });
        rankDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetHideTimer();
            }
        });
        // Loading stays visible until the gift list arrives; the presenter's listener then hides
        // it and shows the dialog.
        showLoading();
        giftManager.loadGiftStore(true, 1);
    }

    /**
     * The login mode is 1 when TvConfig.tvLoginRequired is set and 0 otherwise, and both outcomes
     * hide loading. ugcListener.onPause3 runs right after login starts, so ugcListener must be
     * set.
     */
    private void requestLogin() {
        BaseAdOnlinePlayActivity.adStarted = true;
        LoginManager.getInstance().loginForResult(getContext(), new LoginCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        }, !TvConfig.tvLoginRequired ? 0 : 1);
        ugcListener.onPause3();
    }


    /**
     * Shows the bar, moves focus to the child at focusIndex and restarts the five-second hide.
     */
    public void showControls() {
        controllerParent.setVisibility(VISIBLE);
        controllerParent.requestFocus();
        ugcMenuTip.setBackgroundResource(R.drawable.ugc_menu_down);
        controlLayout.requestFocus();
        controlLayout.getChildAt(focusIndex).requestFocus();
        resetHideTimer();
    }

    /**
     * Makes this view visible and replaces any pending hide. The previous Timer is cancelled,
     * which discards its task, and a new Timer runs a single task after delayMillis. That task
     * runs on the Timer's background thread, so it posts hideControls to the main thread, where
     * view changes must happen.
     */
    public void scheduleHide(int delayMillis) {
        setVisibility(VISIBLE);
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new Timer();
        hideTask = new TimerTask() {
            @Override
            public void run() {
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        hideControls();
                    }
                });

            }
        };
        hideTimer.schedule(hideTask, delayMillis);
    }

    /**
     * data must be non-null and have a user, since both are read after the model null check. The
     * royal-box button first follows pwd_type, then the gift and account switches can override it
     * to hidden. When the logged-in user owns the item, the follow, sing and gift buttons are
     * hidden; otherwise follow and sing are shown, and gift is shown only when both switches allow
     * it.
     */
    public void setUgcData(CommunityUgcModel data, ContributionInfoModel contributionInfo) {
        ugcModel = data;
        if (ugcModel != null) {
            royalBoxButton.setVisibility(ugcModel.pwd_type == 3 ? GONE : VISIBLE);
        }
        if(!AppConfig.giftEnabled || !SystemOffConfig.getInstance().isAccountEnabled()){
            royalBoxButton.setVisibility(GONE);
        }
        ugcInfoView.bind(data, contributionInfo);
        isFollowFans = data.user.getstatus() == CommunityUserModel.UserRelation.followFans;
        setStatus(data.user.getstatus());
        if (LoginServiceManager.getInstance().getUserId() == data.user.id) {
            thinkSingButton.setVisibility(GONE);
            advertentButton.setVisibility(GONE);
            giftButton.setVisibility(GONE);
        } else {
            thinkSingButton.setVisibility(VISIBLE);
            advertentButton.setVisibility(VISIBLE);
            if(AppConfig.giftEnabled && SystemOffConfig.getInstance().isAccountEnabled()){
                giftButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The total time is captured before the player is touched. The player is then started and
     * paused, and the recorder is stopped and released. Passing true opens the record-over screen
     * with that total.
     */
    public void stopRecord(boolean isOver) {
        recordTotalTime = getRecordTotalTime();
        if (player != null) {
            player.startPlayback();
            player.pause();
        }
        if(null!= mediaController){
            mediaController.stop();
            mediaController.release();
        }

        if(isOver){
            openRecordOver();
        }
    }
    /**
     * Reflects controllerParent only; this view itself stays visible after hideControls.
     */
    public boolean isControlsVisible() {
        return controllerParent.getVisibility() == VISIBLE;
    }

    public void hideControls() {
        // Hides only controllerParent, not this view, and swaps the menu tip icon.
        // controlListener.onHide runs last.
        controllerParent.setVisibility(GONE);
        ugcMenuTip.setBackgroundResource(R.drawable.ugc_menu_up);
        // Focus moves to the gift panel only while it is
        // shown. Needs ugcListener to be set.
        TextWidget subView = ugcListener.getGiftPanel();
        if (subView != null && subView.getVisibility() == VISIBLE) {
            subView.requestFocus();
        }
        if (null != controlListener) {
            controlListener.onHide();
        }
    }

    public void dismissShareDialog() {

        // Closes the share progress dialog only when one was opened here and is still showing.
        if (shareDialog != null && shareDialog.isProgressShowing()) {
            shareDialog.dismissProgressDialog();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        // Only key-down is handled here; every other action goes to the default
        // dispatch. Every key-down stops auto-hide. It restarts only where resetHideTimer is
        // called, such as the left move off the follow button or any click.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            handled = super.dispatchKeyEvent(event);
        } else {
            cancelHideTimer();
            switch (event.getKeyCode()) {
                // Back, up and down are consumed on key-down and do nothing here.
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // From the follow button, focus jumps to the author's head in the info view;
                    // from the info view it goes to the more button. On an owned item the follow
                    // button is hidden, so left from previous goes straight to more. Any other
                    // case returns false, leaving the event unconsumed for callers up the chain.
                    if (advertentButton.hasFocus()) {
                        ugcInfoView.requestHeadFocus();
                        resetHideTimer();
                    } else if (ugcInfoView.hasFocus()) {
                        moreButton.requestFocus();
                    } else if (ugcModel != null && ugcModel.user != null && LoginServiceManager.getInstance().getUserId() == ugcModel.user.id && preButton.hasFocus()) {
                        moreButton.requestFocus();
                    } else
                        handled = false;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right mirrors left. On an owned item, more goes to previous; otherwise more
                    // goes to the info head. From the info view, focus goes to the follow button,
                    // or to previous when the follow button is not visible.
                    if (ugcModel != null && ugcModel.user != null && LoginServiceManager.getInstance().getUserId() == ugcModel.user.id) {
                        if (moreButton.hasFocus()) {
                            preButton.requestFocus();
                            break;
                        }
                    } else if (moreButton.hasFocus()) {
                        ugcInfoView.requestHeadFocus();
                        break;
                    }

                    if (ugcInfoView.hasFocus()) {
                        if (advertentButton.getVisibility() != VISIBLE) {
                            preButton.requestFocus();
                        } else {
                            advertentButton.requestFocus();
                        }
                    } else
                        handled = false;
                    break;
                default:
                    // Any other key code uses the normal dispatch, so the focused child receives
                    // it.
                    handled = super.dispatchKeyEvent(event);
            }
        }
        return  handled;

    }

    /**
     * Restarts the five-second countdown after which controllerParent is hidden.
     */
    public void resetHideTimer() {
        scheduleHide(5000);
    }

    /**
     * Relies on hideTimer, which the constructors create through showControls.
     */
    public void cancelHideTimer(){
        hideTimer.cancel();
    }
    /**
     * Uses the player from setPlayeng, or fetches the shared one on first use. In the play,
     * buffering or prepare state, the listener's onPlay is called and the button gets its play
     * label and icon. Any other state calls onPause and sets the pause label and icon.
     */
    public void togglePlay() {
        if (player == null) {
            player = ClientServiceLocator.getUgcPlayer();
        }
        PlayerState state = player.getState();
        if (state == PlayerState.play
                || state == PlayerState.buffering
                || state == PlayerState.prepare) {
            playStatusListener.onPlay();
            setPauseButtonImage(true);
        } else {
            playStatusListener.onPause();
            setPauseButtonImage(false);
        }
    }

    /**
     * Returns the player's duration minus recordStartTime, or 0 when there is no player.
     */
    public int getRecordTotalTime(){
        if(player != null){
            return player.getDuration() - recordStartTime;
        }else{
            return 0;
        }
    }
    // 重置暂停键
    public void resetPauseButton() {
        // Same label and icon as the false branch of setPauseButtonImage.
        pauseButton.setName("暂停");
        pauseButton.setIcon(R.drawable.pause_play);
    }


    /**
     * The royal box is dismissed only while it is showing; dismissSongDialog dismisses whenever a
     * dialog is held.
     */
    public void dismissRoyalBox(){
        if(royalBoxDialog != null && royalBoxDialog.isShowing())
        royalBoxDialog.dismiss();
    }

    public void dismissSongDialog(){
        if(ugcSongDialog != null)
        ugcSongDialog.dismiss();
    }
    public void onGiftClick(){
        // Does nothing when AppUtils.checkTapRate rejects the tap. Otherwise logged-in users get
        // the gift dialog and others are sent to login.
        if(AppUtils.checkTapRate(getContext())) {
            if (LoginServiceManager.getInstance().isDelegateLoggedIn()) {
                showGiftDialog();
            } else {
                requestLogin();
            }
        }
    }


    public void onRecordFinish(){
        // Stops recording and opens the record-over screen.
        stopRecord(true);
    }

    /** The screen goes away: the hide timer stops and the player is released. */
    public void destroy() {
        cancelHideTimer();
        restartEngine();
    }

    public void restartEngine(){
        // Stops and releases the recorder. destroy calls this, and stopRecord does the same steps
        // inline.
        if(mediaController != null){
            mediaController.stop();
            mediaController.release();
        }
    }

    public boolean isPlaying(){
        return player !=null?player.isPlaying():false;
    }

    protected void openRecordOver() {
        // Requires a player with a current item, which toMvSong reads. The model combines that
        // song and the captured times with fixed flags, an empty average score, a total score of
        // zero and content type 1. The screen is started from the application context.
        RecordFinishModel model = new RecordFinishModel();
        model.setIsOnline(true);
        model.setSongModel(toMvSong(player.getItem()));
        model.setCameraBoolean(true);
        model.setChorusBoolean(true);
        model.setRecordStartTime(recordStartTime);
        model.setRecordTotalTime(recordTotalTime);
        model.setQingchangBoolean(false);
        model.setScoreAverage("");
        model.setTotalScore(0.0F);
        model.setRecordContentType(1);

        RecordOverActivity.start(appContext,model);
    }

    @Override
    public void onClick(View v) {
        // Every click first restarts the hide timer, so any action keeps the bar up for another
        // five seconds.
        resetHideTimer();

        int id = v.getId();
        if (id == R.id.advertent) {
            toggleFollow();
        } else if (id == R.id.pre) {
            // Previous, next and gift clicks pass through AppUtils.checkTapRate and are ignored
            // when it returns false.
            if(AppUtils.checkTapRate(appContext)) {
                playStatusListener.onPrevious();
            }
        } else if (id == R.id.pause) {
            togglePlay();
        } else if (id == R.id.next) {
            if(AppUtils.checkTapRate(appContext)) {
                playStatusListener.onNext();
            }
        } else if(id == R.id.giftButton) {
            onGiftClick();
        } else if (id == R.id.common) {
            showSongDialog();

        } else if (id == R.id.i_think_sing) {
            // In camera mode the sing button reports onCameraClick; otherwise it looks up the song
            // behind this item.
            if (cameraMode) {
                playStatusListener.onCameraClick();
            } else {

                likeSong();
            }
        } else if (id == R.id.royal_box) {
            showRoyalBox();
        } else if (id == R.id.sharePlayButton) {
            showShareDialog();
        } else if (id == R.id.moreButton) {
            playStatusListener.onMoreClick();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing controlListener stops later network callbacks from notifying the host once the
        // view has left its window.
        controlListener = null;

    }

    /**
     * Dialogs that need an Activity (royal box, comments, payment, song switch) use this value. It
     * is also passed to the info view when that view exists.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (ugcInfoView != null) {
            ugcInfoView.setActivity(activity);
        }
    }

    public void setCameraText(String text) {
        // Looks up the sing button by id on each call and renames it; setRecordTabStatus swaps its
        // icon the same way.
        ControlItemView cameraButton = (ControlItemView) findViewById(R.id.i_think_sing);
        if (cameraButton != null) {
            cameraButton.setName(text);
        }
    }

    public void setControlListener(ControlListener listener) {
        controlListener = listener;
    }

    /**
     * Both time setters format through formatTime; for example, 65000 ms shows "01:05".
     */
    public void setCurrentTime(long timeMillis) {
        currentTimeView.setText(formatTime(timeMillis));
    }


    public void setOnPlayStatusChangeListener(PlayStatusListener lis) {
        playStatusListener = lis;
    }

    /**
     * true sets the play label and selector icon, and false sets the pause label and icon. Nothing
     * happens before the button exists.
     */
    public void setPauseButtonImage(boolean isPlay) {
        if (pauseButton != null) {
            if (isPlay) {
                pauseButton.setName("播放");
                pauseButton.setIcon(R.drawable.ugc_play_selector);
            } else {
                pauseButton.setName("暂停");
                pauseButton.setIcon(R.drawable.pause_play);
            }
        }
    }

    public void setPlayeng(UgcPlayer player) {
        this.player = player;
    }

    public void setRecordTabStatus(boolean isRecording) {
        ControlItemView cameraButton = (ControlItemView) findViewById(R.id.i_think_sing);
        if (cameraButton != null) {
            cameraButton.setIcon(isRecording ? R.drawable.stop_recorder : R.drawable.start_record);
        }
    }

    public void setStatus(CommunityUserModel.UserRelation status) {
        // Writes the relation into ugcModel.user before updating the follow button, so
        // toggleFollow reads the new value next time; ugcModel.user must be non-null. Plain follow
        // shows the followed label, followFans the mutual label, and any other relation the
        // add-follow label. Nothing changes without a model.
        if (ugcModel != null) {
            ugcModel.user.setstatus(status);
            if (status == CommunityUserModel.UserRelation.follow) {
                advertentButton.setName(getResources().getString(R.string.ugc_yiguanzhu_ta));
                advertentButton.setIcon(R.drawable.advertented);
            } else if (ugcModel.user.getstatus() == CommunityUserModel.UserRelation.followFans) {
                advertentButton.setName(getResources().getString(R.string.ugc_huxianguanzhu));
                advertentButton.setIcon(R.drawable.advertent_with);
            } else {
                advertentButton.setName(getResources().getString(R.string.home_add_follow));
                advertentButton.setIcon(R.drawable.add_advertent);
            }
        }
    }

    public void setTotalTime(long timeMillis) {
        totalTimeView.setText(formatTime(timeMillis));
    }


    public void setType(boolean isCamera) {
        // Only the camera case relabels the sing button. false keeps the current label and changes
        // only the click behaviour.
        cameraMode = isCamera;
        if (cameraMode) {
            ControlItemView cameraButton = (ControlItemView) findViewById(R.id.i_think_sing);
            if (cameraButton != null) {
                cameraButton.setName("摄像头");
                cameraButton.setIcon(R.drawable.camera);
            }
        }
    }

    public void setUgcListener(LiveRoomView ugcListener) {
        // Must be set before the controls hide or login is requested.
        this.ugcListener = ugcListener;
    }
}
