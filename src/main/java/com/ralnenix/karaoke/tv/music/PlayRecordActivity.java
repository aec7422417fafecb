/*
 * Shows a play record screen with a left tab column of three entries (sing, listen, watch) and one
 * list view whose adapter is swapped per tab. initViews builds three SongListAdapters, one per
 * MvAdapterModes value, and stores them in a map. setupTabs fills the tabs and, on each tab
 * change, looks up the adapter for that tab and installs it. bindViews creates the PagePresenter
 * and routes its start, error and finish callbacks to loading and toast UI. onDestroy releases the
 * adapters.
 */
package com.ralnenix.karaoke.tv.music;

import android.view.View;
import android.widget.TextView;

import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.music.category2.PagePresenter;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListAdapter;
import com.ralnenix.karaoke.tv.shengyue.MusicLeftTabsView;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.app.baseactivity.KaraokeBaseActivity;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayRecordActivity extends KaraokeBaseActivity<PagePresenter> {

    private TextView emptyTextView;
    private MusicLeftTabsView leftTabsView;
    private TlcyListView listView;

    SongListAdapter singAdapter;
    SongListAdapter listenAdapter;
    SongListAdapter watchAdapter;
    /**
     * Keyed by the MvAdapterModes constants but read with currentCategory, which is a tab index
     * plus one, so a tab only finds its adapter when those constants equal the tab ids 1, 2 and 3.
     */
    HashMap<Integer, SongListAdapter> adaptersByCategory = new HashMap<>();
    /**
     * Starts at 1, the sing tab's id, and is overwritten on every tab change.
     */
    int currentCategory = 1;

    @Override
    protected void createView() {
    }

    @Override
    public void onShown(boolean connected, boolean wifi) {
        // The dialog appears only when disconnected and the activity is resumed, so a
        // background disconnect shows nothing.
        if (!connected && resumed) {

            DialogHelper.showActivityTextDialog(this, getString(R.string.net_disconnect), getString(R.string.try_connect), getString(R.string.cancel_connect), new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode owner) {

                }
            }, new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode owner) {

                }
            });
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_play_record_actvity);
        emptyTextView = (TextView) findViewById(R.id.tv_play_record_none_data);
        leftTabsView = (MusicLeftTabsView) findViewById(R.id.left_tabs_view);

        listView = (TlcyListView) findViewById(R.id.rv_play_record_list);
        listView.setAnimation(true);
        singAdapter = new SongListAdapter(this, MvAdapterModes.MODE_PLAIN);
        listenAdapter = new SongListAdapter(this, MvAdapterModes.MODE_RANKED);
        watchAdapter = new SongListAdapter(this, MvAdapterModes.MODE_FILTERED);
        singAdapter.setAtRightEdge(true);
        listenAdapter.setAtRightEdge(true);
        watchAdapter.setAtRightEdge(true);
        adaptersByCategory.put(MvAdapterModes.MODE_PLAIN, singAdapter);
        adaptersByCategory.put(MvAdapterModes.MODE_RANKED, listenAdapter);
        adaptersByCategory.put(MvAdapterModes.MODE_FILTERED, watchAdapter);
        setupTabs();

    }

    @Override
    protected void bindViews() {
        // The tab listener built in initViews calls presenter.onCountUpdated, so the presenter
        // must be assigned before the first tab change reaches that listener.
        presenter=new PagePresenter();
        presenter.setView(new PagePresenter.PageView() {
            @Override
            public void onStart() {
                //显示loading
                showLoading();
            }

            @Override
            public void onError(String list) {
                //Toast提示
                showToast(list);
            }

            @Override
            public void onFinish() {
                //隐藏loading
                hideLoading();
            }
        });
    }

    private void setupTabs() {
        String name = getString(R.string.title_play_record);
        if (name != null) {
            leftTabsView.setTitle(name);
        }
        ArrayList<MvLibCategoryModel> outList = new ArrayList<>();
        MvLibCategoryModel singl = new MvLibCategoryModel();
        singl.name = getString(R.string.title_container_sing_);
        // Ids 1 to 3 follow the order the tabs are added, so a tab index plus one gives the id of
        // the chosen tab.
        singl.id = 1;
        outList.add(singl);

        MvLibCategoryModel listen = new MvLibCategoryModel();
        listen.name = getString(R.string.title_container_listen_);
        listen.id = 2;
        outList.add(listen);

        MvLibCategoryModel see = new MvLibCategoryModel();
        see.name = getString(R.string.title_container_watch_);
        see.id = 3;
        outList.add(see);

        leftTabsView.setTabData(outList);
        leftTabsView.setTabChangeListener(new MusicLeftTabsView.OnTabChangeListener() {
            @Override
            public void onTabChanged(int tabIndex) {
                // Tab index 0 gives category 1 (sing) and index 2 gives category 3 (watch).
                currentCategory = tabIndex + 1;
                // Acts only when the adapter really changes, so selecting the tab already shown
                // neither resets the list nor touches the empty label.
                if (adaptersByCategory.get(currentCategory) != listView.getAdapter()) {
                    listView.setAdapter(adaptersByCategory.get(currentCategory));
                    // An empty adapter is passed to the presenter with a count of 0 for this
                    // category; only a filled adapter hides the empty label here.
                    if (adaptersByCategory.get(currentCategory).getCount() == 0) {
                        presenter.onCountUpdated(currentCategory, 0);
                    } else {
                        emptyTextView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each adapter is released and then nulled so it is not used again, and the null checks
        // skip any adapter that initViews never created.
        if (singAdapter != null) {
            singAdapter.release();
            singAdapter = null;
        }
        if (listenAdapter != null) {
            listenAdapter.release();
            listenAdapter = null;
        }
        if (watchAdapter != null) {
            watchAdapter.release();
            watchAdapter = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
