/*
 * Lists the songs of one program. Values read from the launching intent (id, display name, head
 * image URL, sort key, child display type) set up the header. MvLibSongLoader fetches pages into a
 * MvLibSongAdapter, starting with 50 songs and adding 36 at a time when the adapter reports the
 * end is near or has been reached. The loaded total feeds both a highlighted count label and the
 * end-of-list check. loadingMore and loadState are shared between the paging callbacks and the
 * loader callbacks: they stop requests from overlapping and decide between a loading dialog and an
 * error toast. Lifecycle methods add and remove listeners on the user info module, the storage
 * manager and the song list manager, and these mostly just refresh the list.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.cache.LocalDao;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvLibSongAdapter;
import com.ralnenix.karaoke.tv.mysonglist.MySongListManager;
import com.ralnenix.karaoke.tv.stats.ClickStatUploader;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.ui.QrCodeItem;
import com.ralnenix.karaoke.tv.ui.widget.CircleImage;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.util.ScreenUtils;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

/**
 * 列表页
 */
public class ProgramXmlNewActivity extends BaseXmlActivity implements MvLibObserver, MvLibSongAdapter.LoadMoreListener, MvLibSongLoader.MvLibLoadCallback {

    private TextView countText;
    private TextView titleText;
    private CircleImage headImage;
    private ListView songList;
    private RelativeLayout codeView;
    private MvLibSongAdapter adapter;
    private MvLibSongLoader presenter;
    private LoadingDialog loadingDialog;
    private String effectName;
    private String headUrl;
    private int programId;

    private String sortKey;
    private int childrenShowType;
    /**
     * 总数
     */
    private int totalCount;
    /**
     * 总数 string format
     */
    private String countFormat;
    /**
     * 从广告进入时的时间
     */
    private long advStartTime;
    /**
     * Made when the activity object is built. It is used only to delay moving focus to the list
     * after a load.
     */
    private Handler handler = new Handler();
    /**
     * Every start overload ends in the eight-argument one. This one sends effectName with the
     * category title and an empty head URL, and goes on with isOnline true, sort key "" and show
     * type 0.
     */
    public static void start(Activity context, int programId, String effectName) {
        start(context, programId, context.getString(R.string.categoryFragment_Mvlib), effectName, "");
    }

    public static void start(Context context, int programId, String title, String programName, int childrenShowType) {
        start(context, programId, "", programName, true, "", title, childrenShowType);
    }

    public static void start(Context context, int programId, String title, String programName, String headUrl) {
        start(context, programId, title, programName, true, headUrl, "", 0);
    }

    /**
     * The extra keys written here must match the ones initPageData reads, for example "sortkey" in
     * lower case and "id".
     */
    public static void start(Context context, int programId,  String title, String programName, boolean isOnline, String headUrl, String sortKey, int childrenShowType) {
        Intent intent = new Intent(context, ProgramXmlNewActivity.class);
        intent.putExtra("id", programId);
        intent.putExtra("prename", title);
        intent.putExtra("effectName", programName);
        intent.putExtra("isOnline", isOnline);
        intent.putExtra("headUrl", headUrl);
        intent.putExtra("sortkey", sortKey);
        intent.putExtra("childrenShowType", childrenShowType);
        ActivityUtils.startActivity(context, intent);
    }


    private boolean isAdv = false;
    /**
     * Must run after initViews, because it uses songList, headImage and titleText.
     */
    private void initPageData() {
        effectName = getIntent().getStringExtra("effectName");
        headUrl = getIntent().getStringExtra("headUrl");
        programId = getIntent().getIntExtra("id", 0);
        sortKey = getIntent().getStringExtra("sortkey");
        childrenShowType = getIntent().getIntExtra("childrenShowType", 0);
        countFormat = getString(R.string.subTitle_total_songs);
        // Only these three sort keys switch the count label to the hot-songs format. A null or any
        // other key keeps the total-songs format.
        if (sortKey != null && (sortKey.equals("xingesudi")|| sortKey.equals("remendanqu") || sortKey.equals("tuijiangedan"))) {
            countFormat = getString(R.string.subTitle_hot_songs);
        }
        presenter = new MvLibSongLoader(this);

        adapter = new MvLibSongAdapter(this, true);
        adapter.setLoadMoreThreshold(10);
        adapter.setDownloadModes(LoginActivity.ViewIds.programList, 4019, 4020);
        songList.setAdapter(adapter);
        songList.setItemsCanFocus(true);
        // The first page starts at offset 0 with 50 songs and loadMore false, so onSongsLoaded
        // replaces the adapter contents instead of adding to them.
        presenter.loadSongs(programId, 0, 50, false, this);
        // The head image shows only for a non-empty headUrl, and the title then moves 40 px right
        // to clear it. onSongsLoaded does the same for show type 4.
        if (headUrl != null && !headUrl.equals("")) {
            headImage.setVisibility(View.VISIBLE);
            headImage.setImageSize(100, 100);
            headImage.setHasBorder(true);
            headImage.setBorderWidth(10);
            headImage.loadImage(headUrl, R.drawable.star_noloed_pic);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleText.getLayoutParams();
            params.leftMargin = 40;
            titleText.setLayoutParams(params);
            titleText.setText(effectName);
        } else {
            titleText.setText(effectName);
        }
        adapter.setLoadMoreListener(this);
        if (sortKey != null && sortKey.equals("mianfeizhuanqu")) {
            // Only the "mianfeizhuanqu" sort key calls onSelectionChanged(false) on the adapter.
            adapter.onSelectionChanged(false);
        }
    }


