/*
 * Shows a TV song list for one category, with a left column of category tabs and a paged ListView
 * of songs. onCreate binds the views, reads the launch extras and starts the first load, then
 * registers refresh listeners and wires paging and tab changes, in that order. Every load passes
 * one shared callback. The first non-empty category list fills the tabs and schedules a reload of
 * the first tab. A result flagged as having more rows is appended, and any other result replaces
 * the list. The loading flag, totalCount and loadMode are shared between the paging listener and
 * that callback, while several other listeners only redraw the adapter when outside state changes.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.cache.LocalDao;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.tv.AppConfig;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvLibSongAdapter;
import com.ralnenix.karaoke.tv.mysonglist.MySongListManager;
import com.ralnenix.karaoke.tv.stats.ClickStatUploader;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.ui.widget.LeftTabsView;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

public class ClassificationProgramXmlNewActivity extends BaseXmlActivity {
    private LeftTabsView tabsView;
    
    private ListView listView;
    private MvLibSongLoader songLoader;
    private LoadingDialog loadingDialog;
    /**
     * Blocks overlapping paging requests; it is set before a paging request and cleared only in
     * onSongsLoaded and onLoadError.
     */
    private boolean loading = false;
    private MvLibSongLoader.MvLibLoadCallback loadCallback;
    private MvLibSongAdapter songAdapter;
    private MvLibObserver dataChangeListener;
    private String effectName;
    private ArrayList<MvLibCategoryModel> categories;

    private boolean isAdv = false;
    /**
     * Upper bound for paging, taken from pageSize of the latest replacing result; it stays 0 until
     * then, so paging attempts before that stop at once.
     */
    private int totalCount;
    private long startTime;
    private int categoryId;
    /**
     * Holds "load_more" or "pre_load", set by whichever paging callback fired last; the load
     * callback checks it to suppress toasts and the loading dialog during silent preloads.
     */
    private String loadMode;
    /**
     * Lets the list grab focus only on the first replacing result, so later reloads do not steal
     * focus from the tabs.
     */
    private boolean firstFocus = true;
    private String sortKey;
    private String subtitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification_program_xml);
        // initViews must run first because initPageData uses listView and tabsView, and
        // setupPaging needs the adapter and loadCallback that initPageData creates.
        initViews();
        initPageData();
        registerDataListener();
        setupPaging();
        setupTabListener();
       
    }

    private void initViews() {
        tabsView = findViewById(R.id.left_tabs_view);
        listView = findViewById(R.id.rv_program_list);
        listView.setItemsCanFocus(true);
        loadingDialog = new LoadingDialog(this);
        // Pressing back while the loading dialog is up closes the whole screen, not just the
        // dialog.
        loadingDialog.setListener(new LoadingDialog.BackListener() {
            @Override
            public void onBack() {
                ClassificationProgramXmlNewActivity.this.finish();
            }
        });
      
      
    }

    private void initPageData() {
        effectName = getIntent().getStringExtra("effectName");
        // Falls back to category 0 when the launcher gave no "id" extra.
        categoryId = getIntent().getIntExtra("id", 0);
        sortKey = getIntent().getStringExtra("sortkey");
        subtitle = getString(R.string.subTitle_total_songs);
        // Only these three sort keys switch to the hot-songs subtitle; a missing or other key
        // keeps the total-songs text.
        if (sortKey != null && (sortKey.equals("xingesudi") || sortKey.equals("remendanqu") || sortKey.equals("tuijiangedan"))) {
            subtitle = getString(R.string.subTitle_hot_songs);
        }
       
        songLoader = new MvLibSongLoader(this);
        songAdapter = new MvLibSongAdapter(this, true);
        songAdapter.setLoadMoreThreshold(10);
        listView.setAdapter(songAdapter);
        tabsView.setTitle(effectName);
        // First request for the intent's category; it also builds loadCallback, which the paging
        // listener reuses.
        loadSongs();
    }


    private void setupPaging() {
        // The click is recorded only when the screen was opened through this intent action; the
        // values 13 and "歌单" are passed unchanged.
        if ("com.ralnenix.karaoke.tv.ProgramXmlNewActivity".equals(getIntent().getAction())) {
            LocalDao localDao = new LocalDao(this);
            ClickStatUploader.getInstance().recordClick(localDao, 13, categoryId, "歌单");
        }

        // With downloads enabled, hiding the storage manager's loading redraws rows; onDestroy
        // clears this listener under the same condition.
        if (AppConfig.needDownload) {
            ExternalStorageManager2.getInstance().setListener(new LoadingView() {
                @Override
                public void showLoading5() {
                }

                @Override
                public void hideLoading5() {
                    if (songAdapter != null) {
                        songAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void showMessage(String msg) {
                }

                @Override
                public void onRetry() {
                }
            });
        }

        isAdv = getIntent().getBooleanExtra("isAdv", false);
        // The start time is captured only for launches flagged isAdv.
        if (isAdv) {
            startTime = System.currentTimeMillis();
        }

        songAdapter.setLoadMoreListener(new MvLibSongAdapter.LoadMoreListener() {
                @Override
                public void onLastItem() {
                    // loadMode is updated even when the guard below drops the request.
                    loadMode = "load_more";
                    if (loading || songLoader == null || songAdapter == null) return;
                    loading = true;
                    // All rows are present: for example, with totalCount 120 and 120 rows, a
                    // throttled toast is shown (at most once per 3000 ms) and no request is made;
                    // with 50 rows it requests 50 more, passing the current count of 50.
                    if (songAdapter.getCount() >= totalCount) {
                        loading = false;
                        ToastHelper.showToastThrottled(ClassificationProgramXmlNewActivity.this,
                            R.string.program_no_more_data, 3000L);
                        return;
                    }
                    songLoader.loadSongs(categoryId, songAdapter.getCount(), 50, true, loadCallback);
                }

                @Override
                public void onNearEnd(int remainingCount) {
                    // Same flow as onLastItem, but silent when no rows remain, since the user has
                    // not reached the end yet.
                    loadMode = "pre_load";
                    if (loading || songLoader == null || songAdapter == null) return;
                    loading = true;
                    if (songAdapter.getCount() >= totalCount) {
                        loading = false;
                        return;
                    }
                    songLoader.loadSongs(categoryId, songAdapter.getCount(), 50, true, loadCallback);
                }
            });
       
    }

    private void registerDataListener() {
        // onStop2 and onPause2 redraw the list so rows can reflect changed user state; onStart2
        // does nothing. onDestroy removes this observer.
        dataChangeListener = new MvLibObserver() {

            @Override
            public void onStop2() {
                if (songAdapter != null) {
                    songAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPause2() {
                if (songAdapter != null) {
                    songAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart2() {
                
            }
           
        };
        ServiceLocator.getUserInfoModule().addListener(dataChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Listeners are dropped on pause and recreated on resume, so song-list updates redraw rows
        // only while the screen is in the foreground.
        ModuleStatistics.getInstance().onModuleEnd(categoryId);
        MySongListManager.getInstance().setListener((MySongListManager.SongsCallback) null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleStatistics.getInstance().onModuleStart(categoryId);
        MySongListManager.getInstance().setListener(new MySongListManager.SongsCallback() {
            @Override
            public void onSongsUpdated(ArrayList<MvLibSongModel> songs) {
                songAdapter.notifyDataSetChanged();
            }
        });
    }
    private void loadSongs() {
        // Built once and reused by the first load, by tab changes and by both paging paths.
        if (loadCallback == null) {
            loadCallback = new MvLibSongLoader.MvLibLoadCallback() {
                @Override
                public void onLoadFinished() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
    
                @Override
                public void onCategoriesLoaded(ArrayList<MvLibCategoryModel> categories2) {
                    // Categories are accepted only once and only when non-empty; later deliveries
                    // are ignored, so the tabs are not rebuilt on each load.
                    if (categories2 != null && categories2.size() > 0 && categories == null) {
                        categories = categories2;
                        tabsView.setTabData(categories);
    
                        // Load the first category's songs once the tabs have been laid out
                        MainThreadPoster.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After 500 ms this replaces the intent's category with the first
                                // tab's id and reloads from 0.
                                categoryId = categories.get(0).id;
                                songLoader.loadSongs(categoryId, 0, 50, false, loadCallback);
                            }
                        }, 500L);
    
                        // These two codes come back as request codes in onActivityResult, where
                        // the last pressed row is replayed after login.
                        songAdapter.setDownloadModes(LoginActivity.LoginFrom.PROGRAM_LIST,
                            4015,
                            4016);
                    }
                }
    
                @Override
                public void onSongsLoaded(int page, int pageSize,
                                         boolean hasNext, ArrayList<MvLibSongModel> songs) {
                    // Cleared before inspecting the result, so paging can resume even when the
                    // page is empty.
                    loading = false;
                    if (songs.size() > 0 && songAdapter != null) {
                        // A page flagged hasNext is appended. Otherwise the list is replaced,
                        // scrolled to the top, mode reset and totalCount capped at the reported
                        // pageSize.
                        if (hasNext) {
                            songAdapter.appendSongs(songs);
                        } else {
                            songAdapter.setSongs(songs);
                            listView.setSelection(0);
                            listView.setFocusable(true);
    
                            if (firstFocus) {
                                firstFocus = false;
                                listView.requestFocus();
                                listView.setSelection(0);
                            }
                            // mode 0 is what lets handleLeftKey refresh the tabs.
                            songAdapter.mode = 0;
                            totalCount = pageSize;
                        }
                    } else if (songs.size() == 0 && hasNext) {
                        if (loadMode != "pre_load") {
                            ToastHelper.showResToast(ClassificationProgramXmlNewActivity.this,
                                R.string.no_more_data);
                        }
                    }
                }
    
                @Override
                public void onLoadError(ErrorResult errorResult, Object error) {
                    loading = false;
                    ToastHelper.showAppMessage(ClassificationProgramXmlNewActivity.this,
                        errorResult.getMessage());
                }
    
                // Shows the loading dialog unless the last request was a preload, recreating the
                // dialog if the field is null.
                void showLoadingIfNeeded() {
                    if (loadMode != "pre_load") {
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        } else {
                            loadingDialog = new LoadingDialog(ClassificationProgramXmlNewActivity.this);
                            loadingDialog.show();
                        }
                    }
                }
    
                @Override
                public void onFailure() {
                    showLoadingIfNeeded();
                }
            };
        }
    
        // Each call restarts from 0 for the current categoryId.
        songLoader.loadSongs(categoryId, 0, 50, false, loadCallback);
    }
    
   
  
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When launched with the "ralnenix_key" extra, going back opens the main screen.
        if (getIntent() != null && getIntent().getStringExtra("ralnenix_key") != null) {
            startActivity(new Intent(this, TvMainActivity.class));
        }
        finish();
        
    }
    
    @Override
    protected boolean handleDownKey() {
        // While the tabs hold focus, the tab view's scrollability is returned instead of the base
        // handling.
        if (tabsView.hasFocus()) {
            return tabsView.isScrollable();
        }

        return super.handleDownKey();
    }
    
    @Override
    protected boolean handleLeftKey() {
        // Moving left out of the list in mode 0 refreshes the tabs before the base handling runs.
        if (listView.hasFocus() && songAdapter.mode == 0) {
            tabsView.refresh();
        }

        return super.handleLeftKey();
    }
    
    
    private void setupTabListener() {
        tabsView.setTabChangeListener(new LeftTabsView.OnTabChangeListener() {
            @Override
            public void onTabSelected(int categoryId) {
                // A tab change overwrites the shared categoryId, so later paging requests use the
                // new category.
                ClassificationProgramXmlNewActivity.this.categoryId = categoryId;
                loadSongs();
                
            }
        });
    }
    
    @Override
    protected boolean handleRightKey() {
        // Right from the tabs moves focus into the list and consumes the key.
        if (tabsView.hasFocus()) {
            tabsView.clearFocus();
            listView.requestFocus();
            songAdapter.refreshFocusedItem();
            return true;
        }
        return  super.handleRightKey();
    
    }


    @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a login screen launched with 4015 or 4016, a logged-in user gets the enter action
        // replayed on the last pressed row.
        if (LoginServiceManager.getInstance().isDelegateLoggedIn() &&
            (requestCode == 4016 ||
                requestCode == 4015) &&
            songAdapter != null &&
            songAdapter.getLastKeyView() != null) {

            songAdapter.onEnterPressed(songAdapter.getLastKeyView());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in registerDataListener.
        ServiceLocator.getUserInfoModule().removeListener(dataChangeListener);
        if (AppConfig.needDownload) {
            ExternalStorageManager2.getInstance().setListener((LoadingView) null);
        }
    }
}
