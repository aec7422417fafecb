/*
 * Pages video models for one category, or for a keyword search, into the view's video list. search
 * and loadCategory both take a mode. "loadMore" and "preload" append a page requested at the
 * current item count, and any other mode replaces the list. The loading flag blocks a second
 * paging request until the first succeeds or fails, and hasMore records whether the last page
 * looked full. searching and lastKeyword decide whether the list's refresh and load-more events
 * re-run the search or the category listing. setView must be called before load(), which wires
 * those events and fetches the first page.
 */
package com.ralnenix.karaoke.impls.category;

import android.content.Context;

import com.ralnenix.karaoke.BaseKaraokeApplication;
import com.ralnenix.karaoke.interfaces.player.VideoView2;
import com.ralnenix.karaoke.interfaces.ui.list.AdapterHolder;
import com.ralnenix.karaoke.interfaces.ui.list.ListBase;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.ugc.impls.VideoCategorySearchParams;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryBusinessImpl;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryTypeParams;
import com.talbezo.karaoke.business.videocategory.impls.VideoResponse;
import com.talbezo.karaoke.model.videocategory.VideoModel;

public class VideoListPresenter extends VideoSearchPresenter {

    protected VideoView2 view;
    String lastKeyword;
    /**
     * Threshold for a full page: 36 or more items leave hasMore true and fewer set it false, while
     * each request passes 50 as its last parameter.
     */
    final int pageSize = 36;
    boolean searching = false;
    boolean hasMore = true;
    private int categoryId;
    /**
     * Application context used to resolve the result and failure strings.
     */
    private Context context = BaseKaraokeApplication.getAppContext();
    private boolean loading = false;

    public VideoListPresenter(int categoryId) {
        super();
        this.categoryId = categoryId;
    }

    public void setView(VideoView2 view) {
        this.view = view;
    }

    ListView2<VideoModel> listAdapter;

