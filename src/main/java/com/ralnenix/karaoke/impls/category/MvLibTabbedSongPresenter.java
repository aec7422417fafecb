/*
 * Drives a tabbed song screen with three sources chosen by tab index: 0 for the general song list,
 * 1 for top chorus songs and 2 for chorus songs. A keyword search overrides the tab while a
 * keyword is set. Each source keeps its own cache list. A "load" request reuses a non-empty cache
 * and otherwise fetches the first page, while "loadMore" fetches the next page at an offset equal
 * to the cache size and appends it to both the cache and the list widget. load wires the view: it
 * takes the tab view from the field set by setView, hooks pager ticks to tab switches and the
 * list's load-more event, and fetches the first song page. setName starts or clears a search, and
 * every full replacement goes through updateList, which also hides the loading view.
 */
package com.ralnenix.karaoke.impls.category;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.ui.widget.AdapterListView;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibPlaylist;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibSongPage;
import com.ralnenix.karaoke.interfaces.player.MvLibSongView;
import com.ralnenix.karaoke.interfaces.player.Named;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.interfaces.lyric.ProgressReceiver;
import com.ralnenix.karaoke.interfaces.ui.list.AdapterHolder;
import com.ralnenix.karaoke.interfaces.ui.list.ListBase;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.resource.R;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.business.mvlib.impls.MvLibChorusResponse;
import com.talbezo.karaoke.business.mvlib.impls.TopChorusParameter;

import java.util.ArrayList;

public class MvLibTabbedSongPresenter extends MvLibBaseSongPresenter implements Named, ViewNode.ViewVisitor {
    /**
     * Cache for tab 0; its size is also the offset for that tab's next page.
     */
    private ArrayList<MvLibSongModel> songs = new ArrayList<>();

    private MvLibSongView tabView;
    /**
     * Caches for tab 1, tab 2 and the current search; each is replaced on a first-page response
     * and grown on a further page.
     */
    private ArrayList<MvLibSongModel> topChorusSongs = new ArrayList<>();
    private ArrayList<MvLibSongModel> chorusSongs = new ArrayList<>();
    private ArrayList<MvLibSongModel> searchResults = new ArrayList<>();
    /**
     * Tab index last reported by the pager, expected from 0 to 2; other values load nothing.
     */
    private int currentTab;
    /**
     * Null or blank while no search is active; onLoadMore checks it before the tab.
     */
    private String searchKeyword;

