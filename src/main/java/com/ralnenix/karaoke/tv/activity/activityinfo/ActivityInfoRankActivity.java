/*
 * Shows a paged grid of user works ranked for one activity and plays the one clicked. start packs
 * the activity id, rank type, title and icon into the Intent. onCreate builds the views, then
 * reads those extras, creates the adapter and loader, and asks for the first page. The loader
 * answers through one callback that drives the loading dialog, toasts and the adapter. Scrolling
 * near the end asks for the next page, and a click hands up to 300 items to the player.
 */
package com.ralnenix.karaoke.tv.activity.activityinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.gridview.TlcyGridView;

import java.util.ArrayList;

public class ActivityInfoRankActivity extends BaseXmlActivity {
    TextView titleView;
    TlcyGridView rankGrid;
    UgcRankAdapter adapter;
    UgcRankListLoader loader;
    LoadingDialog loadingDialog2;

    int activityId;
    String topType, icon;

    /**
     * Counts DPAD_UP key-down events in a row. A DPAD_UP key-up or any other key resets it, so
     * only holding Up, whose auto-repeat sends repeated down events, reaches 20.
     */
    private int upPressCount = 0;

    /**
     * Builds the player's list from the adapter items and finds the clicked item's index in it.
     */
    private void playItemAt(int position) {

        // 拼装播放列表所需数据，超过300条时只截取点击项附近的300条
        ArrayList<CommunityUgcModel> list = new ArrayList<>();
        int first = 0, last;
        int itemCount = adapter.getItems().size();
        CommunityUgcModel ugcModel = adapter.getItems().get(position);

        // For more than 300 items a window is cut around the click. Past 150 it starts 150 before
        // the click and ends 150 after it or at the list end: 400 items at position 200 give
        // 50..349, and at position 300 give 150..399 (250 items). At 150 or below it takes the
        // first 300.
        if (adapter.getItems().size() > 300) {
            if (position > 150) {
                first = position - 150;
                if (position + 150 <= itemCount) {
                    last = position + 150;
                } else {
                    last = itemCount;
                }
            } else if (position < 150) {
                last = 300;
            } else {
                last = 300;
            }
            for (int i = first; i < last; i++) {
                list.add(adapter.getItems().get(i));
            }
        } else {
            list.addAll(adapter.getItems());
            // Here first and last are only logged.
            first = 0;
            last = 0;
        }

        // The index inside the window comes from an equality search rather than arithmetic, e.g.
        // position 200 with first 50 gives 150.
        int playIndex = list.indexOf(ugcModel);
        Log.e("ugcPlay", "currentIndex---------=" + position);
        Log.e("ugcPlay", "playIndex---------=" + playIndex);
        Log.e("ugcPlay", "currentIndex------getSelectedItemPosition---=" + rankGrid.getSelectedItemPosition());
        Log.e("ugcPlay", "first---------=" + first);
        Log.e("ugcPlay", "last---------=" + last);
        playList(list, playIndex);
    }

    /**
     * The title travels under the effectName key, which initData2 reads back; activityId falls
     * back to 0 there when absent.
     */
    public static void start(Activity from, int activityId, String topType, String title, String icon) {
        Intent intent = new Intent(from, ActivityInfoRankActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("topType", topType);
        intent.putExtra("effectName", title);
        intent.putExtra("icon", icon);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist first, since initData2 sets the title text and attaches the adapter to
        // the grid.
        initViews();
        initData2();
    }

    private void initViews() {
        setContentView(R.layout.activity_info_rankactivity);

        titleView = (TextView) findViewById(R.id.rank_title);
        rankGrid = (TlcyGridView) findViewById(R.id.activity_rank_grid);

        rankGrid.setAnimation(true);
        rankGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playItemAt(position);
            }
        });

        rankGrid.setAheadLine(3);
        // Near the end of the grid the next page is requested, with the adapter's item count as
        // offset and type "more", which the callback uses to tell paging from the first load.
        rankGrid.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean enabled, ToggleCallback callback) {
                int count = adapter.getCount();
                loader.loadRankList(activityId, topType, count, "more", enabled, callback);
            }
        });

        /** 连续按向上键20次回顶部并刷新 */
        rankGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isUpPressed = false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        upPressCount++;
                        if (upPressCount >= 20) {
                            upPressCount = 0;
                            adapter.notifyDataSetChanged();
                            rankGrid.setSelection(0);
                            rankGrid.smoothScrollToPosition(0);
                            // Focus is requested 100 ms later, after selection and the scroll to
                            // the top have been issued.
                            rankGrid.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rankGrid.requestFocus();
                                }
                            }, 100);
                            isUpPressed = true;
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        upPressCount = 0;
                    }
                } else {
                    upPressCount = 0;
                }
                // Only the 20th event is consumed; every other key returns false so the grid still
                // handles normal navigation.
                return isUpPressed;
            }
        });
    }

    private void initData2() {
        activityId = getIntent().getIntExtra("activityId", 0);
        topType = getIntent().getStringExtra("topType");
        String title = getIntent().getStringExtra("effectName");
        if (title != null) {
            titleView.setText(title);
        }

        icon = getIntent().getStringExtra("icon");

        this.adapter = new UgcRankAdapter(this);
        this.adapter.setAnimationEnabled(true);
        adapter.setKeyword(icon);
        this.rankGrid.setAdapter(this.adapter);

        this.loader = new UgcRankListLoader();
        this.loader.setListener(new UgcRankListLoader.RankListCallback() {
            @Override
            public void showLoading() {
                showLoading2();
            }

            @Override
            public void showError(String message) {
                hideLoading2();
                ToastHelper.showAppMessage(getActivity(), message);
            }

            @Override
            public void showRankList(ArrayList<CommunityUgcModel> list, String type, boolean hasMore) {
                hideLoading2();
                // The first load always reaches the adapter, even when empty. An empty "more" page
                // adds nothing and shows a no-more-content toast only if hasMore is false.
                if (!list.isEmpty() || !type.equals("more")) {
                    adapter.addItems(list);
                } else {
                    if (!hasMore)
                        ToastHelper.showAppMessage(getActivity(), getString(R.string.listtab_nomorecontent));
                }
            }
        });

        // First page: offset 0, type "load", and no toggle callback.
        this.loader.loadRankList(activityId, topType, 0, "load", false, null);
    }

    /**
     * Creates the dialog once and reuses it, and neither creates nor shows it while finishing.
     * Backing out of the dialog closes this screen.
     */
    private void showLoading2() {
        if (loadingDialog2 == null && !isFinishing()) {
            loadingDialog2 = new LoadingDialog(this);
            loadingDialog2.setListener(new LoadingDialog.BackListener() {
                @Override
                public void onBack() {
                    finish();
                }
            });
        }
        if (loadingDialog2 != null && !isFinishing()) {
            loadingDialog2.show();
        }
    }

    /**
     * Does nothing while finishing or before any dialog exists.
     */
    private void hideLoading2() {
        if (loadingDialog2 != null && !isFinishing()) loadingDialog2.dismiss();
    }

    /**
     * Offline, only a toast is shown; otherwise the items are copied into a new list before the
     * player starts at index.
     */
    public void playList(ArrayList<CommunityUgcModel> playedList, int index) {
        if (!ClientParams.isNetworkConnected(this)) {
            ToastHelper.showAppMessage(this, getResources().getString(R.string.uitext_network_disconnection));
        } else {
            ArrayList<CommunityUgcModel> demos = new ArrayList<CommunityUgcModel>();
            demos.addAll(playedList);
            UgcPlayActivity.startPlaylist(this, demos, index, false);
        }
    }
}