    /**
     * Stores the keyword and switches to search mode before the request, so later list events page
     * through this search.
     */
    public void search(final String keyword, final String mode) {
        lastKeyword = keyword;
        searching = true;
        int offset = 0;
        // While a paging request is in flight, another returns at once, though a loadMore still
        // refreshes the view when more data is expected. Only these two modes touch the loading
        // flag.
        if (mode.equals("loadMore") || mode.equals("preload")) {
            if (loading) {
                if (hasMore && mode.equals("loadMore")) {
                    view.refresh();
                }
                return;
            }
            loading = true;
            final ListView2<VideoModel> eld = listAdapter;
            offset = eld.getItemList().size();
        }
        
        // The view is refreshed before the request unless the mode is preload or no more data is
        // expected.
        if (hasMore && !mode.equals("preload")) {
            view.refresh();
        }
        // Paging requests pass the count of items already shown, for example 36 after one full
        // page; other modes pass 0.
        VideoCategorySearchParams videoCategorySearchParams = new VideoCategorySearchParams(categoryId, keyword, offset,50);
        VideoCategoryBusinessImpl.getInstance().searchVideos(videoCategorySearchParams, new ResultCallback<VideoResponse>() {
            
            @Override
            public void onSuccess(VideoResponse data) {
                view.setVideoUrl("");
                // For a paging result, a null or empty page ends paging and shows the no-more-data
                // text only for loadMore. Otherwise the page is appended and the list is refreshed
                // on the main thread.
                if (mode.equals("loadMore") || mode.equals("preload")) {
                    loading = false;
                    final ListView2<VideoModel> eld = listAdapter;
                    final VideoResponse result = data;
                    if (result.list == null || result.list.size() <= 0) {
                        hasMore = false;
                        if (mode.equals("loadMore")) {
                            view.setVideoTitle(view.getVideoList().getContext2().getString(R.string.no_more_data));
                        }
                    } else {
                        hasMore = result.list.size() < pageSize ? false : true;
                        eld.addItems(result.list);
                        MainThreadPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                eld.refresh();
                            }
                        });
                    }
                } else {
                    // A first-page result with no hits shortens keywords longer than 8 characters
                    // to "..." plus their last 8, so "abcdefghij" becomes "...cdefghij", and shows
                    // that text upper-cased in the not-found message.
                    if (data.list.size() == 0) {
                        listAdapter.getItemList().clear();
                        hasMore = false;
                        String shownKeyword = keyword;
                        if (keyword.length() > 8) {
                            shownKeyword = "..." + keyword.substring(keyword.length() - 8, keyword.length());
                        }
                        String notFoundText = context.getString(R.string.pinyindiange_notfound) + shownKeyword.toUpperCase()
                                + context.getString(R.string.gcw_matchresult);
                        view.setVideoInfo(notFoundText, shownKeyword.toUpperCase());
                    } else {
                        // The result line shows the response's count field, not the size of this
                        // page.
                        hasMore = data.list.size() < pageSize ? false : true;
                        listAdapter.getItemList().clear();
                        String resultText = context.getString(R.string.pinyindiange_genju)
                                + keyword.toUpperCase()
                                + context.getString(R.string.pinyindiange_result) + data.count
                                + context.getString(R.string.gcw_songscount);
                        view.setVideoDetail(resultText, keyword.toUpperCase(), data.count + "");
                    }

                    listAdapter.setItems(data.list);
                    // The mode in this branch is never a paging mode, so the list always scrolls
                    // to the top.
                    if (mode.equals("loadMore") || mode.equals("preload")) {
                    } else {
                        listAdapter.scrollTo2(0);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure releases the paging guard so the next load-more can be sent, and shows
                // the network-failure text through setVideoUrl.
                if (mode.equals("loadMore") || mode.equals("preload")) {
                    loading = false;
                }
                
                view.setVideoUrl(context.getResources().getString(R.string.network_failure));
            }
        });

    }

    /**
     * Follows the same paging rules as search but lists the category and leaves search mode;
     * refreshData matters only for the "load" mode.
     */
    public void loadCategory(final String mode, final boolean refreshData) {
        searching = false;
        int offset = 0;
        if (mode.equals("loadMore") || mode.equals("preload")) {
            if (loading) {
                if (hasMore && mode.equals("loadMore")) {
                    view.refresh();
                }
                return;
            }
            loading = true;

            offset = listAdapter.getItemList().size();
        }
        if (hasMore && !mode.equals("preload")) {
            view.refresh();
        }
        VideoCategoryTypeParams videoCategoryTypeParams = new VideoCategoryTypeParams(0, categoryId, offset, 50);
        VideoCategoryBusinessImpl.getInstance().getVideoListByCategory(videoCategoryTypeParams, new ResultCallback<VideoResponse>() {
            
            @Override
            public void onSuccess(VideoResponse data) {
                // Clears the failure text and any search result line left by an earlier search.
                view.setVideoUrl("");
                view.setVideoDetail("", "", "");
                if (mode.equals("loadMore") || mode.equals("preload")) {
                    loading = false;
                }

                // A "load" replaces the items, scrolls to the top only when the list lacks focus,
                // and leaves hasMore unchanged; other modes append or end paging as in search.
                if (mode.equals("load")) {
                    listAdapter.getItemList().clear();
                    listAdapter.setItems(data.list);

                    if (!listAdapter.hasFocus()) {
                        listAdapter.scrollTo2(0);
                    }
                    if (refreshData) {
                        listAdapter.refresh();
                    }
                } else {
                    if (data.list != null && data.list.size() > 0) {
                        hasMore = data.list.size() < pageSize ? false : true;
                        listAdapter.addItems(data.list);
                    } else {
                        hasMore = false;
                        if (mode.equals("loadMore")) {
                            view.setVideoTitle(view.getVideoList().getContext2().getString(R.string.no_more_data));
                        }
                    }

                }

            }

            @Override
            public void onFailure(String code, String msg) {
                if (mode.equals("loadMore") || mode.equals("preload")) {
                    loading = false;
                }
                view.setVideoUrl(context.getResources().getString(R.string.network_failure));
            }
        });

    }

    /**
     * Does nothing without a view. It marks the list as loading and records each adapter handed
     * out in the inherited itemViews list. Refresh events then preload and load-more events fetch
     * the next page, and finally the first category page is requested with refreshData true.
     */
    @Override
    public void load() {
        if (view == null) {
            return;
        }

        super.load();
        listAdapter = view.getVideoList();
        listAdapter.setLoading(true);
        listAdapter.setFocusListener(new AdapterHolder() {
            @Override
            public Adapter<?> getAdapter() {
                Adapter<VideoModel> adapter = view.getVideoAdapter();

                itemViews.add(adapter);
                return adapter;
            }
        });
        listAdapter.visit(new ListBase.ListBaseListener() {

            @Override
            public void onRefresh() {
                if (searching) {
                    search(lastKeyword, "preload");
                } else {
                    loadCategory("preload", true);
                }

            }

            @Override
            public void onLoadMore() {
                if (searching) {
                    search(lastKeyword, "loadMore");
                } else {
                    loadCategory("loadMore", true);
                }
            }
        });
        loadCategory("load", true);

    }

    /**
     * Only defers to the base presenter.
     */
    @Override
    public void onStart2() {
        super.onStart2();

    }

}
