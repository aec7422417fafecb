/*
 * Shows a column of category tabs beside a video list. Loading runs categories first:
 * showCategories fills the tabs, takes the first category and 500 ms later requests its videos,
 * and each tab change reloads for the chosen id. The D-pad handlers move focus among the search
 * button, tabs and list and ask for more pages near the list end, with canLoadMore and totalCount
 * limiting those requests. playVideo, also called by DanceVideoActivity, checks network and
 * payment before handing the list to Navigator, and onActivityResult repeats the last request
 * after login.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.util.NetworkStateMonitor;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.shengyue.ProgressHub;
import com.ralnenix.karaoke.tv.squaredances.square.search.SquareSearchActivity;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.ui.widget.LeftTabsView;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场舞欣赏+教学 ListView+TabsView
 * 1,先加载categories 加载成功再加载 videos
 * 2,第一次加载categories和videos成功后，强制焦点到第一个video的item上
 */
public class SquareAppreciationTeachActivity extends BaseXmlActivity implements VideoCategoryLoader.VideoLoadView {
    private ListView listView;
    private SquareDanceListAdapter adapter;
    private VideoCategoryLoader presenter;
    /**
     * Login request code given to playVideo; onActivityResult replays only when the returned
     * request code matches it.
     */
    private int requestCode = 4002;
    private LeftTabsView tabsView;
    private int categoryId;
    private LoadingDialog loadingDialog;
    private TextView recordCountView;
    /**
     * True until showVideos first runs; only that first run pulls focus into the list.
     */
    private boolean isFirstLoad = true;
    private int selectedPosition;
    private ArrayList<VideoModel> videoList;
    private TextView searchView;
    /**
     * Total reported by the loader; handleDownKey stops paging once the list holds this many
     * videos.
     */
    private int totalCount;
    /**
     * Decided once in initPageData from the starting category; a later tab change does not update
     * it.
     */
    private boolean isSpecialCategory = true;
    /**
     * Cleared when handleDownKey sends the near-end prefetch and set again by appendVideos, so
     * that prefetch is not repeated until a batch arrives.
     */
    boolean canLoadMore = true;

