/*
 * Shows dance songs for categories listed in left-hand tabs, loading pages through DancePresenter
 * and steering D-pad focus between the tabs, the song list and buttons inside each row. onCreate
 * registers external-storage and download callbacks, binds views, reads the intent extras and
 * starts loading, then wires the tab and search listeners; presenter results come back through the
 * DanceTabView methods, with showCategories selecting the first tab, showSongs replacing the list
 * and appendSongs adding a page. The down key triggers a background preload near the end of the
 * list or an explicit load-more on the last row. onDestroy detaches the listeners this activity
 * set on the shared ExternalStorageManager and on the running download task.
 */
package com.ralnenix.karaoke.tv.dance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.feature.StoragePaths;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.interfaces.model.StorageInfo;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.database.DownloadCallback;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager;
import com.ralnenix.karaoke.tv.database.MvDownloadManager;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.squaredances.AlbumListDialog;
import com.ralnenix.karaoke.tv.squaredances.dance.search.SquareDanceSearchActivity;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.ui.widget.LeftTabsView;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Square dance song list with category tabs on the left and paged loading.
 */
public class DanceTabActivity extends BaseXmlActivity implements DanceTabContract.DanceTabView {

    private ListView listView;
    private DanceListAdapter adapter;
    private LeftTabsView tabsView;
    private TextView searchView;
    private TextView playRecordCountView;  // 播放记录数量显示

    private int categoryId;
    private String effectName;  // 效果器名称
    private DancePresenter presenter;
    private AlbumListDialog categoryDialog;
    /**
     * Set from the third argument of showSongs; handleDownKey compares the selected row against it
     * to decide whether more rows can be loaded.
     */
    private int totalCount;  // 当前分类的总歌曲数

    // Data state
    private boolean hasData = true;

    /**
     * Per instance: the first non-empty showSongs focuses the list and selects row 0.
     */
    private boolean firstLoad = true;

    /**
     * True only when registerDataCallbacks installed a status listener, so onDestroy clears it
     * only in that case.
     */
    private boolean statusListenerSet;
    /**
     * The download task whose listener this activity replaced, kept so onDestroy can detach it.
     */
    private MvDownloadManager listenedTask;

    /**
     * Start this activity
     */
    public static void start(Context context, int categoryId, String effectName) {
        // The extras "id" and "effectName" are read back in initPageData; a missing id becomes 0.
        Intent intent = new Intent(context, DanceTabActivity.class);
        intent.putExtra("id", categoryId);
        intent.putExtra("effectName", effectName);
        context.startActivity(intent);
    }

    // ==================== Lifecycle ====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dance_tabs_actvity);

