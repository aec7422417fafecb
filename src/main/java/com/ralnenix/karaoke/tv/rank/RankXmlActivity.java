/*
 * Shows one rank page in a grid, chosen from the intent extras: the list of rank categories, a
 * ranked list of recordings, or a ranked list of users. onCreate builds the views, and initData
 * then picks the matching adapter and starts the first load through RankPresenter, whose view
 * callbacks fill or extend that adapter. The D-pad listener pages in more items as the selection
 * nears the end of the loaded list. loadingMore hides the loading dialog during that paging, and
 * lastRequestedCount blocks a repeat request for the same item count. Clicks open a sub-rank, the
 * recording player or a user's home page.
 */
package com.ralnenix.karaoke.tv.rank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.userinfo.PersonalHomePageActivity;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.talbezo.karaoke.business.rank.impls.RankGetRankListResponse;
import com.talbezo.karaoke.business.rank.impls.RankGetUgcListResponse;
import com.talbezo.karaoke.business.rank.impls.RankGetUserListResponse;
import com.talbezo.karaoke.model.rank.CommunityRankModel;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.widget.gridview.TlcyGridView;

import java.util.ArrayList;

public class RankXmlActivity extends BaseVoiceControllerActivity
        implements AdapterView.OnItemClickListener {
    TextView titleView;
    RankUgcAdapter rankHomeAdapter;
    RankUgcAdapter2 ugcAdapter;
    RankUserAdapter userAdapter;
    LoadingDialog loadingDialog;
    /**
     * Ordinal of CommunityRankType taken from the "type" extra, compared with the ugc ordinal to
     * choose between recording and user lists.
     */
    int rankType;
    int rankId;
    /**
     * A value of 1 pages by item offset; any other value pages from the id of the last loaded
     * recording.
     */
    int loadMoreType;
    private TlcyGridView gridView;
    private int pageStartIndex;
    private RankPresenter dataLoader;
    /**
     * True while a D-pad prefetch is expected, so showLoading and hideLoading leave the dialog
     * alone.
     */
    private boolean loadingMore = false;
    private boolean isRankHome = true;
    private int keyRepeatCount = 0;
    /**
     * Item count at the last paging request. A new request is made only when the count differs,
     * and showError sets it back to -1 so a failed page can be asked for again.
     */
    private int lastRequestedCount = -1;

    /**
     * Opens a non-home rank page that pages by offset; type must be a CommunityRankType ordinal,
     * and rankId travels as the "id" extra.
     */
    public static void startRankXml(final Activity activity, int catId, final int rankId, int type, final String name) {
        final Intent i = new Intent(activity, RankXmlActivity.class);
        i.putExtra("isRankHome", false);
        i.putExtra("loadMoreType", 1);
        i.putExtra("id", rankId);
        i.putExtra("effectName", name);
        i.putExtra("type", type);
        activity.startActivity(i);
    }

    /**
     * Same extras as startRankXml, plus the given key under "karaoke_home".
     */
    public static void startRankXmlWithKey(final Activity activity, int catId, final int rankId, int type, final String name, final String key) {
        final Intent i = new Intent(activity, RankXmlActivity.class);
        i.putExtra("isRankHome", false);
        i.putExtra("loadMoreType", 1);
        i.putExtra("id", rankId);
        i.putExtra("effectName", name);
        i.putExtra("type", type);
        i.putExtra("karaoke_home", key);
        activity.startActivity(i);
    }

    /**
     * Fills the rank page extras straight from a rank model, using the ordinal of its type.
     */
    public static void startRankXmlFromModel(final Activity activity, final CommunityRankModel model) {
        final Intent i = new Intent(activity, RankXmlActivity.class);
        i.putExtra("isRankHome", false);
        i.putExtra("loadMoreType", 1);
        i.putExtra("id", model.id);
        i.putExtra("effectName", model.name);
        i.putExtra("type", model.getType().ordinal());
        activity.startActivity(i);
    }

    private void initPageViews() {
        setContentView(R.layout.rank_ugc_activity);
        titleView = (TextView) findViewById(R.id.title_tv);
        gridView = (TlcyGridView) findViewById(R.id.grid_ugc);
        gridView.setAnimation(true);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Must run after initPageViews, since it writes the title and sets the grid adapter. Exactly
     * one of the three adapters is created here, and the other two stay null for the life of the
     * activity. The presenter callbacks and click handling use the adapter that matches isRankHome
     * and rankType.
     */
    private void initData() {
        isRankHome = getIntent().getBooleanExtra("isRankHome", false);
        final String cateName = getIntent().getStringExtra("effectName");
        titleView.setText(cateName);
        if (!isRankHome) {
            rankType = getIntent().getIntExtra("type", 0);
            rankId = getIntent().getIntExtra("id", 0);
            loadMoreType = getIntent().getIntExtra("loadMoreType", 1);
        }
        if (isRankHome) {
            rankHomeAdapter = new RankUgcAdapter();
            rankHomeAdapter.setContext(this);
            gridView.setAdapter(rankHomeAdapter);
        } else {
            // Any type other than the ugc ordinal is shown as a user rank.
            if (rankType == CommunityRankModel.CommunityRankType.ugc.ordinal()) {
                ugcAdapter = new RankUgcAdapter2();
                ugcAdapter.setContext(this);
                gridView.setAdapter(ugcAdapter);
            } else {
                userAdapter = new RankUserAdapter();
                userAdapter.setContext(this);
                gridView.setAdapter(userAdapter);
            }
        }

        dataLoader = new RankPresenter();
        dataLoader.setView(new RankPresenter.RankView() {
            @Override
            public int getRankType() {
                // The presenter receives rankId through this method.
                return rankId;
            }

            @Override
            public void showRankList(RankGetRankListResponse r) {
                hideLoading();
                rankHomeAdapter.setItems(r.list);
            }

            @Override
            public void showUgcRank(RankGetUgcListResponse r
                    , String type) {
                hideLoading();
                // An empty or null page leaves the grid unchanged and only shows a "no more
                // content" toast, which is how the end of the list appears while paging.
                if (r.list == null || r.list.size() == 0) {
                    ToastHelper.showResToast(getActivityContext(), R.string.listtab_nomorecontent);
                    return;
                }

                // Paging replies ("more" and "morePre") append items, while the first "load" reply
                // replaces them.
                if ("more".equals(type)) {
                    ugcAdapter.addItems(r.list);
                } else if ("morePre".equals(type)) {
                    ugcAdapter.addItems(r.list);
                } else {
                    ugcAdapter.setItems(r.list);
                }
            }

            @Override
            public void showUserRank(RankGetUserListResponse r
                    , String type) {
                hideLoading();
                if (r.list == null || r.list.size() == 0) {
                    ToastHelper.showResToast(getActivityContext(), R.string.listtab_nomorecontent);
                    return;
                }
                if ("more".equals(type)) {
                    userAdapter.addItems(r.list);
                } else if ("morePre".equals(type)) {
                    userAdapter.addItems(r.list);
                    // Only the user branch clears loadingMore when its prefetch returns, so later
                    // user loads show the dialog again.
                    loadingMore = false;
                } else {
                    userAdapter.setItems(r.list);
                }
            }

            @Override
            public void showError(String msg) {
                // Lets the next D-pad press retry the same page after a failure.
                lastRequestedCount = -1;
                hideLoading();
                ToastHelper.showAppMessage(getActivityContext(), msg);
            }

            @Override
            public void showLoading() {
                RankXmlActivity.this.showLoading();
            }
        });

        if (isRankHome) {
            dataLoader.loadRankList();
        } else {
            // The first page starts at offset 0 and is tagged "load", so its reply replaces the
            // adapter items.
            loadingMore = false;
            if (rankType == CommunityRankModel.CommunityRankType.ugc.ordinal()) {
                dataLoader.loadUgcRank(0, "load");
            } else {
                dataLoader.loadUserRank(0, "load");
            }
        }
    }

    private void initListeners() {
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of D-pad down triggers paging, and it also breaks any run of up
                // presses.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    keyRepeatCount = 0;
                    if (!isRankHome) {
                        if (rankType == CommunityRankModel.CommunityRankType.ugc.ordinal()) {
                            int count = ugcAdapter.getCount();
                            int currentPos = gridView.getSelectedItemPosition();
                            // Paging starts once the selection is within 12 items of the end.
                            // Example: with 30 items and position 20 selected, 30 <= 32, so the
                            // next page is requested at offset 30 and lastRequestedCount becomes
                            // 30. That blocks a second request until the list grows or an error
                            // resets the count.
                            if (count <= currentPos + 12 && count > 0 && count != lastRequestedCount) {
                                lastRequestedCount = count;
                                loadingMore = true;
                                if (loadMoreType == 1) {
                                    dataLoader.loadUgcRank(count, "morePre");
                                } else {
                                    // In this mode the id of the last loaded recording is sent
                                    // instead of an offset.
                                    dataLoader.loadUgcRank(ugcAdapter.getItems().get(ugcAdapter.getItems().size() - 1).id, "morePre");

                                }
                            }

                            if (count <= currentPos + 4 && count > 0 && count != lastRequestedCount) {
                                lastRequestedCount = count;
                                loadingMore = false;
                                if (loadMoreType == 1) {
                                    dataLoader.loadUgcRank(count, "more");
                                } else {
                                    dataLoader.loadUgcRank(ugcAdapter.getItems().get(ugcAdapter.getItems().size() - 1).id, "more");
                                }
                            }

                        } else {
                            int count = userAdapter.getCount();
                            // User ranks keep loadingMore set while the selection stays within 12
                            // items of the end, but send a request only when the count has changed
                            // since the last one.
                            if (count <= gridView.getSelectedItemPosition() + 12 && count > 0) {
                                loadingMore = true;
                                if (count != lastRequestedCount) {
                                    lastRequestedCount = count;
                                    dataLoader.loadUserRank(count, "morePre");
                                }
                            } else {
                                loadingMore = false;
                            }
                        }
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Counts key-down events of D-pad up, including auto-repeats from holding
                        // the key. Twenty in a row jumps back to the top, and releasing the key or
                        // pressing any other key restarts the count.
                        keyRepeatCount++;
                        if (keyRepeatCount >= 20) {
                            keyRepeatCount = 0;
                            if (rankHomeAdapter != null) {
                                // Each adapter that exists is refreshed so the visible rows rebind
                                // before the grid moves to position 0.
                                rankHomeAdapter.notifyDataSetChanged();
                            }
                            if (ugcAdapter != null) {
                                ugcAdapter.notifyDataSetChanged();
                            }
                            if (userAdapter != null) {
                                userAdapter.notifyDataSetChanged();
                            }
                            gridView.setSelection(0);
                            gridView.smoothScrollToPosition(0);
                            // Focus is requested 100 ms later, after the selection change and the
                            // scroll have been issued.
                            gridView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gridView.requestFocus();
                                }
                            }, 100);
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        keyRepeatCount = 0;
                    }
                } else {
                    keyRepeatCount = 0;
                }
                // Returning false keeps normal grid navigation for every key.
                return false;
            }
        });
        gridView.setOnItemClickListener(this);
    }

    @Override
    public boolean onVoiceCommand(String text) {
        // Voice text is matched against the adapters that exist, in order, and reaches the base
        // handler only if none of them matches.
        return ((rankHomeAdapter != null && rankHomeAdapter.selectByName(text))
                || (ugcAdapter != null && ugcAdapter.clickItemByName(text))
                || (userAdapter != null && userAdapter.clickItemByName(text)))
                || super.onVoiceCommand(text);
    }

    @Override
    public void showLoading() {
        // Skipped while loadingMore is set, so D-pad prefetches run without the dialog.
        if (!loadingMore && loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (!loadingMore && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only when the intent carries "isJumpHome" set to true is the main screen started with
        // CLEAR_TOP, after the default back handling.
        if (getIntent() != null && getIntent().getBooleanExtra("isJumpHome", false)) {
            Intent intent = new Intent(this, TvMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData needs the title and grid from initPageViews, and the key
        // listener uses the adapter and presenter created in initData.
        initPageViews();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no network, a toast is shown and the click is ignored.
        if (!ClientParams.isNetworkConnected(getActivityContext())) {
            ToastHelper.showAppMessage(getActivityContext()
                    , getActivityContext().getResources().getString(R.string.no_wifi_connect));
            return;
        }

        if (isRankHome) {
            RankXmlActivity.startRankXmlFromModel(this, rankHomeAdapter.getItems().get(position));
        } else {

            if (rankType == CommunityRankModel.CommunityRankType.ugc.ordinal()) {


                // Ignores positions past the loaded items and null entries.
                if (ugcAdapter.getItems().size() >= position + 1 && ugcAdapter.getItems().get(position) != null) {

                    ArrayList<CommunityUgcModel> mSongList = new ArrayList<>();
                    mSongList.addAll(ugcAdapter.getItems());
                    //有些歌单数量太多 需要截取
                    if (mSongList.size() > 60) {
                        ArrayList<CommunityUgcModel> subList = new ArrayList<>();

                        // Clicking the last item sends it together with the 60 items before it.
                        // Example: with 100 items and position 99, items 39 to 99 are sent (61 in
                        // all), and the player starts at index 60.
                        if (position == mSongList.size() - 1) {
                            for (int i = position - 60; i <= position; i++) {
                                subList.add(mSongList.get(i));
                            }
                            // Records where the window starts in the full list, found by an
                            // equality lookup of its first item.
                            pageStartIndex = mSongList.indexOf(subList.get(0));
                            Navigator.openUgcPlay(this, subList, subList.size() - 1, false);
                        } else {
                            // With more than 60 items after the click, a 60-item page aligned to
                            // multiples of 60 is sent. Example: with 200 items and position 75,
                            // page 1 covers items 60 to 119, and the start index is 15.
                            if (mSongList.size() - position > 60) {
                                int page = position / 60;
                                for (int i = page * 60; i < (page + 1) * 60; i++) {
                                    subList.add(mSongList.get(i));
                                }
                                pageStartIndex = mSongList.indexOf(subList.get(0));
                                Navigator.openUgcPlay(this, subList, subList.indexOf(mSongList.get(position)), false);
                            } else {
                                // Otherwise the last 60 items are sent. Example: with 100 items
                                // and position 50, items 40 to 99 are sent, and the start index is
                                // 10.
                                for (int i = mSongList.size() - 60; i < mSongList.size(); i++) {
                                    subList.add(mSongList.get(i));
                                }
                                pageStartIndex = mSongList.indexOf(subList.get(0));
                                Navigator.openUgcPlay(this, subList, subList.indexOf(mSongList.get(position)), false);
                            }
                        }
                    } else {
                        Navigator.openUgcPlay(this, mSongList, position, false);
                    }
                }


            } else {
                // User ranks open the personal home page of the clicked user by id.
                CommunityUserModel item = userAdapter.getItems().get(position);
                if (item != null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivityContext(), PersonalHomePageActivity.class);
                    intent.putExtra("userId", item.id);
                    ActivityUtils.startActivity(this, intent);
                }
            }
        }
    }
}
