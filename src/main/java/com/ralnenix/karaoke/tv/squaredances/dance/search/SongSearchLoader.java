/*
 * Supplies data to the dance search screen: loadRecommend fetches recommended items and
 * searchSongs fetches keyword results, each through a request object taken fresh from
 * ServiceLocator. Before starting either request, the loader calls cancel on both remembered
 * requests. Results go to the SearchView callback: a first page (page 0) replaces the shown list,
 * later pages append to it, and an empty first page hides the result area.
 */
package com.ralnenix.karaoke.tv.squaredances.dance.search;

import android.content.Context;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.community.CommunityApi;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.tv.search.SearchDataSource;
import com.ralnenix.karaoke.util.ServiceLocator;

import java.util.ArrayList;

/**
 * 搜索界面 数据加载类 跳舞
 */
class SongSearchLoader implements SearchDataSource {

    /**
     * Assigned from a raw SearchView in the constructor, so the element type is not checked.
     */
    private SearchDataSource.SearchView<MvLibSongModel> callback;
    /**
     * Last recommendation request; cancelled before every new request of either kind.
     */
    CommunityApi currentRequest;
    /**
     * Last keyword request; cancelled before every new request of either kind.
     */
    CommunityApi keywordRequest;

    SongSearchLoader(SearchDataSource.SearchView view) {
        this.callback = view;
    }

    @Override
    public void loadRecommend(final int page, Context context) {
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        if (keywordRequest != null) {
            keywordRequest.cancel();
        }
        currentRequest = ServiceLocator.getVideoModule();
        currentRequest.loadFlowers(2, page, 50, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage result, Object tag) {
                callback.onRequestFinished();
                // The status line is shown with an empty keyword and the total count before the
                // page is checked for items.
                callback.showSearchStatus("", result.getTotalCount());
                ArrayList<MvLibSongModel> recommends = result.getSongs();
                if (recommends == null || recommends.size() == 0) {
                    // An empty later page is ignored and the existing list stays. An empty first
                    // page hides the results and passes the null or empty list with false, which
                    // replaces the list.
                    if (page == 0) {
                        callback.setResultVisible(false);
                        callback.showSongs(recommends, false);
                    }
                } else {
                    callback.setResultVisible(true);
                    // false replaces and true appends, so only page 0 starts a fresh list; for
                    // example page 2 appends to pages 0 and 1.
                    if (page != 0) {
                        callback.showSongs(recommends, true);
                    } else {
                        callback.showSongs(recommends, false);
                    }
                }
            }

            @Override
            public void onError(ErrorResult error, Object tag) {
                // This error path only ends the loading state. The tag-only error below reports a
                // request error instead.
                callback.onRequestFinished();
            }

            @Override
            public void onError(Object tag) {
                callback.onRequestError();
            }
        }, android.R.attr.tag);
    }

    @Override
    public void searchSongs(final String keywords, final int page, Context context) {
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        if (this.keywordRequest != null) {
            this.keywordRequest.cancel();
        }
        keywordRequest = ServiceLocator.getVideoModule();
        keywordRequest.searchUgc(2, keywords, page, 50, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage result, Object tag) {
                callback.onRequestFinished();
                ArrayList<MvLibSongModel> songs = result.getSongs();
                // Unlike the recommendation path, an empty later page leaves the status line
                // untouched, and the status is set only on page 0 or when items arrive.
                if (songs == null || songs.size() <= 0) {
                    if (page == 0) {
                        callback.setResultVisible(false);
                        callback.showSearchStatus(keywords, result.getTotalCount());
                    }
                } else {
                    callback.setResultVisible(true);
                    callback.showSearchStatus(keywords, result.getTotalCount());
                    if (page != 0) {
                        callback.showSongs(songs, true);
                    } else {
                        callback.showSongs(songs, false);
                    }
                }
            }

            @Override
            public void onError(ErrorResult error, Object tag) {
                callback.onRequestFinished();
            }

            @Override
            public void onError(Object tag) {
                callback.onRequestError();
            }
        }, android.R.attr.tag);

    }
}