    public static void start(Context context, int id, String categoryName) {
        Intent intent = new Intent(context, SquareAppreciationTeachActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("effectName", categoryName);
        context.startActivity(intent);
    }

    /**
     * Returns quietly when the network is down or selectedPosition is past the end of the list.
     * Otherwise a PaymentHelper checks the chosen video, and only on pay success is the whole list
     * played starting at selectedPosition, with page forwarded; failure and cancel do nothing.
     */
    public static void playVideo(final Activity activity, final int selectedPosition, final ArrayList<VideoModel> videoList,
                                 final int loginRequestCode, final int page) {
        if (!ClientParams.isNetworkAvailable(activity)) {
            ToastHelper.showAppMessage(activity, activity.getResources().getString(R.string.uitext_network_disconnection));
            return;
        }
        if (videoList != null && selectedPosition < videoList.size()) {
            VideoModel videoModel = videoList.get(selectedPosition);
            // loginRequestCode links a login started here back to the caller's onActivityResult.
            PaymentHelper helper = new PaymentHelper(activity, videoModel.id, PaymentHelper
                    .PlaySource.ONLINE_SOURCE, PaymentHelper.MediaType.VIDEO_TYPE, LoginActivity.ViewIds.PAYMENT, loginRequestCode
            );
            helper.checkPaymentState();
            helper.setCallback(new PaymentHelper.PaymentCallback() {
                @Override
                public void onPaySuccess() {
                    Navigator.playVideoModels(activity, videoList, selectedPosition, page);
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

    private void initViews() {
        tabsView = (LeftTabsView) findViewById(R.id.left_tabs);
        recordCountView = (TextView) findViewById(R.id.tv_play_record_count);
        listView = (ListView) findViewById(R.id.gv_square_dance_list);
        searchView = (TextView) findViewById(R.id.gcw_search);
        listView.setItemsCanFocus(true);

//        loading
        loadingDialog = new LoadingDialog(this);

//        search
        NetworkStateMonitor stateMonitor = NetworkStateMonitor.getInstance(this);
        // The search button's padding is changed only when the signal level is above 3; otherwise
        // the layout's padding stays.
        int signal = stateMonitor.getSignalLevel();
        if (signal > 3) {
            searchView.setPadding(120, 0, 140, 0);
        }
    }

    private void initPageData() {
        categoryId = getIntent().getIntExtra("id", 0);
        // Category -7 sets the flag; any other id clears it.
        isSpecialCategory = categoryId == -7 ? true : false;
        String title = getIntent().getStringExtra("effectName");
        tabsView.setTitle(title);
        adapter = new SquareDanceListAdapter(this);
        listView.setAdapter(adapter);
        adapter.setListener(new SquareDanceListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ArrayList<VideoModel> dataList, int position) {
                selectedPosition = position;
                videoList = dataList;
                playVideo(getActivity(), selectedPosition, videoList, requestCode, 0);
            }
        });
        presenter = new VideoCategoryLoader(this);
        // Only categories are requested here; videos follow from showCategories.
        presenter.loadCategories("load", categoryId);
    }

    private void initListeners() {
        // Choosing a tab makes it the current category and replaces the list with that category's
        // first page.
        tabsView.setTabChangeListener(new LeftTabsView.OnTabChangeListener() {
            @Override
            public void onTabSelected(int selectId) {
                categoryId = selectId;
                tabsView.refresh();
                presenter.loadVideos("load", categoryId, false);
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 4 when the flag is set and 5 otherwise, with the current tab title.
                SquareSearchActivity.start(SquareAppreciationTeachActivity.this, isSpecialCategory ? 4 : 5, tabsView.getTitle());
            }
        });
        loadingDialog.setListener(new LoadingDialog.BackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        // Moves the list selection to each position the hub reports; onDestroy removes this
        // listener.
        ProgressHub.getInstance().setListener(new ProgressHub.ProgressListener() {
            @Override
            public void onProgress(int selection) {
                listView.setSelection(selection);
            }
        });
    }

    /**
     * The span covers the first occurrence of count in the formatted text, starting at
     * indexOf(count) and running for the length of count.
     */
    public void setRecordCount(String count) {
        String recordContent = String.format(getString(R.string.uitext_play_squaredance_record_count), count);
        SpannableStringBuilder builder = new SpannableStringBuilder(recordContent);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF2771D0);
        builder.setSpan(colorSpan, recordContent.indexOf(count), recordContent.indexOf(count) + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recordCountView.setText(builder);
    }


    @Override
    public void showVideos(ArrayList<VideoModel> list) {
        adapter.replaceVideos(list);
        listView.setFocusable(true);
        if (isFirstLoad) {
            isFirstLoad = false;
            listView.requestFocus();
            listView.setSelection(0);
        } else {
            listView.setSelection(0);
        }
    }

    @Override
    public void appendVideos(ArrayList<VideoModel> list, int totalCount) {
        // Reset before the checks so that even an empty batch re-enables the near-end prefetch.
        canLoadMore = true;
        if (list == null || list.size() == 0 || adapter == null) {
            return;
        }
        this.totalCount = totalCount;
        // When the adapter returns false, focus moves to the list 100 ms later and only then is
        // tabsView.onDestroy called; otherwise onDestroy runs at once.
        boolean hasMore = adapter.appendVideos(list);
        if (!hasMore) {
            tabsView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.requestFocus();
                    tabsView.onDestroy();
                }
            }, 100);
        } else {
            tabsView.onDestroy();
        }
        setRecordCount(String.valueOf(totalCount));
    }

    /**
     * An empty page or missing adapter leaves the rows and totalCount unchanged; no focus change
     * happens here.
     */
    @Override
    public void showVideoPage(List<VideoModel> videos, int page, int videoCount) {
        if (videos == null || videos.size() == 0 || adapter == null) {
            return;
        }
        this.totalCount = videoCount;
        adapter.replaceVideoList(videos, page);
        setRecordCount(String.valueOf(videoCount));
    }

    /**
     * The loader is given the number of rows already in the adapter, or 0 before it exists.
     */
    @Override
    public int getOffset() {
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public void showCategories(ArrayList<VideoCategoryModel> list) {
        ArrayList<MvLibCategoryModel> datas = toMvLibCategories(list);
        tabsView.requestFocus();
        tabsView.setTabData(datas);
        categoryId = datas.get(0).id;
        // Videos of the first tab are requested 500 ms after the tabs are filled.
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadVideos("load", categoryId, false);
            }
        }, 500);
    }