    /**
     * 初始化
     */
    private void initViews() {
        countText = (TextView) findViewById(R.id.tv_program_count);
        titleText = (TextView) findViewById(R.id.tv_program_title);
        headImage = (CircleImage) findViewById(R.id.head_img);
        songList = (ListView) findViewById(R.id.rv_program_list);

        /** 是否开启歌单下载功能 */
        if (SystemOffConfig.getInstance().isDownloadSongCategoryOn()) {
            ((RelativeLayout.LayoutParams) songList.getLayoutParams()).width = ScreenUtils.scaleWidth(getActivity(), 1350);
            codeView = (RelativeLayout) findViewById(R.id.tl_code_view);
            initCodeView();
        }
        loadingDialog = new LoadingDialog(this);
        // Pressing back while the loading dialog is showing closes the whole activity.
        loadingDialog.setListener(new LoadingDialog.BackListener() {
            @Override
            public void onBack() {
                ProgramXmlNewActivity.this.finish();
            }
        });
    }


    /**
     * Builds the QR panel: a 400×400 box inside codeView, a 370×370 frame inside the box, the QR
     * image of the configured song-category URL at 334×334 inside the frame, an image on the
     * frame, and the configured tip text placed at y 440 in codeView.
     */
    private void initCodeView() {
        RelativeView codeFrame;
        RelativeView boxView = new RelativeView(getActivity());
        boxView.setPosition(400, 400);
        boxView.setBackgroundRes(R.drawable.program_white_box);

        codeView.addView(boxView.getView2(), boxView.buildLayoutParams(codeView));

        codeFrame = new RelativeView(getActivity());
        codeFrame.setId(UiUtils.nextRequestCode());
        codeFrame.setBounds(0, 0, 370, 370);
        codeFrame.setBackgroundColor(-1);
        codeFrame.setRotation(13);

        boxView.attachTo(codeFrame);
        QrCodeItem code = new QrCodeItem(getActivity());

        code.setBounds(0, 0, 334, 334);
        code.setRotation(13);
        code.setCodeColor(Color.BLACK);
        code.setCodeText(TvConfigManager.getInstance().getSongCategoryUrl());
        codeFrame.attachTo(code);

        ImageWidget imageWidget = new ImageWidget(getActivity());
        imageWidget.setPosition(88, 88);
        imageWidget.setBackgroundRes(R.drawable.tianlai);
        codeFrame.addChildWithWidth(imageWidget, 13);

        TextWidget textWidget = new TextWidget(getActivity());
        textWidget.setBounds(0, 440, -2, -2);
        textWidget.setTextColor2(-1);
        textWidget.setTextSize2(36);
        textWidget.setGravity(Gravity.CENTER);
        textWidget.setText2(TvConfigManager.getInstance().getSongCategoryTips());
        codeView.addView(textWidget.getView2(), textWidget.buildLayoutParams(codeView));
    }


    /**
     * True while a page request is pending. It is cleared when an appended page arrives, when a
     * load fails, and when the adapter already holds totalCount songs.
     */
    private boolean loadingMore = false;
    @Override
    public void onLastItem() {
        loadState = "load_more";
        if (loadingMore) {
            onFailure();
        } else {
            if (presenter != null && adapter != null) {
                loadingMore = true;
                if (adapter.getCount() >= totalCount) {
                    loadingMore = false;
                    ToastHelper.showToastThrottled(this, R.string.program_no_more_data, 3000L);
                } else {
                    presenter.loadSongs(programId, adapter.getCount(), 36, true, this);
                }
            }
        }
    }

    /**
     * The same paging step as onLastItem, but with no dialog or toast. distanceToEnd is not used,
     * and when all songs are already loaded the flag is only reset.
     */
    @Override
    public void onNearEnd(int distanceToEnd) {
        loadState = "pre_load";
        if (!loadingMore) {
            if (presenter != null && adapter != null) {
                loadingMore = true;
                if (adapter.getCount() >= totalCount) {
                    loadingMore = false;
                } else {
                    presenter.loadSongs(programId, adapter.getCount(), 36, true, this);
                }
            }
        }
    }