    /**
     * With a non-empty cache and any mode other than "loadMore", the cached songs are shown again
     * without a request. Otherwise 30 songs are requested from offset start, and pullOnWitch is
     * passed along so the callback can tell a first page from a further one by the tag it
     * receives.
     */
    private void loadSongs(int start, final String pullOnWitch) {
        if (songs.size() > 0 && !"loadMore".equals(pullOnWitch)) {
            updateList(songs);
            // The view's selected flag is on only when more than 6 songs are listed: 7 songs set
            // it true, 6 set it false.
            if (songs.size() > 6) {
                ((MvLibSongView) view).setSelected(true);
            } else {
                ((MvLibSongView) view).setSelected(false);
            }
        } else {
            ServiceLocator.getSongModule().requestSongs(start, 30, new TypedCallback<MvLibSongPage>() {

                @Override
                public void onError(Object o) {
                    // An error without a result clears the title, while a failed result in
                    // onResult puts its message into the subtitle.
                    tabView.setTitle("");
                }

                @Override
                public void onTypedResult(MvLibSongPage mvLibSongPage, Object o) {
                    tabView.setSubtitle("");

                    // A first page replaces the cache with the page's own list object rather than
                    // copying into it, so later appends go to that list.
                    if ("load".equals(o)) {
                        songs = mvLibSongPage.getSongs();
                        updateList(songs);
                        if (songs.size() > 6) {
                            ((MvLibSongView) view).setSelected(true);
                        } else {
                            ((MvLibSongView) view).setSelected(false);
                        }
                    } else if ("loadMore".equals(o)) {
                        // An empty further page only turns the selected flag off and leaves the
                        // list as it is.
                        if (mvLibSongPage.getSongs().size() == 0) {
                            ((MvLibSongView) view).setSelected(false);
                        } else {
                            songs.addAll(mvLibSongPage.getSongs());
                            // After the append, the selection moves to the row just before the new
                            // songs: with 30 shown and 30 added the item list holds 60, and 60 -
                            // 30 - 1 gives row 29, the last old song.
                            songListView.addItems(mvLibSongPage.getSongs());
                            ((AdapterListView) songListView).getListView().setSelection(songListView.getItemList().size() - mvLibSongPage.getSongs().size() - 1);
                            // setLoading(true) is posted to the list view's queue, so it runs
                            // after the work already queued there.
                            songListView.getView2().post(new Runnable() {
                                @Override
                                public void run() {
                                    songListView.setLoading(true);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onResult(ErrorResult errorResult, Object o) {
                    tabView.setSubtitle(errorResult.getMessage());
                }
            }, pullOnWitch);
        }
    }

    /**
     * Always sends a request, with no cache check, for 30 results from offset start; a first page
     * replaces searchResults and a further page appends to it.
     */
    private void searchSongs(String key, int start, final String pullOnWitch) {
        // created once and reused for every search request
        if (searchLoader == null) {
            searchLoader = new TypedCallback<MvLibPlaylist>() {
                @Override
                public void onError(Object o) {
                    tabView.setTitle("");
                }

                @Override
                public void onTypedResult(MvLibPlaylist mvLibPlaylist, Object o) {
                    tabView.setSubtitle("");

                    if ("load".equals(o)) {
                        searchResults = mvLibPlaylist.getSongs();
                        updateList(searchResults);
                        // No matches leaves the list empty after updateList and shows the loading
                        // view with the no-works tip, turning the selected flag off.
                        if (searchResults.size() <= 0) {
                            if (tabView.getLoading() != null) {
                                tabView.getLoading().setVisibleOrGone(true);
                                tabView.getLoading().setText2(songListView.getContext2().getString(R.string.mv_filter_no_works_tip));
                                ((MvLibSongView) view).setSelected(false);

                            }
                        } else {
                            if (tabView.getLoading() != null) {
                                tabView.getLoading().setVisibleOrGone(false);
                            }
                            if (searchResults.size() > 6) {
                                ((MvLibSongView) view).setSelected(true);
                            } else {
                                ((MvLibSongView) view).setSelected(false);
                            }
                        }
                    } else if ("loadMore".equals(o)) {
                        if (mvLibPlaylist.getSongs().size() == 0) {
                            ((MvLibSongView) view).setSelected(false);
                        } else {
                            searchResults.addAll(mvLibPlaylist.getSongs());
                            songListView.addItems(mvLibPlaylist.getSongs());
                            ((AdapterListView) songListView).getListView().setSelection(songListView.getItemList().size() - mvLibPlaylist.getSongs().size() - 1);
                            songListView.getView2().post(new Runnable() {
                                @Override
                                public void run() {
                                    songListView.setLoading(true);
                                }
                            });
                        }

                    }
                }

                @Override
                public void onResult(ErrorResult errorResult, Object o) {
                    // On a failed result the list is emptied and the no-works tip is shown, but
                    // only when the tab view has a loading view; the subtitle gets the message
                    // only when both the result and its message are non-null.
                    if (errorResult != null && errorResult.getMessage() != null)
                        tabView.setSubtitle(errorResult.getMessage());
                    if (tabView.getLoading() != null) {
                        updateList(new ArrayList<MvLibSongModel>());
                        tabView.getLoading().setVisibleOrGone(true);
                        tabView.getLoading().setText2(songListView.getContext2().getString(R.string.mv_filter_no_works_tip));
                        ((MvLibSongView) view).setSelected(false);

                    }
                }
            };
        }
        // The same searchLoader serves every request, so it tells first pages from further ones by
        // the tag passed back with each response.
        ServiceLocator.getSongModule().requestSearch(key, start, 30, searchLoader, pullOnWitch);

    }

    /**
     * Follows the same caching rules as loadSongs but calls the business layer directly and clears
     * the title before each request; this callback receives no tag, so it checks the captured
     * pullOnWitch instead.
     */
    private void loadTopChorus(int start, final String pullOnWitch) {
        if (topChorusSongs.size() > 0 && !"loadMore".equals(pullOnWitch)) {
            updateList(topChorusSongs);
            if (topChorusSongs.size() > 6) {
                ((MvLibSongView) view).setSelected(true);
            } else {
                ((MvLibSongView) view).setSelected(false);
            }
        } else {
            tabView.setTitle("");
            MvLibBusinessImpl.getInstance().getTopChorus(new TopChorusParameter(start, 30), new ResultCallback<MvLibChorusResponse>() {
                @Override
                public void onSuccess(MvLibChorusResponse topChorusResponse) {
                    tabView.setSubtitle("");
                    if ("load".equals(pullOnWitch)) {
                        topChorusSongs = topChorusResponse.list;
                        updateList(topChorusSongs);
                        if (topChorusSongs.size() > 6) {
                            ((MvLibSongView) view).setSelected(true);
                        } else {
                            ((MvLibSongView) view).setSelected(false);
                        }
                    } else if ("loadMore".equals(pullOnWitch)) {
                        if (topChorusResponse.list.size() == 0) {
                            ((MvLibSongView) view).setSelected(false);
                        } else {
                            topChorusSongs.addAll(topChorusResponse.list);
                            songListView.addItems(topChorusResponse.list);
                            ((AdapterListView) songListView).getListView().setSelection(songListView.getItemList().size() - topChorusResponse.list.size() - 1);
                            songListView.getView2().post(new Runnable() {
                                @Override
                                public void run() {
                                    songListView.setLoading(true);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(String s, String errorMsg) {
                    tabView.setSubtitle(errorMsg);
                }
            });
        }
    }

    /**
     * Same caching rules as loadSongs, with 30 chorus songs per request; a first page with no
     * songs also shows the no-chorus-works tip in the loading view.
     */
    private void loadChorus(int start, final String pullOnWitch) {
        if (chorusSongs.size() > 0 && !"loadMore".equals(pullOnWitch)) {
            updateList(chorusSongs);
            if (chorusSongs.size() > 6) {
                ((MvLibSongView) view).setSelected(true);
            } else {
                ((MvLibSongView) view).setSelected(false);
            }
        } else {
            ServiceLocator.getSongModule().requestChorusSongs(start, 30, new TypedCallback<MvLibSongPage>() {

                @Override
                public void onError(Object o) {
                    tabView.setTitle("");
                }

                @Override
                public void onTypedResult(MvLibSongPage chorusPage, Object pullOnWitch) {
                    tabView.setSubtitle("");
                    // This parameter shadows the method's pullOnWitch, so the branch tests the tag
                    // passed back with the response.
                    if ("load".equals(pullOnWitch)) {
                        chorusSongs = chorusPage.getSongs();
                        updateList(chorusSongs);
                        if (chorusSongs.size() <= 0) {
                            if (tabView.getLoading() != null) {
                                tabView.getLoading().setVisibleOrGone(true);
                                tabView.getLoading().setText2(songListView.getContext2().getString(R.string.mv_no_hechang_works_tip));
                                ((MvLibSongView) view).setSelected(false);

                            }
                        } else {
                            if (chorusSongs.size() > 6) {
                                ((MvLibSongView) view).setSelected(true);
                            } else {
                                ((MvLibSongView) view).setSelected(false);
                            }
                        }
                    } else if ("loadMore".equals(pullOnWitch)) {
                        if (chorusPage.getSongs().size() == 0) {
                            ((MvLibSongView) view).setSelected(false);
                        } else {
                            chorusSongs.addAll(chorusPage.getSongs());
                            songListView.addItems(chorusPage.getSongs());
                            ((AdapterListView) songListView).getListView().setSelection(songListView.getItemList().size() - chorusPage.getSongs().size() - 1);
                            songListView.getView2().post(new Runnable() {
                                @Override
                                public void run() {
                                    songListView.setLoading(true);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onResult(ErrorResult errorResult, Object o) {
                    tabView.setSubtitle(errorResult.getMessage());
                }
            }, pullOnWitch);
        }
    }

    /**
     * Hides the loading view after every full replacement, so any tip has to be set after this
     * call; the empty-result branches above call updateList first for that reason. tabView must
     * already be set by load.
     */
    @Override
    public void updateList(ArrayList<MvLibSongModel> list) {
        super.updateList(list);
        if (tabView.getLoading() != null) {
            tabView.getLoading().setVisibleOrGone(false);
        }
    }

    @Override
    public void setName(String name) {
        // A null or blank name ends the search. When a pager exists, it is reset, scrolled back to
        // currentTab and that tab is reloaded, from its cache if non-empty. searchKeyword is
        // cleared even without a pager.
        if (name == null || name.trim().equals("")) {
            if (tabView.getPager() != null) {
                tabView.getPager().reset();
                tabView.getPager().setScrollPosition(currentTab);
                if (currentTab == 0) {
                    loadSongs(0, "load");
                } else if (currentTab == 1) {
                    loadTopChorus(0, "load");
                } else if (currentTab == 2) {
                    loadChorus(0, "load");
                }
            }
            searchKeyword = null;
        } else {
            // A non-blank name starts a new search from offset 0 and is kept so load-more can
            // fetch further search pages.
            searchKeyword = name;
            searchSongs(searchKeyword, 0, "load");
        }
    }

    @Override
    public void onVisit(ViewNode visitor) {
        // Only the tab view's empty node triggers a refresh; any other visited node is ignored.
        if (visitor == tabView.getEmpty()) {
            tabView.refresh();
        }
    }

    /**
     * Built lazily on the first search and kept for the presenter's life.
     */
    TypedCallback<MvLibPlaylist> searchLoader;

    @Override
    public void load() {
        // super.load runs first because it creates the adapter list that the focus listener below
        // appends to.
        super.load();
        // The view must have been set through setView before load; otherwise no listener is wired
        // and tabView stays null.
        if (view != null) {
            tabView = (MvLibSongView) view;
            songListView = tabView.getSongList();

            if (songListView != null) {
                songListView.setFocusListener(new AdapterHolder() {

                    @Override
                    public Adapter<MvLibSongModel> getAdapter() {
                        // Each call appends the returned adapter to adapters, so onStart2 later
                        // re-applies the selection of every adapter handed out this way, repeats
                        // included.
                        Adapter<MvLibSongModel> adapter = tabView.getAdapter();
                        adapters.add(adapter);
                        return adapter;
                    }
                });
                songListView.setLoading(true);
                songListView.visit(new ListBase.ListBaseListener() {

                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onLoadMore() {
                        // A non-blank search keyword takes priority over the tab, and each offset
                        // comes from the matching cache size, so 30 cached search results fetch
                        // the page starting at 30.
                        if (searchKeyword != null && !searchKeyword.trim().equals("")) {
                            searchSongs(searchKeyword, searchResults.size(), "loadMore");
                        } else if (currentTab == 0) {
                            loadSongs(songs.size(), "loadMore");
                        } else if (currentTab == 1) {
                            loadTopChorus(topChorusSongs.size(), "loadMore");
                        } else if (currentTab == 2) {
                            loadChorus(chorusSongs.size(), "loadMore");
                        }
                    }
                });

                // The first song page is fetched only when the tab view has a loading view and the
                // list is still empty; the loading view is hidden first.
                if (tabView.getLoading() != null) {
                    tabView.getLoading().setVisibleOrGone(false);
                    if (songListView.getItemList().size() == 0 && songListView != null && songListView.getItemList().size() == 0) {
                        loadSongs(0, "load");
                    }
                }
            }
            if (tabView.getPager() != null) {
                tabView.getPager().setTickListener(new ProgressReceiver() {
                    @Override
                    public void onTick(int progress) {
                        // The pager's progress value is taken as the tab index, and a tab whose
                        // cache is non-empty is shown again without a new request.
                        currentTab = progress;
                        if (progress == 0) {
                            loadSongs(0, "load");
                        } else if (progress == 1) {
                            loadTopChorus(0, "load");
                        } else if (progress == 2) {
                            loadChorus(0, "load");
                        }
                    }
                });
            }
        }
    }
}
