/*
 * Draws one row of a karaoke song list (index, title, singer, quality, USB and fee icons, and
 * sing, download and add-to-list buttons) and turns the confirm key into playback, payment or
 * download work. bindData fills the row from an MvLibSongModel, and onFocusChange restyles the
 * buttons according to selectedFlag. The confirm key goes from onKey to onSingClick and then
 * onSongAction; after payment succeeds, playIfAvailable or handleDeleteOrFetch runs.
 * handleDeleteOrFetch reaches fetchPlayUrl, which requests a song URL and then posts
 * handleStatusClick to the main thread to act on the download status. Two flags keep the URL
 * requests from overlapping: isUrlRequesting for playback and isRequesting for the status path.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.core.SdkConfig;
import com.ralnenix.karaoke.impls.network.okhttp.OkHttpRequestTask;
import com.ralnenix.karaoke.impls.ui.widget2.EmojiView;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvLibSongAdapter;
import com.ralnenix.karaoke.tv.mysonglist.MySongListManager;
import com.ralnenix.karaoke.tv.ui.widget.ProgressButtonView;
import com.ralnenix.karaoke.tv.ui.widget.ScaledListItemWidget;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlParams;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlRespons;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MvLibSongItem<T> extends ScaledListItemWidget<T> implements View.OnKeyListener, ViewNode.ViewVisitor {
    public TextWidget singButton;

    /**
     * Wraps a playback URL request: onStart is called just before the request goes out, and onEnd
     * is called once it succeeds or fails.
     */
    public interface SongActionListener {
        void onStart();

        void onEnd();
    }

    /**
     * Request task built from the context; a new one is made again in initSize.
     */
    OkHttpRequestTask downloadHelper;
    protected TextWidget indexView;
    protected EmojiView titleView;
    protected TextWidget singerView;

    protected ImageWidget qualityIcon;
    private ImageWidget usbIcon;
    private ImageWidget feeIcon;

    /**
     * True when bindData receives the item that was already selected, so the title and singer
     * texts are left as they are.
     */
    boolean isCurrent;
    /**
     * Chooses which button the row's focus styling highlights: 1 the sing button, 2 the
     * download/action button, 3 the add-to-list button. It starts at 3, and onSingClick branches
     * on the same values.
     */
    protected int selectedFlag = 3;

    protected ProgressButtonView actionButton;
    protected TextWidget addListButton;
    private boolean isRequesting = false;
    /**
     * Songs of the whole list; the play queues are built from it, so it must be set before
     * playIfAvailable or a local-mode play runs.
     */
    protected ArrayList<MvLibSongModel> songList;

    Activity activity;
    /**
     * Set while playIfAvailable fetches an online URL; the success and failure callbacks reset it.
     */
    private boolean isUrlRequesting = false;
    private MvLibSongAdapter.SongPermissions operationListener;
    private SongActionListener callback;
    private boolean needsDetailFetch;

    /**
     * Set in initSize from the SDK configuration; in this mode the sing button is hidden and focus
     * styling is simpler.
     */
    private boolean isLocalMode;
    private int playType = 0;
    private boolean isAddMySongs = false;
    /**
     * Gets singTypeA or singTypeB in onSingClick before it is handed to PaymentHelper.
     */
    private int downloadKind = 0;
    private int singTypeA = 0;
    private int singTypeB = 0;

    /**
     * Play source handed to PaymentHelper; onSingClick switches it between the online and offline
     * sources.
     */
    private String qualityKey = PaymentHelper.PlaySource.ONLINE_SOURCE;
    private String formatKey = PaymentHelper.MediaType.SONG_TYPE;

    /**
     * Builds the row, makes it focusable and sets the unfocused background; initSize does the
     * child layout.
     */
    public MvLibSongItem(Context context, int width, int unifyHeight, int flags) {
        super(context, width, unifyHeight);
        downloadHelper = new OkHttpRequestTask(context);
        enableFocus();

        visit(this);

        setBackgroundRes(R.drawable.list_item_bg);
    }

    /**
     * Runs after a network check: it builds a PaymentHelper for this song with the current source,
     * media type, play type and download kind, then on payment success dispatches by action (1
     * plays, 2 deletes or fetches). Failed or cancelled payments do nothing, and with no network
     * the call stops after a toast.
     */
    private void onSongAction(final MvLibSongModel model, final int action) {
        if (!ClientParams.isNetworkAvailable(getContext2())) {
            ToastHelper.showAppMessage(getContext2(), getContext2().getResources().getString(R.string.uitext_network_disconnection));
            return;
        }

        final PaymentHelper helper = new PaymentHelper(getContext2(), model.getId(), qualityKey, formatKey, playType, downloadKind);
        helper.checkPaymentState();

        helper.setCallback(new PaymentHelper.PaymentCallback() {
            @Override
            public void onPaySuccess() {
                if (action == 1) {
                    playIfAvailable(model);
                } else if (action == 2) {
                    handleDeleteOrFetch(model);
                }
            }

            @Override
            public void onPayFailed() {

            }

            @Override
            public void onPayCancelled() {

            }
        });
    }

    /**
     * Styling for selectedFlag 1: the sing button is highlighted only if the song has online
     * accompaniment, otherwise it shows dimmed text on the default background; the other two
     * buttons are reset.
     */
    private void applyDefaultStyle(MvLibSongModel model) {

        if (model.isOnlineAccompany == 0) {
            singButton.setBackgroundRes(R.drawable.list_item_button_default);
            singButton.setTextColor2(0x88FFFFFF);
        } else {
            singButton.setBackgroundRes(R.drawable.list_item_button_focus);
            singButton.setTextColor2(getContext2().getResources().getColor(R.color.list_item_text_focus_color));
        }
        actionButton.setBackgroundRes(R.drawable.list_item_button_default);
        actionButton.setTextColor(getContext2().getResources().getColor(R.color.list_item_text_nofocus_color));
        actionButton.setBackgroundRes(R.drawable.list_item_button_default);

        addListButton.setBackgroundRes(R.drawable.list_item_button_default);//恢复默认样式
        addListButton.setTextColor2(-1);
    }

    /**
     * Styling for selectedFlag 2: the action button gets the focus background and color, and the
     * sing and add buttons go back to defaults. The sing text stays dimmed when there is no online
     * accompaniment.
     */
    private void applyFocusStyle(MvLibSongModel model) {
        actionButton.setBackgroundRes(R.drawable.list_item_button_focus);
        actionButton.setTextColor(getContext2().getResources().getColor(R.color.list_item_text_focus_color));

        singButton.setBackgroundRes(R.drawable.list_item_button_default);//恢复默认样式
        if (model.isOnlineAccompany == 0) {
            singButton.setTextColor2(0x88FFFFFF);
        } else {
            singButton.setTextColor2(getContext2().getResources().getColor(R.color.list_item_text_nofocus_color));
        }

        addListButton.setBackgroundRes(R.drawable.list_item_button_default);
        addListButton.setTextColor2(-1);
    }

    /**
     * Styling for selectedFlag 3: the add-to-list button gets the focus background and text, and
     * the sing and action buttons keep default backgrounds.
     */
    private void applySecondaryStyle(MvLibSongModel model) {
        if (model.isOnlineAccompany == 0) {
            singButton.setBackgroundRes(R.drawable.list_item_button_default);
            singButton.setTextColor2(0x88FFFFFF);
        } else {
            singButton.setBackgroundRes(R.drawable.list_item_button_default);
            singButton.setTextColor2(getContext2().getResources().getColor(R.color.list_item_text_nofocus_color));
        }

        actionButton.setBackgroundRes(R.drawable.list_item_button_default);
        actionButton.setTextColor(getContext2().getResources().getColor(R.color.list_item_text_nofocus_color));

        actionButton.setBackgroundRes(R.drawable.list_item_button_default);

        //焦点到加入时，边框
        addListButton.setBackgroundRes(R.drawable.list_item_button_focus);
        addListButton.setTextColor2(getContext2().getResources().getColor(R.color.list_item_text_focus_color));

    }

    /**
     * Refreshes the model's status through the user-info module first, so the switch below reads
     * the current state, then sets the action button's label, color and progress.
     */
    private void updateDownloadState(MvLibSongModel model) {
        ServiceLocator.getUserInfoModule().updateStatus(model);

        DownloadEnums.DownloadStatus status = model.downloadModel.getDownloadStatus();
        switch (status) {
            case download_status_done://下载完毕
                // Songs stored externally only change the label; internal ones also pick a focus
                // or dimmed color, depending on whether the action button is the highlighted one.
                if (model.downloadModel.isExternal == 1) {
                    actionButton.setText(getContext2().getString(R.string.karaoke_downloaded));
                } else {
                    if (isEnabled() && selectedFlag == 2) {
                        actionButton.setTextColor(getContext2().getResources().getColor(R.color.list_item_text_focus_color));
                    } else {
                        actionButton.setTextColor(0x88FFFFFF);
                    }
                    actionButton.setText(getContext2().getString(R.string.karaoke_downloaded));
                }
                singButton.setTextColor2(-1);
                break;
            case download_status_stop:   // 下载未开始
            case download_status_error://下载失败
                // 0 is the Android visible constant, so the singer text is shown again.
                singerView.setVisibility2(0);
                actionButton.setText(getContext2().getString(R.string.karaoke_download));
                break;

            case download_status_none:   // 无下载
                if (isEnabled() && selectedFlag == 2) {
                    actionButton.setTextColor(getContext2().getResources().getColor(R.color.list_item_text_focus_color));
                } else {
                    actionButton.setTextColor(-1);
                }
                actionButton.setText(getContext2().getString(R.string.karaoke_download));
                break;

            case download_status_download:  // 正在下载

                // Position and size are both divided by 1024 before truncation, which keeps the
                // ratio. For example, 3,072 of 10,240 bytes becomes progress 3 of total 10.
                float position = model.downloadModel.getDownloadPosition() / 1024f;
                float duration = model.downloadModel.duration() / 1024f;

                actionButton.setTotal((int) duration);
                actionButton.setProgress((int) position);
                break;
            case download_status_wait:   // 等待下载
                actionButton.setText(getContext2().getString(R.string.karaoke_percent0));
                break;
            case download_status_connect: // 等待连接
                actionButton.setText(getContext2().getString(R.string.karaoke_percent0));
                break;
        }

        // Any state other than downloading clears the progress bar, so a reused row does not keep
        // a bar from the song it showed before.
        if (status != DownloadEnums.DownloadStatus.download_status_download) {
            actionButton.setProgress(0);
        }
    }

    /**
     * Picks the integer sing type that fetchPlayUrl converts into a DownloadType. The selected
     * item takes precedence over the argument, which is used only when the selection is not a song
     * model. Upload types 1 and 3 always give 1. Otherwise the download type chooses a preference
     * order, and the first variant flag equal to 1 wins; if none match, the result stays 3.
     * Example: type hd with ishd 0 and issd 1 gives 10. Type 4k with isfhd 1 gives 3 when
     * isMVCopyright is 0, otherwise 0.
     */
    private int resolveSingType(MvLibSongModel model) {
        int singType = 3;
        // 4K 或未知下载类型时使用的类型，取决于 MV 版权
        int fhdType = 0;
        MvLibSongModel song = model;
        if (getSelected() instanceof MvLibSongModel) {
            song = (MvLibSongModel) getSelected();

            if (song.isMVCopyright == 0) {
                fhdType = 3;
            }
        }

        if (song.up_type == 1 || song.up_type == 3) {
            singType = 1;
        } else {
            // These case labels are the enum constants of DownloadType.
            switch (song.downloadModel.getDownloadType()) {
                // Audio downloads leave the default 3 as it is.
                case download_type_audio://伴奏
                    break;
                case download_type_normal:
                    if (song.ismv == 1) {
                        singType = 1;
                    } else if (song.ishd == 1) {
                        singType = 9;
                    } else if (song.issd == 1) {
                        singType = 10;
                    }
                    break;
                case download_type_sd:
                    if (song.issd == 1) {
                        singType = 10;
                    } else if (song.ismv == 1) {
                        singType = 1;
                    }
                    break;
                case download_type_hd:
                    if (song.ishd == 1) {
                        singType = 9;
                    } else if (song.issd == 1) {
                        singType = 10;
                    } else if (song.ismv == 1) {
                        singType = 1;
                    }
                    break;
                case download_type_4k:
                    if (song.isfhd == 1) {
                        singType = fhdType;
                    } else if (song.ishd == 1) {
                        singType = 9;
                    } else if (song.issd == 1) {
                        singType = 10;
                    } else if (song.ismv == 1) {
                        singType = 1;
                    }

                    break;
                default:
                    singType = fhdType;
                    break;
            }
        }

        return singType;
    }

    /**
     * Shows the error tip only when an activity is known; confirming re-queues the song with the
     * manager's default download type.
     */
    private void showDownloadError(final MvLibSongModel model) {
        if (activity != null)
            UiUtils.showTipDialog(activity, activity.getResources().getString(R.string.mvlib_download_error), new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode view) {
                    model.downloadModel.setDownloadType(ClientServiceLocator.getDownloadManager().getDefaultType());
                    ClientServiceLocator.getDownloadManager().addDownload(model);
                }
            });
    }

    /**
     * Builds the play queue from songs that are downloaded or have online accompaniment, and plays
     * only if the chosen model is in it. Undownloaded songs first fetch an online URL with the
     * default download type; downloaded ones play at once. It returns true only when a URL request
     * is already running. The canDownload result is ignored.
     */
    private boolean playIfAvailable(final MvLibSongModel model) {
        if (operationListener != null) {
            operationListener.canDownload();
        }

        final ArrayList<MvLibSongModel> playList = new ArrayList<>();

        for (MvLibSongModel song : songList) {
            if (song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done || song.isOnlineAccompany != 0)
                playList.add(song);
        }

        if (playList.contains(model)) {
            if (isUrlRequesting) {
                return true;
            }

            // Set before the request and cleared in both callbacks, so a second press while
            // waiting returns early and does not fire a duplicate request.
            isUrlRequesting = true;

            if (callback != null) {
                callback.onStart();
            }

            if (model.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done) {
                SongUrlParams param = new SongUrlParams(model, ClientServiceLocator.getDownloadManager().getDefaultType());
                MvLibBusinessImpl.getInstance().getSongUrl(param, new ResultCallback<SongUrlRespons>() {
                    @Override
                    public void onSuccess(SongUrlRespons respons) {
                        isUrlRequesting = false;
                        if (callback != null) {
                            callback.onEnd();
                        }
                        // The URL must be parsed into the model before playSongs, because the
                        // player reads it from the model.
                        model.parserOnlineJsonUrl(respons.json);
                        Navigator.playSongs((Activity) getContext2(), model, playList, model.getPlayType(), false, false, true);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        isUrlRequesting = false;
                        if (callback != null) {
                            callback.onEnd();
                        }
                        ToastHelper.showAppMessage(getContext2(), errorMessage);
                    }
                });
            } else {
                Navigator.playSongs((Activity) getContext2(), model, playList, model.getPlayType(), false, false, true);
            }
        }

        return false;
    }

    /**
     * A finished download opens a confirmation dialog, and confirming asks the listener to delete
     * the song. Otherwise the play URL is fetched, optionally after loading the song detail. It
     * returns true when a dialog or detail request was started and false when fetchPlayUrl ran
     * directly.
     */
    private boolean handleDeleteOrFetch(final MvLibSongModel model) {
        if (model.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done) {
            String deleteText = getContext2().getString(R.string.cancle);

            DialogHelper.showOrderedDownloadDialog(deleteText, activity.getString(R.string.mv_delete_song), activity, activity.getString(R.string.mv_del_tip), new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode view) {
                    if (operationListener != null) {
                        operationListener.canDeleteSong(model);
                    }
                }
            }, null);
            return true;
        } else {
            if (needsDetailFetch) {
                ServiceLocator.getSongModule().getSongDetail(model.getId(), new TypedCallback<JsonAccessor>() {
                    @Override
                    public void onTypedResult(JsonAccessor accessor, Object hint) {
                        // The detail is parsed into the model on the callback's thread;
                        // fetchPlayUrl is then posted to the main thread because it shows toasts
                        // and later changes UI.
                        model.parseJson(accessor);

                        MainThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                // The isRequesting check here and below stops a new URL request
                                // from starting while one is still in flight.
                                if (!isRequesting) {
                                    isRequesting = true;
                                    fetchPlayUrl();
                                }
                            }
                        });
                    }

                    @Override
                    public void onResult(ErrorResult errorResult, Object hint) {
                    }

                    @Override
                    public void onError(Object hint) {
                    }
                });
                return true;
            } else {
                if (operationListener != null) {
                    operationListener.canDownload();
                }

                if (!isRequesting) {
                    isRequesting = true;
                    fetchPlayUrl();
                }
            }
        }
        return false;
    }

    /**
     * Acts on the selected song's download status; fetchPlayUrl posts it to the main thread after
     * a URL arrives. The selection must be an MvLibSongModel, or the cast fails.
     */
    protected void handleStatusClick() {
        final MvLibSongModel model = (MvLibSongModel) getSelected();
        final DownloadEnums.DownloadStatus status = model.downloadModel.getDownloadStatus();

        switch (status) {
            case download_status_done://下载完毕
                // Outside local mode a finished download does nothing here. In local mode the file
                // must exist and be readable, and playback then uses only the downloaded songs of
                // the list.
                if (isLocalMode) {
                    File file = new File(model.downloadModel.mvPath);
                    if (file == null || !file.exists() || !file.canRead()) {
                        ToastHelper.showAppMessage(getContext2(), getContext2().getString(R.string.mvlib_download_error_1));
                        break;
                    }

                    final ArrayList<MvLibSongModel> songList = new ArrayList<>();

                    for (MvLibSongModel song : this.songList) {
                        if (song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done) {
                            songList.add(song);
                        }
                    }

                    if (songList.contains(model)) {
                        Navigator.playSongs((Activity) getContext2(), model, songList, model.getPlayType(), false, false, true);
                    }

                }

                break;

            case download_status_stop://下载未开始
            {
                // A stopped download is queued again with the manager's default type.
                model.downloadModel.setDownloadType(ClientServiceLocator.getDownloadManager().getDefaultType());
                ClientServiceLocator.getDownloadManager().addDownload(model);
            }
            break;
            case download_status_error://下载失败
                showDownloadError(model);
                break;
            case download_status_none://无下载
                // A download is queued only if the song has some downloadable variant (upload type
                // 1 or 3, or an HD, SD or MV flag); otherwise a toast explains why.
                if (model.up_type == 1 || model.up_type == 3 || model.ishd == 1 || model.issd == 1 || model.ismv == 1) {
                    model.downloadModel.setDownloadType(ClientServiceLocator.getDownloadManager().getDefaultType());
                    ClientServiceLocator.getDownloadManager().addDownload(model);
                } else {
                    ToastHelper.showResToast(getContext2(), R.string.mvlib_download_error_2);
                }
                break;
            case download_status_download:  // 正在下载
            {
                // Cancelling an active download needs confirmation in a dialog; the waiting state
                // below does the same with its own tip text.
                DialogHelper.showDownloadDialog(activity, activity.getString(R.string.mvlib_cancel_download_tip), new OwnerCallback() {
                    @Override
                    public void bindOwner(ViewNode view) {
                        ClientServiceLocator.getDownloadManager().cancelDownload(model);
                    }
                });
            }
            break;
            case download_status_wait:   // 等待下载
            {
                // 取消下载按钮

                DialogHelper.showDownloadDialog(activity, activity.getString(R.string.mvlib_cancel_download_tip_wait), new OwnerCallback() {
                    @Override
                    public void bindOwner(ViewNode view) {
                        ClientServiceLocator.getDownloadManager().cancelDownload(model);
                    }
                });
            }
            break;
            case download_status_connect://等待连接
                // The connecting state cancels at once, with no dialog, after resetting the type
                // to the default.
                model.downloadModel.setDownloadType(ClientServiceLocator.getDownloadManager().getDefaultType());
                ClientServiceLocator.getDownloadManager().cancelDownload(model);
                break;

        }
    }

    public void fetchPlayUrl() {
        if (getSelected() instanceof MvLibSongModel && ((MvLibSongModel) getSelected()).isAudioAccompanyCopyright == 0) {
            ToastHelper.showAppMessage(getContext2(), ((MvLibSongModel) getSelected()).error_song_copyright);
            isRequesting = false;
            return;
        }

        MvLibSongModel song = null;
        if (getSelected() instanceof MvLibSongModel)
            song = (MvLibSongModel) getSelected();

        DownloadEnums.DownloadType type = MvLibSongModel.DownloadModel.downloadTypeIntToType(resolveSingType(song));
        SongUrlParams param = new SongUrlParams(song, type);

        MvLibBusinessImpl.getInstance().getSongUrl(param, new ResultCallback<SongUrlRespons>() {
            @Override
            public void onSuccess(SongUrlRespons respons) {
                isRequesting = false;
                // Only a non-zero result counts as usable. With 0 the flag is cleared and nothing
                // else happens.
                if (respons.result != 0) {
                    if ((getSelected() instanceof MvLibSongModel)) {
                        MvLibSongModel song = (MvLibSongModel) getSelected();
                        // Songs with upload type 1 or 3 keep their download model as it is; others
                        // store the returned URL before the status handling runs.
                        if (song.up_type != 1 && song.up_type != 3) {
                            song.downloadModel.parseJsonUrl(respons.json);
                        }
                    }

                    // handleStatusClick is posted because it opens dialogs and starts downloads
                    // from what may be a network thread.
                    MainThreadPoster.post(new Runnable() {

                        @Override
                        public void run() {
                            handleStatusClick();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                isRequesting = false;
                ToastHelper.showAppMessage(getContext2(), errorMessage);
            }
        });
    }

    /**
     * Stores the play type for PaymentHelper and the two download kinds that onSingClick picks
     * from: A for the online path and B for the offline path.
     */
    public void setSingTypes(int playType, int singTypeA, int singTypeB) {
        this.playType = playType;
        this.singTypeA = singTypeA;
        this.singTypeB = singTypeB;
    }

    @Override
    protected void initSize(Context context, int width, int unifyHeight) {
        // The context must be an Activity; the cast fails otherwise, and the field is used later
        // for dialogs and strings.
        activity = (Activity) context;

        downloadHelper = new OkHttpRequestTask(context);
        setBringToFrontOnFocus(false);

        // The row's view carries this widget as its tag, and this widget handles its key events,
        // which send confirm presses to onSingClick.
        getView().setTag(this);
        getView().setOnKeyListener(this);

        indexView = new TextWidget(context);
        indexView.setBounds(30, 0, -2, -2);
        indexView.disableFocus();
        indexView.setGravityTextSizeAndColor(Gravity.CENTER, 36, -1);
        indexView.setRotation(15);
        addChild(indexView);

        titleView = new EmojiView(context);
        titleView.setId(11);
        titleView.setSingleLineOnly();
        titleView.setEllipsize2(TextUtils.TruncateAt.MARQUEE);
        titleView.setRotation(15);
        titleView.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL, 36, -1);
        titleView.setBounds(114, 0, -2, -1);
        titleView.setMaxWidth3(390);
        addChild(titleView);

        qualityIcon = new ImageWidget(context);
        qualityIcon.setBounds(12, 0, 50, 28);

        qualityIcon.disableFocus();
        qualityIcon.setId(1990);
        qualityIcon.setScaleType2(ImageView.ScaleType.FIT_XY);
        // The three icons are chained: each one is passed the id of the widget before it (title,
        // then quality, then USB), so those ids must be set before these calls.
        qualityIcon.setSize(1, titleView.getId());

        qualityIcon.setRotation(15);
        addChild(qualityIcon);

        usbIcon = new ImageWidget(context);
        usbIcon.setBounds(12, 0, 24, 39);
        usbIcon.disableFocus();
        usbIcon.setId(1991);
        usbIcon.setScaleType2(ImageView.ScaleType.FIT_XY);
        usbIcon.setSize(1, qualityIcon.getId());
        usbIcon.setRotation(15);
        usbIcon.setFocusIndex(R.drawable.usb);
        addChild(usbIcon);

        feeIcon = new ImageWidget(context);
        feeIcon.setBounds(12, 0, 50, 28);
        feeIcon.disableFocus();
        feeIcon.setScaleType2(ImageView.ScaleType.FIT_XY);
        feeIcon.setSize(1, usbIcon.getId());
        feeIcon.setRotation(15);
        feeIcon.setFocusIndex(R.drawable.karaoke_tv_free);
        addChild(feeIcon);

        singerView = new TextWidget(context);
        singerView.setSingleLineOnly();
        singerView.setEllipsize2(TextUtils.TruncateAt.MARQUEE);
        singerView.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL, 28, -1);
        singerView.setPosition(135, -1);
        singerView.setLeftMargin(736);
        singerView.setFocusable2(true);
        singerView.setMaxWidth3(150);
        addChild(singerView);

        // 加入到最右端播放列表中
        addListButton = new TextWidget(context);
        // Gets a fresh id from UiUtils, because actionButton refers to it below through setSize.
        addListButton.setId(UiUtils.nextRequestCode());
        addListButton.setPosition(128, 64);
        addListButton.setMaxLines2(1);
        addListButton.setGravityTextSizeAndColor(Gravity.CENTER, 32, -1);
        addListButton.applyRightMargin(20);
        addListButton.setText2(getContext2().getString(R.string.uitext_listItem_addList));
        addListButton.setRotation(15);
        addListButton.setBackgroundRes(R.drawable.list_item_button_nofocus_default);
        addListButton.visit(this);
        addChildWithWidth(addListButton, 11);

        actionButton = new ProgressButtonView(context);
        actionButton.setId(221);
        actionButton.setPosition(128, 64);
        actionButton.setGravity2(Gravity.CENTER);
        actionButton.setProgressColor(-8269515);
        actionButton.applyRightMargin(20);
        actionButton.setRoundAngle(32);
        // The action button is tied to the add button's id, and the sing button is tied to the
        // action button's id.
        actionButton.setSize(0, addListButton.getId());
        actionButton.setRotation(15);
        actionButton.setBackgroundRes(R.drawable.list_item_button_default);
        addChild(actionButton);

        singButton = new TextWidget(context);
        singButton.setId(222);
        singButton.setSingleLineOnly();
        singButton.setGravityTextSizeAndColor(Gravity.CENTER, 32, -1);
        singButton.setBounds(0, 0, 128, 64);
        singButton.setRowIndex(20);
        singButton.setSize(0, actionButton.getId());
        singButton.setBackgroundRes(R.drawable.list_item_button_nofocus_default);
        singButton.setText2(context.getString(R.string.karaoke_sing));
        singButton.setRotation(15);
        singButton.visit(this);
        addChild(singButton);

        // Local mode follows the inverse of the SDK's analytics setting; in local mode the sing
        // button is removed from the row.
        isLocalMode = !SdkConfig.analyticsEnabled;
        if (isLocalMode) {
            singButton.setVisibleOrGone(false);
        }
    }

    /**
     * The 4K icon takes priority over HD; the title gets width 443 for 4K or no icon and 390 for
     * HD. The USB icon follows the external-storage flag.
     */
    protected void updateQualityIcons(MvLibSongModel model) {
        if (model.isFhdOnlineAccompany == 1) {
            qualityIcon.setFocusIndex(R.drawable.karaoke_tv_4k);
            qualityIcon.setVisibleOrGone(true);
            titleView.setMaxWidth3(443);
        } else if (model.isHdOnlineAccompany == 1) {
            qualityIcon.setFocusIndex(R.drawable.karaoke_tv_hd);
            qualityIcon.setVisibleOrGone(true);
            titleView.setMaxWidth3(390);
        } else {
            qualityIcon.setVisibleOrGone(false);
            titleView.setMaxWidth3(443);
        }

        if (model.downloadModel.isExternal == 1) {
            usbIcon.setVisibleOrGone(true);
        } else {
            usbIcon.setVisibleOrGone(false);
        }
    }

    /**
     * Selection swaps the background and makes title and singer focusable; deselection also resets
     * the singer text color.
     */
    public void setSelectedState(boolean selected) {
        if (selected) {
            titleView.setFocusable2(true);
            singerView.setFocusable2(true);
            setBackgroundRes(R.drawable.list_item_focus_bg);
        } else {
            singerView.setFocusable2(false);
            titleView.setFocusable2(false);
            setBackgroundRes(R.drawable.list_item_bg);
            singerView.setTextColor2(getContext2().getResources().getColor(R.color.list_item_text_nofocus_color));
        }
    }

    @Override
    public void onVisit(ViewNode view) {

    }

    /**
     * An icon is shown only when the online and download fees agree: both -1 gives the member
     * icon, both 0 the free icon, both above 0 the payment icon. Mixed values such as 0 and 5 hide
     * it.
     */
    protected void updateFeeIcon(MvLibSongModel model) {
        if (model.getOnlineFee() == -1 && model.downloadFee == -1) {
            feeIcon.setVisibleOrGone(true);
            feeIcon.setFocusIndex(R.drawable.karaoke_tv_member);
        } else if (model.getOnlineFee() == 0 && model.downloadFee == 0) {
            feeIcon.setVisibleOrGone(true);
            feeIcon.setFocusIndex(R.drawable.karaoke_tv_free);
        } else if (model.getOnlineFee() > 0 && model.downloadFee > 0) {
            feeIcon.setVisibleOrGone(true);
            feeIcon.setFocusIndex(R.drawable.karaoke_tv_payment);
        } else {
            feeIcon.setVisibleOrGone(false);
        }

    }

    @Override
    public void bindData(T data) {
        if (getContext2() != null) {
            // Compared before super.bindData, while getSelected still returns the previous item;
            // rebinding the same song skips rewriting the title and singer.
            isCurrent = (data != null && data.equals(getSelected()));

            super.bindData(data);

            // The cast means the row's data type must be MvLibSongModel; null data leaves every
            // child untouched.
            MvLibSongModel model = (MvLibSongModel) data;

            if (model != null) {
                int index = getPosition() + 1;

                // Positions are 1-based and padded to two digits: position 0 shows "01.", position
                // 11 "12.", and position 99 "100.".
                DecimalFormat df = new DecimalFormat("00");
                indexView.setText2(df.format(index) + ".");
                updateDownloadState(model);
                updateQualityIcons(model);
                updateFeeIcon(model);
                if (!isCurrent) {
                    titleView.setText2(model.getName());
                    singerView.setText2(model.getSinger());
                }

                // Songs without online accompaniment show dimmed sing text; otherwise the text
                // uses the focus color when the sing button is highlighted on an enabled row, and
                // white when not.
                if (model.isOnlineAccompany == 0) {
                    singButton.setTextColor2(0x88FFFFFF);
                } else {
                    if (isEnabled() && selectedFlag == 1) {
                        singButton.setTextColor2(getContext2().getResources().getColor(R.color.list_item_text_focus_color));
                    } else {
                        singButton.setTextColor2(-1);
                    }
                }

                MySongListManager.getInstance().deleteSong(model);
                // The add button's label shows whether the model is already marked as added to the
                // user's list.
                addListButton.setText2(model.isAddMySongs ? activity.getString(R.string.uitext_listItem_has_add) : activity.getString(R.string.uitext_listItem_addList));
            }
        }
    }

    /**
     * Dispatches the confirm press by selectedFlag. 1 (online only) pays and plays with singTypeA;
     * 2 pays with singTypeB and then deletes or downloads. Any other value needs a logged-in user
     * and then asks the listener to edit the song. It returns true when a login screen was
     * launched or the listener consumed the edit.
     */
    public boolean onSingClick(View v) {
        MvLibSongModel model = (MvLibSongModel) getSelected();
        if (selectedFlag == 1 && !isLocalMode) {
            downloadKind = singTypeA;
            qualityKey = PaymentHelper.PlaySource.ONLINE_SOURCE;
            onSongAction(model, 1);
        } else if (selectedFlag == 2) {
            downloadKind = singTypeB;
            qualityKey = PaymentHelper.PlaySource.OFFLINE_SOURCE;
            onSongAction(model, 2);
        } else {
            if (!KaraokeSdk.getInstance().getLoginProvider().getUser().isLoggedIn()) {
                if (activity instanceof Activity) {
                    LoginActivity.launchForResult(activity, true, 0);
                }
                return true;
            }

            if (operationListener != null && operationListener.canEditSong(model)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        MvLibSongModel data = (MvLibSongModel) getSelected();

        if (hasFocus) {
            if (isLocalMode) {
                //本地模式下，只有加入和唱歌2个按钮
                if (selectedFlag != 3) {
                    selectedFlag = 2;
                    applyFocusStyle(data);

                    singButton.setTextColor2(0x88FFFFFF);
                    singButton.setBackgroundRes(R.drawable.list_item_button_default);
                }
            } else {
                if (selectedFlag == 1) {
                    applyDefaultStyle(data);
                } else if (selectedFlag == 2) {
                    applyFocusStyle(data);
                } else if (selectedFlag == 3) {
                    applySecondaryStyle(data);
                }
            }
        } else {
            if (!isLocalMode) {
                singButton.setBackgroundRes(R.drawable.list_item_button_nofocus_default);
                if (data.isHdOnlineAccompany == 0 && data.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done) {
                    singButton.setTextColor2(0x88FFFFFF);
                } else {
                    singButton.setTextColor2(getContext2().getResources().getColor(R.color.list_item_text_nofocus_color));
                }
            }

            actionButton.setTextColor(getContext2().getResources().getColor(R.color.list_item_text_nofocus_color));
            actionButton.setBackgroundRes(R.drawable.list_item_button_nofocus_default);
            addListButton.setTextColor2(getContext2().getResources().getColor(R.color.list_item_text_nofocus_color));
            addListButton.setBackgroundRes(R.drawable.list_item_button_nofocus_default);
        }
        setSelectedState(hasFocus);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return onSingClick(v);
            }
        }
        return false;
    }

    @Override
    public void setPaddingAll(int padding) {
        setPadding2(0, 20, padding, 0);
    }

}