    @Override
    public void onSongsLoaded(int fetchedCount, int totalCount, boolean loadMore, ArrayList<MvLibSongModel> songs) {
        if (songs != null) {


            // For show type 4 the head image is the first song's category image, so it is only set
            // when the page has at least one song.
            if (childrenShowType == 4 && songs.size() > 0) {
                headImage.setVisibility(View.VISIBLE);
                headImage.setImageSize(100, 100);
                headImage.setHasBorder(true);
                headImage.setBorderWidth(10);
                headImage.loadImage(songs.get(0).getCategory().image, R.drawable.star_noloed_pic);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleText.getLayoutParams();
                params.leftMargin = 40;
                titleText.setLayoutParams(params);
                titleText.setText(effectName);
            }

            // Only appended pages release loadingMore. The first load never sets the flag, so
            // replacing the list leaves it alone.
            if (loadMore) {
                loadingMore = false;
                adapter.appendSongs(songs);
            } else {
                adapter.setSongs(songs);

            }
            this.totalCount = totalCount;
            setCountText(totalCount + "");
            // Focus moves to the list 100 ms later, after the adapter change above.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    songList.requestFocus();
                }
            }, 100);

        }

    }

    @Override
    public void onLoadError(ErrorResult error, Object token) {
        loadingMore = false;
        // A failure shows a toast only when the request came from onLastItem. A pre-load failure
        // passes silently, and loadState is then cleared either way.
        if ("load_more".equals(loadState)) {
            ToastHelper.showAppMessage(ProgramXmlNewActivity.this, error.getMessage());
        }

        loadState = "";
    }



    @Override
    public void onCategoriesLoaded(ArrayList<MvLibCategoryModel> data) {

    }



    /**
     * Puts count into countFormat and colors the first place where count appears. For "120" the
     * span starts at the first index of "120" in the text and is 3 characters long, so the format
     * must contain the count.
     */
    public void setCountText(String count) {
        String countStr = String.format(countFormat, count);
        SpannableStringBuilder builder = new SpannableStringBuilder(countStr);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        builder.setSpan(new ForegroundColorSpan(0xff2771d0), countStr.indexOf(count), countStr.indexOf(count) + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setText(builder);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LoginServiceManager.getInstance().isLoggedIn()) {
            // Only for a logged-in user returning from request 4019 or 4020, the same codes given
            // to setDownloadModes. It restores the style of the adapter's last key view.
            if ((requestCode == 4020 || requestCode == 4019) && adapter != null && adapter.getLastKeyView() != null) {
                adapter.resetItemStyle(adapter.getLastKeyView());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After normal back handling, a launch that carried "ralnenix_key" or isJumpHome true also
        // opens TvMainActivity with FLAG_ACTIVITY_CLEAR_TOP.
        super.onBackPressed();
        if (getIntent() != null) {
            if ((getIntent().getStringExtra("ralnenix_key") != null) || getIntent().getBooleanExtra("isJumpHome", false)) {
                Intent intent = new Intent(this, TvMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_xml);
        // initViews must come before initPageData, which uses the views it finds.
        initViews();
        initPageData();
        ServiceLocator.getUserInfoModule().addObserver(this);

        String intentAction = getIntent().getAction();
        // A click is recorded, under stat type 13 for this program, only when the activity was
        // started with this intent action.
        if ("com.ralnenix.karaoke.tv.ProgramXmlNewActivity".equals(intentAction)) {
            LocalDao localDao = new LocalDao(this);
            ClickStatUploader.getInstance().recordClick(localDao, 13, programId, "歌单");
        }
        // Of this storage listener's callbacks, only hideLoading5 does anything, and it refreshes
        // the list. onDestroy removes the listener.
        ExternalStorageManager2.getInstance().setListener(new LoadingView() {
            @Override
            public void showLoading5() {

            }

            @Override
            public void hideLoading5() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void showMessage(String message) {

            }
        });
        isAdv = getIntent().getBooleanExtra("isAdv", false);
        if (isAdv) {
            // The start time is taken only when the intent marks the launch as coming from an ad.
            advStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // Progress buttons are released before super.onDestroy, while the adapter still
            // exists.
            adapter.releaseProgressButtons();
        }
        super.onDestroy();
        ServiceLocator.getUserInfoModule().removeObserver(this);
        ExternalStorageManager2.getInstance().setListener((LoadingView) null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Module timing for programId stops here and starts again in onResume, so each foreground
        // stretch is counted on its own.
        ModuleStatistics.getInstance().onModuleEnd(programId);
        MySongListManager.getInstance().setListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleStatistics.getInstance().onModuleStart(programId);
        // The song list listener is set only while the activity is resumed and is cleared in
        // onPause.
        MySongListManager.getInstance().setListener(new MySongListManager.SongsCallback() {
            @Override
            public void onSongsUpdated(ArrayList<MvLibSongModel> songs) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRetryConnect() {

    }

    @Override
    public void onLoadFinished() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause2() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNetworkStatus(boolean connected, boolean wifi) {

    }

    /**
     * Shows the loading dialog, creating it if needed, unless the current load is a pre-load. That
     * check keeps background paging quiet.
     */
    @Override
    public void onFailure() {
        if (!"pre_load".equals(loadState)) {
            if (loadingDialog != null) {
                loadingDialog.show();
            } else {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
            }
        }
    }

    @Override
    public void onStop2() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Holds "load_more", "pre_load" or "", and is null before any paging has started.
     */
    private String loadState;

    @Override
    public void onStart2() {

    }
}
