/*
 * Shows one tab of search results, chosen by the LsTabModel read from the "tab" argument.
 * categoryType picks the layout: 1 is a song list with a play button, 2 is a five-column category
 * grid, and 3 is a four-column album grid. initPresenter builds a TabListPresenter whose view
 * callbacks fill the matching adapter: "load" replaces the items and sets the empty state, while
 * any other mode appends. Reaching the end of the list or grid asks the presenter for the next
 * page, using ListenSearchActivity.lastSearchKey and the current item count as offset. Picking an
 * item starts playback or opens a detail screen.
 */
package com.ralnenix.karaoke.tv.music.listen.search;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.tv.music.category.CircleRecommendAdapter;
import com.ralnenix.karaoke.tv.music.category.RecommendGridAdapter;
import com.ralnenix.karaoke.tv.music.listen.ListenSongDetailActivity;
import com.ralnenix.karaoke.tv.music.listen.play.LSPlayActivity;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListAdapter;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.listen.LsTabModel;
import com.talbezo.karaoke.model.listen.MvLibCategoryModelCp;
import com.talbezo.karaoke.model.listen.MvLibSongModelCp;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.gridview.TlcyGridView;
import com.talbezo.karaoke.widget.listview.TlcyListView;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class SearchTabFragment extends BaseSearchFragment<TabListPresenter> {
    /**
     * Must be non-null by initView, so the "tab" argument is required; initView, the click handler
     * and setEmptyState all read its fields directly.
     */
    LsTabModel tab;
    CircleRecommendAdapter categoryAdapter;
    SongListAdapter songAdapter;
    RecommendGridAdapter albumAdapter;
    TlcyListView songList;
    TlcyGridView categoryGrid;

    /**
     * Not empty shows only the view matching categoryType; any other type leaves the list and grid
     * hidden.
     */
    private void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            songList.setVisibility(View.GONE);
            categoryGrid.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            songList.setVisibility(tab.categoryType == 1 ? View.VISIBLE : View.GONE);
            categoryGrid.setVisibility(tab.categoryType == 2 || tab.categoryType == 3 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            tab = arguments.getParcelable("tab");
        }
    }


    /**
     * Needs the presenter from initPresenter; showTab redraws through the view callbacks with mode
     * "load".
     */
    public void setTab(LsTabModel tab) {
        this.tab = tab;
        presenter.showTab(tab);
    }

    @Override
    protected View initView() {
        // This local shadows the base field; the inflated content is added into the base root
        // further down, and super.initView then finds the empty label there.
        View rootView = ScreenAdapter.inflate(R.layout.frag_search_ls, (ViewGroup) null);
        songList = (TlcyListView) rootView.findViewById(R.id.lv_song);
        songList.setAnimation(true);
        categoryGrid = (TlcyGridView) rootView.findViewById(R.id.gv_song);
        categoryGrid.setAnimation(true);

        // A categoryType outside 1 to 3 creates no adapter and leaves both views hidden.
        if (tab.categoryType == 1) {
            songList.setVisibility(View.VISIBLE);
            SongListAdapter.ButtonConfig buttons[] = new SongListAdapter.ButtonConfig[1];
            buttons[0] = new SongListAdapter.ButtonConfig(
                    R.drawable.listen_songlist_paly_icon,
                    R.drawable.listen_songlist_paly_icon, -1);
            songAdapter = new SongListAdapter(getActivity(), buttons);
            songAdapter.setAdapterMode(MvAdapterModes.MODE_RANKED);
            songAdapter.setItemKeyListener(new SongListAdapter.ItemKeyListener() {
                @Override
                public boolean onItemKey(SongListAdapter.ViewHolder holder, int buttonIndex) {
                    boolean consumed = false;
                    // Only button 0 is handled and consumed; every other button is passed on.
                    if (buttonIndex == 0) {
                        MvLibSongModel song = songAdapter.getItems().get(holder.position);
                        if (song.isAudioOriginalCopyright != 1
                                && song instanceof MvLibSongModelCp
                                && ((MvLibSongModelCp) song).isAudioOriginalPlayCopyright != 1) {
                            ToastHelper.showAppMessage(getContext(), song.error_song_copyright);
                        } else {
                            // Passes the adapter's whole list plus the chosen index, so playback
                            // can move through the list.
                            LSPlayActivity.startWithList(getActivity(), songAdapter.getItems(), holder.position);
                        }
                        consumed = true;
                    }
                    return consumed;
                }
            });
            songList.setAdapter(songAdapter);
        } else if (tab.categoryType == 2) {
            categoryGrid.setVisibility(View.VISIBLE);
            categoryGrid.setNumColumns(5);
            categoryAdapter = new CircleRecommendAdapter();
            categoryGrid.setAdapter(categoryAdapter);
        } else if (tab.categoryType == 3) {
            categoryGrid.setVisibility(View.VISIBLE);
            categoryGrid.setNumColumns(4);
            albumAdapter = new RecommendGridAdapter();
            categoryGrid.setAdapter(albumAdapter);
        }
        // Set for every type, but only categoryType 2 and 3 react.
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tab.categoryType == 2) {
                    MvLibCategoryModelCp category = (MvLibCategoryModelCp) categoryAdapter.getItems().get(position);
                    ListenSongDetailActivity.start(getActivity(), category.id + "", category.name, category.image, MvAdapterModes.MODE_NONE, 1, category.showType);
                } else if (tab.categoryType == 3) {
                    // Maps the tab's type to the detail screen's type: 2 becomes 3, 10 becomes 2,
                    // anything else 0; category tabs always pass 1.
                    int type = 0;
                    if (tab.type == 2) {
                        type = 3;
                    } else if (tab.type == 10) {
                        type = 2;
                    }
                    MvLibCategoryModelCp category = (MvLibCategoryModelCp) albumAdapter.getItems().get(position);
                    ListenSongDetailActivity.start(getActivity(), category.id + "", category.name, category.image, MvAdapterModes.MODE_NONE, type, category.showType);
                }
            }
        });

        songList.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean refresh, ToggleCallback callback) {
                // The offset is the number of rows already loaded; e.g. 20 loaded songs request
                // position 20.
                presenter.searchPage(ListenSearchActivity.lastSearchKey, songList.getCount(), refresh, callback);
            }
        });


        categoryGrid.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean refresh, ToggleCallback callback) {
                presenter.searchPage(ListenSearchActivity.lastSearchKey,categoryGrid.getCount(),refresh,callback);
            }
        });
        // this.rootView is the base root from onAttach, not the local view.
        this.rootView.addView(rootView);
        return super.initView();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Built after initView, following the base hook order; the load-more listeners only read
        // presenter when they fire later.
        presenter = new TabListPresenter(tab);
        presenter.setView(new TabListPresenter.ListenSearchView() {
            @Override
            public void onStart() {
                // Every request pairs onStart and onFinish, which show and dismiss the base
                // fragment's dialog.
                showExitDialog();
            }

            @Override
            public void onError(String reason) {
                showToast(reason);
            }

            @Override
            public void showSongs(ArrayList<MvLibSongModel> songs, String mode) {
                // "load" replaces the items and sets the empty state from their count; any other
                // mode appends and leaves that state alone. songAdapter exists only for
                // categoryType 1, the only type for which the presenter calls showSongs.
                if (mode.equals("load")) {
                    if (songs.size() == 0) {
                        setEmptyState(true);
                    } else {
                        setEmptyState(false);
                    }
                    songAdapter.setItems(songs);
                } else {
                    songAdapter.addItems(songs);
                }
            }

            @Override
            public void onFinish() {
                dismissExitDialog();
            }

            @Override
            public void showCategories(ArrayList<MvLibCategoryModel> categoryModels, String mode) {
                if (mode.equals("load")) {
                    if (categoryModels.size() == 0) {
                        setEmptyState(true);
                    } else {
                        setEmptyState(false);
                    }
                    // categoryAdapter exists only for categoryType 2, which is the type routed
                    // here.
                    categoryAdapter.setItems(categoryModels);
                } else {
                    categoryAdapter.addItems(categoryModels);
                }
            }

            @Override
            public void showSubcategories(ArrayList<MvLibCategoryModel> categories, String mode) {
                if (mode.equals("load")) {
                    if (categories.size() == 0) {
                        setEmptyState(true);
                    } else {
                        setEmptyState(false);
                    }
                    // albumAdapter exists only for categoryType 3, which is the type routed here.
                    albumAdapter.setItems(categories);
                } else {
                    albumAdapter.addItems(categories);
                }
            }
        });
    }
}