    /**
     * Copies id and categoryName into new tab models, keeping the input order.
     */
    public static ArrayList<MvLibCategoryModel> toMvLibCategories(ArrayList<VideoCategoryModel> list) {
        ArrayList<MvLibCategoryModel> categories = new ArrayList<>();
        for (VideoCategoryModel t : list) {
            MvLibCategoryModel model = new MvLibCategoryModel();
            model.id = t.id;
            model.name = t.categoryName;
            categories.add(model);
        }
        return categories;
    }

    @Override
    public void showError2(String message) {
        ToastHelper.showAppMessage(this, message);
    }

    @Override
    protected boolean handleDownKey() {
        if (searchView.hasFocus()) {
            listView.requestFocus();
            return true;
        } else if (tabsView.hasFocus()) {
            return tabsView.isScrollable();
        } else if (listView.hasFocus()) {
            int listCount = adapter.getVideoCount();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            if (lastVisiblePosition < listCount) {
                int selection = listView.getSelectedItemPosition();
                if (selection == listCount - 1) {
                    if (listCount >= totalCount) {
                        ToastHelper.showToastThrottled(KaraokeApplication.getAppContext(), R.string.program_no_more_data, 3000);
                        return true;
                    }
                    tabsView.clearSelection();
                    presenter.loadVideos(VideoCategoryLoader.loadMoreTag, categoryId, false);
                } else if ((listCount - selection <= 12) && canLoadMore) {
                    canLoadMore = false;
                    tabsView.clearSelection();
                    presenter.loadVideos(VideoCategoryLoader.loadMoreTag, categoryId, true);
                }
                return super.handleDownKey();
            }
        } else {
            listView.requestFocus();
        }
        return super.handleDownKey();
    }

    @Override
    protected boolean handleLeftKey() {
        if (listView.hasFocus()) {
            tabsView.onDestroy();
            tabsView.refresh();
            return true;
        }
        if (searchView.hasFocus()) {
            tabsView.onDestroy();
            tabsView.refresh();
            return true;
        }
        if (!tabsView.hasFocus()) {
            tabsView.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected boolean handleUpKey() {
        if (tabsView.hasFocus()) {
            return tabsView.isAnimating();
        }
        return super.handleUpKey();
    }

    @Override
    protected boolean handleRightKey() {
        if (searchView.hasFocus() || listView.hasFocus()) {
            return true;
        } else if (tabsView.hasFocus()) {
            if (!adapter.restoreFocus()) {
                listView.requestFocus();
            }
            return true;
        } else {
            if (!adapter.restoreFocus()) {
                listView.requestFocus();
            }
            return false;
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LoginServiceManager.getInstance().isDelegateLoggedIn()) {
            if (requestCode == this.requestCode) {
                playVideo(getActivity(), selectedPosition, videoList, this.requestCode, 0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initListeners runs last because it uses the views from initViews and the presenter made
        // in initPageData.
        setContentView(R.layout.dance_tabs_actvity);
        initViews();
        initPageData();
        initListeners();
    }

    @Override
    public void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the statistics module that onResume started.
        ModuleStatistics.getInstance().onModuleEnd(12);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleStatistics.getInstance().onModuleStart(12);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared hub listener before teardown.
        ProgressHub.getInstance().setListener(null);
        super.onDestroy();
    }
}
