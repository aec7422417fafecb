/*
 * Implements SearchDataSource on the song module from ServiceLocator, sending one asynchronous
 * request per call. Each success callback first calls onRequestFinished, then reports status,
 * visibility and songs to the SearchView given at construction. A non-zero offset appends to the
 * list. An empty page at offset 0 shows the empty state, while an empty later page leaves the list
 * untouched. Transport failures go to onRequestError only.
 */
package com.ralnenix.karaoke.tv.search;

import android.content.Context;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibSongListPage;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.util.ServiceLocator;

import java.util.ArrayList;

public class NetSearchDataSource implements SearchDataSource {
    /**
     * Receives every result; pages arrive as MvLibSongModel lists.
     */
    private final SearchView<MvLibSongModel> view;

    NetSearchDataSource(SearchView view) {
        this.view = view;
    }

    /**
     * 获取推荐歌曲
     */
    @Override
    public void loadRecommend(final int offset, Context context) {
        // Status is reported with an empty keyword before the songs are checked, so the screen
        // shows the hot-recommend tag and takes the page's total count as resultCount.
        ServiceLocator.getSongModule().request(
                20727, offset, 50,
                new TypedCallback<MvLibCategoryPage>() {

                    @Override
                    public void onTypedResult(
                            MvLibCategoryPage mvLibCategoryPage, Object requestTag) {
                        view.onRequestFinished();
                        view.showSearchStatus("", mvLibCategoryPage.getTotalCount());
                        ArrayList<MvLibSongModel> list = mvLibCategoryPage
                                .getSongs();
                        if (list == null || list.size() == 0) {
                            // Only a first page with no songs switches to the empty view; an empty
                            // later page is ignored.
                            if (offset == 0) {
                                view.setResultVisible(false);
                                view.showSongs(list, false);

                            }
                        } else {
                            view.setResultVisible(true);
                            if (offset != 0) {
                                view.showSongs(list, true);
                            } else {
                                view.showSongs(list, false);
                            }

                        }
                    }

                    @Override
                    public void onErrorResult(ErrorResult errorResult,
                                              Object requestTag) {
                        // Error results show their message, then release the loading state.
                        view.showError(errorResult.getMessage());
                        view.onRequestFinished();
                    }

                    @Override
                    public void onError(Object requestTag) {
                        // Only onRequestError is called on this path, not onRequestFinished, so
                        // the screen's loading flag keeps its value.
                        view.onRequestError();
                    }
                }, android.R.attr.tag);
    }

    /**
     * 根据拼音或者歌名搜索歌曲
     */
    @Override
    public void searchSongs(final String searchKey, final int offset, Context context) {

        ServiceLocator.getSongModule().request(searchKey, offset, 50, new TypedCallback<MvLibSongListPage>() {
            @Override
            public void onTypedResult(MvLibSongListPage model, Object requestTag) {
                view.onRequestFinished();
                ArrayList<MvLibSongModel> list = model.getSongs();
                if (list != null && list.size() > 0) {
                    view.setResultVisible(true);
                    // Status is reported only when songs arrive, or when the first page is empty,
                    // which the screen shows as the not-found message.
                    view.showSearchStatus(searchKey, model.getCount());
                    if (offset != 0) {
                        view.showSongs(list, true);
                    } else {
                        view.showSongs(list, false);
                    }
                } else if (offset == 0) {
                    view.setResultVisible(false);
                    view.showSearchStatus(searchKey, model.getCount());
                }
            }

            @Override
            public void onErrorResult(ErrorResult errorResult, Object requestTag) {
                // Unlike loadRecommend, a search error result shows no message; it only ends the
                // request.
                view.onRequestFinished();
            }

            @Override
            public void onError(Object requestTag) {
                view.onRequestError();
            }
        }, android.R.attr.tag, 11);

    }

}