        // Order matters: initPageData uses the views found by bindViews, and setupListeners' tab
        // listener calls the presenter that initPageData creates.
        registerDataCallbacks();
        bindViews();
        initPageData();
        setupListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Module 12 matches the onModuleStart call in onResume.
        ModuleStatistics.getInstance().onModuleEnd(12);
    }

    @Override
    protected void onDestroy() {
        // The status listener is cleared only if this activity set it; the forward listener is
        // always set, so it is always cleared.
        if (statusListenerSet) {
            ExternalStorageManager.getInstance().setStatusListener(null);
        }
        ExternalStorageManager.getInstance().setForwardListener(null);
        if (listenedTask != null) {
            listenedTask.setListener(null);
            listenedTask = null;
        }
        super.onDestroy();
    }

    // ==================== Data Callbacks ====================

    private void registerDataCallbacks() {
        // The status listener is installed only when StoragePaths.getUserId() is empty.
        if (TextUtils.isEmpty(StoragePaths.getUserId())) {
            statusListenerSet = true;
            ExternalStorageManager
                    .getInstance()
                    .setStatusListener(
                            new DownloadCallback() {
                                @Override
                                public void onMessage(String msg) {
                                    if (DanceTabActivity.this != null) {
                                        // A message containing the local_external_bachu_tip text
                                        // sets AppUtils enabled, which onSongsUpdated checks
                                        // before opening a new dialog; every message is also shown
                                        // as a toast.
                                        if (msg.contains(DanceTabActivity.this
                                                .getResources()
                                                .getString(
                                                        R.string.local_external_bachu_tip))) {
                                            AppUtils.setEnabled(true);
                                        }
                                        ToastHelper.showAppMessage(
                                                DanceTabActivity.this,
                                                msg);
                                    }
                                }

                                @Override
                                public void onSongsUpdated(
                                        ArrayList<StorageInfo> storageInfos) {
                                    // An album dialog already showing gets the new storage list;
                                    // otherwise a new one opens only while AppUtils is enabled.
                                    if (categoryDialog != null
                                            && categoryDialog.isShowing()) {
                                        categoryDialog
                                                .setAlbums(storageInfos);
                                    } else {
                                        if (AppUtils.isEnabled()) {
                                            categoryDialog = new AlbumListDialog(
                                                    DanceTabActivity.this,
                                                    storageInfos);
                                            categoryDialog.show();
                                        }
                                    }
                                }

                            })
                    .rescanIfEnabled();
        }
        // Each loading event from the storage manager only refreshes the list rows; the adapter
        // checks cover events that arrive before initPageData creates the adapter.
        ExternalStorageManager.getInstance().setForwardListener(
                new LoadingView() {

                    @Override
                    public void showMessage(String msg) {
                    }

                    @Override
                    public void onRetry() {
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void showLoading5() {
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void hideLoading5() {
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                });
        //正在下载的歌曲
        MvDownloadManager mg = ExternalStorageManager.getInstance()
                .getCurrentTask();
        // Only a download already running when the activity is created is watched; its showMessage
        // callback calls reloadData.
        if (mg != null) {
            listenedTask = mg;
            mg.setListener(new LoadingView() {

                @Override
                public void showMessage(String msg) {
                    reloadData();
                }

                @Override
                public void onRetry() {
                }

                @Override
                public void showLoading5() {
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void hideLoading5() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    // ==================== View Binding ====================

    private void bindViews() {
        tabsView = (LeftTabsView) findViewById(R.id.left_tabs);
        playRecordCountView = (TextView) findViewById(R.id.tv_play_record_count);
        listView = (ListView) findViewById(R.id.gv_square_dance_list);
        searchView = (TextView) findViewById(R.id.gcw_search);
    }

    // ==================== Initialization ====================

    private void initPageData() {
        categoryId = getIntent().getIntExtra("id", 0);
        effectName = getIntent().getStringExtra("effectName");
        tabsView.setTitle(effectName);

        // Initialize adapter
        adapter = new DanceListAdapter(this);
        // The request codes 4025 and 4026 given here are the ones onActivityResult checks.
        adapter.setPlayConfig(LoginActivity.ViewIds.DANCE_LIST, 4025, 4026);

        // Initialize ListView
        listView .setItemsCanFocus(true);

        // Initialize presenter and load data
        presenter = new DancePresenter(this);
        // The first load uses the id from the intent; the presenter reports back through
        // showCategories, showSongs or appendSongs.
        presenter.loadDanceList("load",categoryId);
    }

    private void setupListeners() {

        tabsView.setTabChangeListener(new LeftTabsView.OnTabChangeListener() {
            @Override
            public void onTabSelected(int categoryId) {
                // The chosen tab's id becomes current, so later load-more requests from
                // handleDownKey use that category.
                DanceTabActivity.this.categoryId = categoryId;
                presenter.loadPage("load",categoryId,false);
            }
        });

        // Search button click
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch search activity
               SquareDanceSearchActivity.start(DanceTabActivity.this, 2,effectName);
            }
        });
    }

    // ==================== Adapter Accessors ====================
    @Override
    public int getSongCount() {
        // Returns 0 before the adapter exists.
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showAppMessage(getActivity(), msg);
    }

    @Override
    public void showCategories(ArrayList<MvLibCategoryModel> categories) {
        if (categories != null && categories.size() > 0) {
            tabsView.setTabData(categories);
            // The first category becomes current and its first page is requested; a null or empty
            // list leaves the tabs and the current id unchanged.
            categoryId =  categories.get(0).id;
            presenter.loadPage("load", categories.get(0).id,false);
        }
    }

    @Override
    public void showSongs(List<MvLibSongModel> songs, int totalPage, int total) {
        // The total is stored even when the page is empty; an empty page leaves the list and
        // header as they were.
        this.totalCount = total;
        if (songs == null || songs.size() == 0) {
            hasData = false;
        }else {
            hasData = true;
            // The header shows the total here and in appendSongs.
            setSongCountText(String.valueOf(total));
            adapter.setSongs((ArrayList<MvLibSongModel>) songs);
            // The adapter is set on the list again on every replacement.
            listView.setAdapter(adapter);
            // Set selection to first item after first page loads
            if (firstLoad) {
                listView.requestFocus();
                listView.setSelection(0);
                firstLoad = false;
            }
            // After replacing the songs, the selected row's buttons are focused in mode 1.
            adapter.requestFocusView();
            View v = listView.getSelectedView();
            adapter.updateButtonFocus(true, v, 1);
        }
    }
    /**
     * Cleared by handleDownKey when it sends a preload and set again by appendSongs, so only one
     * preload is pending at a time.
     */
    boolean canLoadMore = true;
    protected int itemCount;

    @Override
    public void appendSongs(List<MvLibSongModel> songs, int curPage, boolean isPreloadPage) {
        canLoadMore = true;
        // Ends as -1 when nothing was appended, otherwise the number of songs in this page.
        itemCount = -1;
        if (songs == null || songs.size() == 0) {
            hasData = false;
            // Only an explicit load-more gets the no-more-data toast, throttled to one per 3000
            // ms; an empty preload is silent.
            if (!isPreloadPage) {
                ToastHelper.showToastThrottled(KaraokeApplication.getAppContext(),
                        R.string.program_no_more_data, 3 * 1000);
            }
        } else {
            hasData = true;
            if (adapter != null) {
                itemCount = songs.size();
                // The header here shows curPage, not the total used by showSongs.
                setSongCountText(String.valueOf(curPage));

                adapter.appendSongs((ArrayList<MvLibSongModel>) songs);
                listView.requestFocus();
                View v = listView.getSelectedView();
                // The current button mode is kept so the focused button does not change after an
                // append.
                int mode = adapter.getMode();
                adapter.updateButtonFocus(true, v, mode);
            }
        }
    }

    @Override
    public void onLoadComplete()
    {
        showLoading();
    }
    public void setSongCountText(String songCount) {
        // The count is formatted into the string resource and its first occurrence is coloured.
        // For example, if the text were "Songs: 120", start would be 7 and end 10; if the template
        // already contained "120" earlier, that earlier copy would be coloured.
        final String countText = String.format(getString(R.string.dance_album_song_count), songCount);
        SpannableStringBuilder builder = new SpannableStringBuilder(countText);

        int start = countText.indexOf(songCount);
        int end = countText.indexOf(songCount) + songCount.length();
        // Opaque ARGB colour used for the count digits.
        int color = 0xFF2771D0;

        builder.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.playRecordCountView.setText(builder);
    }

    @Override
    public void reloadData() {
        try {
            // reloadData only hides the loading indicator; any exception is printed and swallowed.
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==================== Key Handling ====================

    @Override
    protected boolean handleUpKey()
    {
        boolean ret = false;

        // Up on the tabs counts as handled only while the tabs are animating.
        if (this.tabsView.hasFocus())
        {
            ret = this.tabsView.isAnimating();
        }
        else
        {
            ret = super.handleUpKey();
        }
        return ret;
    }

    @Override
    protected boolean handleDownKey() {
        boolean ret = false;
        if(this.tabsView.hasFocus()){
            ret = this.tabsView.isScrollable();
        }else if(listView.hasFocus()) {
            // With 40 loaded songs: on row 39 (the last), if 39 is below totalCount an explicit
            // load-more is sent, otherwise the no-more toast shows, and the key is consumed either
            // way. On row 30, 40 - 30 = 10 ≤ 12 sends one background preload while canLoadMore is
            // true.
            int itemCount = adapter.getSongCount();
            if (listView.getLastVisiblePosition() < itemCount) {
                int selectedPosition = listView.getSelectedItemPosition();
                if (selectedPosition == itemCount - 1) {
                    if ((selectedPosition ) < this.totalCount) {
                        this.presenter.loadPage("loadMore", categoryId,false);
                    } else {
                        ToastHelper.showToastThrottled(KaraokeApplication.getAppContext(),
                                R.string.program_no_more_data, 3 * 1000);
                    }
                    return true;
                } else if (itemCount - selectedPosition <= 12) {
                    if (canLoadMore) {
                        canLoadMore = false;
                        this.presenter.loadPage("loadMore", categoryId, true);
                    }
                }
            }
            // After any preload the key still goes to the default handling, so the selection keeps
            // moving.
            ret = super.handleDownKey();
        }else
        {
            ret = super.handleDownKey();
        }

        return ret;
    }

    @Override
    protected boolean handleLeftKey() {
        // Defaults to handled, so left in the list and on search is consumed.
        boolean ret = true;

        if (this.tabsView.hasFocus()) {
            ret = this.tabsView.hasFocusItem();
        } else if (listView.hasFocus()) {
            View v = listView.getSelectedView();
            int mode = adapter.getMode();
            // Left steps the row's button mode 3 → 2 → 1; from mode 1 it clears the row's button
            // focus and moves focus to the tabs.
            if (mode == 3) {
                adapter.updateButtonFocus(true, v, 2);
            } else if (mode == 2) {
                adapter.updateButtonFocus(true, v, 1);
            } else if (mode == 1) {
                adapter.updateButtonFocus(false, v, 1);
                this.tabsView.requestFocus();
                tabsView.refresh();
            }
        } else if (this.searchView.hasFocus()) {
            this.tabsView.requestFocus();
            tabsView.refresh();
        } else {
            ret = super.handleLeftKey();
        }

        return ret;
    }

    @Override
    protected boolean handleRightKey() {
        boolean ret = true;

        // Right from the tabs enters the list with mode 1; in the list it steps 1 → 2 → 3 and is
        // consumed without change at mode 3; on search it is consumed with no action.
        if (this.tabsView.hasFocus()) {
            this.listView.requestFocus();
            adapter.requestFocusView();
            View v = listView.getSelectedView();
            this.adapter.updateButtonFocus(true, v, 1);
        } else if (this.listView.hasFocus()) {
            View v = listView.getSelectedView();
            int mode = adapter.getMode();
            if (mode == 1) {
                adapter.updateButtonFocus(true, v, 2);
            } else if (mode == 2) {
                adapter.updateButtonFocus(true, v, 3);
            }
        } else if (this.searchView.hasFocus()) {
        } else {
            ret = super.handleRightKey();
        }
        return ret;
    }



    // ==================== Activity Result & Lifecycle ====================
    private int savedPosition;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are ignored unless the user is logged in.
        if (!LoginServiceManager.getInstance().isLoggedIn()) {
            return;
        }

        // On return from the request codes set in setPlayConfig, the selected row's action runs
        // again via dispatchByMode, only if a row is selected.
        if (requestCode == 4026 || requestCode == 4025) {
            if (this.adapter != null && this.adapter.getSelectedHolder() != null) {
                adapter.dispatchByMode(adapter.getSelectedHolder(),
                        adapter.getSelectedPosition());

            }
        }
    }

    private boolean pendingRestore;
    @Override
    protected void onResume() {
        super.onResume();

        // On return, a showing album dialog is closed if the user is logged out, otherwise its
        // albums are reloaded.
        if (adapter.squareDanceDialog != null && adapter.squareDanceDialog.isShowing()) {
            if (!ServiceLocator.getLoginModule().isLoggedIn()) {
                adapter.squareDanceDialog.dismiss();
            } else {
                adapter.squareDanceDialog.loadAlbums();
            }
        }

        ModuleStatistics.getInstance().onModuleStart(12);
        // 恢复ListView位置
        if (listView != null && savedPosition >= 0 && pendingRestore) {
            // The selection is set first; focus is requested 50 ms later on the selected view, if
            // one exists.
            listView.setSelection(savedPosition);
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listView.getSelectedView() != null) {
                        listView.getSelectedView().requestFocus();
                    }
                }
            }, 50);
            // Cleared so the position is restored only once.
            pendingRestore = false;
        }
    }

}
