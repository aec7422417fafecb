/*
 * Shows a TV screen of community activities: a horizontal official list above a paged grid, both
 * filled by an ActivityListLoader whose CommunityActivityView callbacks drive the loading dialog,
 * the two adapters and the empty view. onCreate reads the content type from the intent, defaulting
 * to UGC. It builds both lists in initViews3, then registers the callback before starting the
 * loader. Each list asks the loader for more through its load-more toggle, and the label it passes
 * routes the results back to the matching adapter. Clicking an item opens ActivityInfoActivity
 * with the item's id and name and this screen's content type.
 */
package com.ralnenix.karaoke.tv.activity.activityxml;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.cache.LocalDao;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.activity.activityinfo.ActivityInfoActivity;
import com.ralnenix.karaoke.tv.activity.presenter.ActivityListLoader;
import com.ralnenix.karaoke.tv.activity.presenter.CommunityActivityView;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.stats.ClickStatUploader;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.TlcyRecycleView;
import com.talbezo.karaoke.model.activity.CommunityActivityModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.gridview.TlcyGridView;

import java.util.ArrayList;

/**
 * 活动列表
 */
public class ActivityActivity extends BaseVoiceControllerActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private TlcyGridView gridView;
    private ActivityItemAdapter gridAdapter;
    private ActivityListLoader activityLoader;
    private LoadingDialog loadingDialog;
    private View emptyView;


    private LinearLayoutManager layoutManager;
    private RelativeLayout officialSpace;
    private TlcyRecycleView officialList;
    private ActivityRecycleAdapter officialAdapter;
    private TextView personalTitle;
    /**
     * Content type sent to the loader and to the detail screen; onCreate replaces this value with
     * the intent extra, or with UGC when that extra is missing or empty.
     */
    String contentType = "UGC";
    /**
     * Counts ACTION_DOWN events of the up key on the grid outside its first row. A held key
     * repeats ACTION_DOWN, so a long press reaches 20 and triggers the jump to the top. Any other
     * key, or an ACTION_UP of the up key, resets the count.
     */
    private int pressCount = 0;
    /**
     * Last grid cell reported through onItemSelected.
     */
    View selectedView;

    /**
     * Records a click statistic for the grid item at position, but only when the launching intent
     * carries the music-teacher action; other launches record nothing.
     */
    private void startTeacherRequest(int position) {
        String name = this.getIntent().getAction();
        if ("com.ralnenix.karaoke.tv.MusicTeacheActivity".equals(name)) {
            LocalDao localDao = new LocalDao(this);
            ClickStatUploader.getInstance().recordClick(localDao,
                    3, gridAdapter.getItems().get(position).id,
                    getString(R.string.activity_name));
        }
    }

    /**
     * The UGC and dance starters differ only in the content type extra; effectName becomes the
     * screen title in initViews3.
     */
    public static void startUgcActivity(Activity context, String name) {
        Intent intent = new Intent(context, ActivityActivity.class);
        intent.putExtra("activityContentType", "UGC");
        intent.putExtra("effectName", name);
        ActivityUtils.startActivity(context, intent);
    }

    public static void startDanceActivity(Activity context, String name) {
        Intent intent = new Intent(context, ActivityActivity.class);
        intent.putExtra("activityContentType", "DANCE");
        intent.putExtra("effectName", name);
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * Sets no content type, so onCreate falls back to UGC; isHome only adds the karaoke_home
     * extra, and both branches start the screen the same way.
     */
    public static void startContestActivity(Activity context, boolean isHome) {
        Intent intent = new Intent(context, ActivityActivity.class);
        intent.putExtra("effectName", "比赛");
        if (isHome) {
            intent.putExtra("karaoke_home", "karaoke_home");
            ActivityUtils.startActivity(context, intent);
        } else {
            ActivityUtils.startActivity(context, intent);
        }


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.selectedView = view;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Binds the views and wires both lists; it must run before the loader starts, because the
     * loader callbacks write straight into gridAdapter, officialAdapter and these views.
     */
    private void initViews3() {
        String name = this.getIntent().getStringExtra("effectName");

        TextView txtTitle = (TextView) findViewById(R.id.activity_title);
        // Without an effectName extra the layout's own title text stays.
        if (name != null) {
            txtTitle.setText(name);
        }
        emptyView = findViewById(R.id.space);
        personalTitle = (TextView) findViewById(R.id.geyou_title);
        officialSpace = (RelativeLayout) findViewById(R.id.offical_space);
        officialList = (TlcyRecycleView) findViewById(R.id.activity_offical_list);
        officialList.setItemAnimator(null);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        officialList.setLayoutManager(layoutManager);
        officialAdapter = new ActivityRecycleAdapter(this);
        officialAdapter.setFocusEnabled(true);
        // The same click body is set again on the list view below, so a click through either the
        // adapter or the list view opens the same detail screen.
        officialAdapter.setOnItemClickListener(new TlcyRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
                String tag = officialAdapter.getItems().get(position).getTag(); //当前item是加载更多的“head”
                if (!"more".equals(tag)) {
                    openActivityDetail(officialAdapter.getItems().get(position), "");

                }
            }

        });
        officialList.setAheadLine(5);
        officialList.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean isOn, OnToggleListener.ToggleCallback callBack) {
                // The more label makes showActivities append the results to officialAdapter rather
                // than replace its items.
                activityLoader.loadOfficialList("more", isOn, callBack);
            }
        });
        officialList.setItemClickListener(new TlcyRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
                String tag = officialAdapter.getItems().get(position).getTag(); // 当前item是加载更多的‘head’
                if (!"more".equals(tag)) {
                    openActivityDetail(officialAdapter.getItems().get(position), "");
                }
            }
        });
        officialList.setAdapter(officialAdapter);
        gridView = (TlcyGridView) findViewById(R.id.activity_gridView);
        gridAdapter = new ActivityItemAdapter(this);
        gridAdapter.setAnimationEnabled(true);
        gridView.setAnimation(true);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(this);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setAheadLine(3);
        gridView.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean isOn, OnToggleListener.ToggleCallback callBack) {
                // The loader receives the grid's current item count, for example 12 when twelve
                // cells are filled; its page results come back through showActivitiesPage, which
                // appends them.
                int count = gridAdapter.getCount();
                activityLoader.loadNormalList("loadMore", count, isOn, callBack);
            }
        });
        // Right presses at the grid's edge target the grid itself, keeping focus inside it.
        gridView.setNextFocusRightId(gridView.getId());
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // True means the key event stops here; only the two visibility toggles and the
                // jump to the top keep it true, and every other path sets it false or returns
                // false.
                boolean isConsume = true;
                // The position checks below cover the first four grid cells, 0 to 3.
                int selectPosition = gridView.getSelectedItemPosition();

                // A down press in the first row while the official list shows collapses the list
                // and the personal title. Both the ACTION_DOWN and the ACTION_UP of that press are
                // consumed, but only ACTION_DOWN changes visibility.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selectPosition <= 3 && officialSpace.getVisibility() == View.VISIBLE) {

                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        officialSpace.setVisibility(View.GONE);
                        personalTitle.setVisibility(View.GONE);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selectPosition <= 3 && officialSpace.getVisibility() == View.GONE) {
                    // An up press in the first row with the official list hidden brings it and the
                    // title back instead of moving focus.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        officialSpace.setVisibility(View.VISIBLE);
                        personalTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For the remaining up presses, the first row hands focus to the official
                    // list, and deeper rows count toward the jump to the top.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (gridView.hasFocus()) {
                            if (gridView.getSelectedItemPosition() <= 3) {
                                officialList.requestFocus();
                                // Returning false lets the system still handle this up key after
                                // focus has moved to the official list.
                                return false;

                            }
                            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                                pressCount++;
                                // after 20 consecutive up-presses jump back to the top of the grid
                                if (pressCount >= 20) {
                                    pressCount = 0;
                                    // Refreshes the grid and selects position 0 before scrolling;
                                    // focus is requested again after a 100 ms delay rather than at
                                    // once.
                                    gridAdapter.notifyDataSetChanged();
                                    gridView.setSelection(0);
                                    gridView.smoothScrollToPosition(0);
                                    gridView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            gridView.requestFocus();
                                        }
                                    }, 100);
                                    return isConsume;
                                }
                            } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                                pressCount = 0;
                            }
                        }
                    } else {
                        // Any key other than up ends the up-press streak.
                        pressCount = 0;
                    }
                    // Keys not handled above fall through to the grid's default handling.
                    isConsume = false;
                }
                return isConsume;
            }
        });
    }


    /**
     * Creates the dialog once and reuses it; pressing back inside the dialog finishes the whole
     * screen. Both creating and showing are skipped while the activity is finishing.
     */
    private void showLoading3() {
        if (loadingDialog == null && !isFinishing()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setListener(new LoadingDialog.BackListener() {
                @Override
                public void onBack() {
                    finish();
                }
            });
        }

        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading3() {
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 打开活动详情页
     */
    public void openActivityDetail(CommunityActivityModel model, String tabName) {
        // Offline, only a toast is shown and no detail screen opens.
        if (!ClientParams.isNetworkConnected(this)) {
            ToastHelper.showAppMessage(this, getResources().getString(R.string.uitext_network_disconnection));
        } else {
            Intent intent = new Intent(this, ActivityInfoActivity.class);
            intent.putExtra("id", model.id);
            intent.putExtra("effectName", model.name);
            // The detail screen receives this screen's content type, not one taken from the model.
            intent.putExtra("activityContentType", contentType);
            ActivityUtils.startActivity(this, intent);
        }
    }

    @Override
    public boolean onVoiceCommand(String command) {
        // Voice commands try the official list first, then the grid, and reach the base class only
        // if neither adapter matches the name.
        if (officialAdapter != null && officialAdapter.selectByName(command)) {
            return true;
        }
        if (gridAdapter != null && gridAdapter.selectByName(command)) {
            return true;
        }
        return super.onVoiceCommand(command);
    }

    @Override
    public void onShown(boolean created, boolean selected) {

    }

    @Override
    public void onBackPressed() {
        // The home checks below run after the default back handling. isJumpHome and ralnenix_key
        // "1" each start TvMainActivity with CLEAR_TOP.
        super.onBackPressed();
        Navigator.handleHomeIntent(this);
        if (getIntent().getBooleanExtra("isJumpHome", false)) {
            Intent intent = new Intent(this, TvMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
        if ("1".equals(getIntent().getStringExtra("ralnenix_key"))) {
            Intent intent = new Intent(this, TvMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        contentType = this.getIntent().getStringExtra("activityContentType");

        // A missing or empty extra falls back to UGC, which also covers startContestActivity
        // launches.
        if (TextUtils.isEmpty(contentType)) {
            contentType = "UGC";
        }
        initViews3();

        // The loader is built only after initViews3, and its listener is set before start so the
        // first results have a receiver.
        activityLoader = new ActivityListLoader(contentType);
        activityLoader.setListener(new CommunityActivityView() {
            @Override
            public void showLoading() {
                showLoading3();
            }

            @Override
            public void showError(String msg) {
                hideLoading3();
                ToastHelper.showAppMessage(ActivityActivity.this, msg);
            }

            @Override
            public void showActivities(String label, ArrayList<CommunityActivityModel> list) {
                hideLoading3();
                // More results come from the official list's load-more: an empty page only shows
                // the no-more toast, and a non-empty one is appended.
                if (label.equals("more")) {
                    if (list.size() == 0) {
                        ToastHelper.showAppMessage(getActivityContext(), ActivityActivity.this.getString(R.string.listtab_nomorecontent));
                    } else {
                        officialAdapter.addItems(list);
                        // Focus is restored 100 ms after the adapter change instead of
                        // immediately.
                        MainThreadPoster.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                officialAdapter.restoreFocus();
                            }
                        }, 100);
                    }
                } else {
                    // Any other label replaces the official list's items.
                    officialAdapter.setItems(list);
                    MainThreadPoster.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            officialAdapter.restoreFocus();
                        }
                    }, 100);
                }
            }

            @Override
            public void showActivitiesPage(String label, ArrayList<CommunityActivityModel> list, boolean isBottom) {
                hideLoading3();
                // On an empty page with an empty grid, the grid is hidden in favour of emptyView.
                // With items already shown, the toast appears only when isBottom is false, so
                // reaching the bottom stays silent.
                if (list == null || list.size() == 0) {
                    if (gridAdapter.getCount() == 0) {
                        gridView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else if (!isBottom) {
                        ToastHelper.showAppMessage(getActivityContext(), ActivityActivity.this.getString(R.string.listtab_nomorecontent));
                    }
                    return;
                }
                // The personal title is shown only while the official list is visible, matching
                // the key handler that hides and shows both together.
                if (officialSpace.getVisibility() == View.VISIBLE) {
                    personalTitle.setVisibility(View.VISIBLE);
                }

                gridAdapter.addItems(list);
            }
        });
        activityLoader.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityLoader != null) {
            // Cancels the loader's pending requests when the screen is destroyed.
            activityLoader.cancelLoads();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses isNetworkAvailable here, while openActivityDetail checks isNetworkConnected again;
        // the click statistic is recorded before the detail screen opens.
        if (!ClientParams.isNetworkAvailable(this)) {
            ToastHelper.showAppMessage(this, getResources().getString(R.string.uitext_network_disconnection));
            return;
        }
        startTeacherRequest(position);
        openActivityDetail(gridAdapter.getItems().get(position), "");
    }


}
