/*
 * Loads one category's dance videos in batches of 50 and pushes the outcome into the SearchView it
 * was built with. loadRecommend fetches the plain category listing, and searchSongs runs a keyword
 * search. Both cancel any pending request of either kind before starting. The keyword field
 * records the latest query, so search callbacks can drop answers that no longer match it. cancel()
 * cancels both requests and clears the view reference; the activity calls it from onDestroy.
 */
package com.ralnenix.karaoke.tv.squaredances.square.search;

import android.content.Context;
import android.text.TextUtils;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.ugc.impls.VideoCategorySearchParams;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryBusinessImpl;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryTypeParams;
import com.talbezo.karaoke.business.videocategory.impls.VideoResponse;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.logging.Logger;
import com.ralnenix.karaoke.tv.search.SearchDataSource;

import java.util.concurrent.Future;

public class SquareSearchLoader implements SearchDataSource {
    /**
     * Cleared by cancel(); every callback calls it directly.
     */
    private SearchView<VideoModel> view;
    /**
     * Category sent with every request; the activity sets it in createDataSource before any load.
     */
    public int categoryId = -1;
    Future searchRequest;
    Future categoryRequest;
    /**
     * Latest search keyword. loadRecommend resets it to empty, which makes callbacks of earlier
     * searches discard their results.
     */
    String keyword = "";

    public SquareSearchLoader(SearchView<VideoModel> view) {
        this.view = view;
    }

    public void cancel() {
        view = null;
        if (null != searchRequest) {
            searchRequest.cancel(true);
            searchRequest = null;
        }
        if (null != categoryRequest) {
            categoryRequest.cancel(true);
            categoryRequest = null;
        }


    }

    @Override
    public void loadRecommend(final int page, final Context activity) {
        this.keyword = "";
        if (searchRequest != null) {
            searchRequest.cancel(true);
        }

        if (categoryRequest != null) {
            categoryRequest.cancel(true);
        }
        view.onRequestError();
        // Arguments are 0, the category, the page value passed in (the activity passes its row
        // count) and a batch size of 50.
        final VideoCategoryTypeParams params = new VideoCategoryTypeParams(0, categoryId, page, 50);
        ResultCallback<VideoResponse> callback = new ResultCallback<VideoResponse>() {
            @Override
            public void onFailure(String errorCode, String message) {
                view.onRequestFinished();
            }

            @Override
            public void onSuccess(VideoResponse data) {
                view.onRequestFinished();
                view.showSearchStatus("", Integer.MAX_VALUE);
                // A null or empty list on the first load hides the results and hands the list to
                // showSongs as a replacement, which clears the rows. On later pages it only shows
                // a last-page toast.
                if (data.list == null || data.list.size() == 0) {
                    if (page == 0) {
                        view.setResultVisible(false);
                        view.showSongs(data.list, false);
                    } else {
                        ToastHelper.showAppMessage(activity, "已经是最后一页了哦");
                    }
                    return;
                }
                view.setResultVisible(true);
                // Page 0 replaces the shown rows; any other value appends.
                if (page != 0) {
                    view.showSongs(data.list, true);
                } else {
                    view.showSongs(data.list, false);
                }
            }
        };
        categoryRequest = VideoCategoryBusinessImpl.getInstance().getVideoListByCategory(params, callback);
    }

    @Override
    public void searchSongs(final String keyword, final int page, final Context app) {
        this.keyword = keyword;
        if (categoryRequest != null) {
            categoryRequest.cancel(true);
        }
        if (searchRequest != null) {
            searchRequest.cancel(true);
        }

        VideoCategorySearchParams p = new VideoCategorySearchParams(categoryId, keyword, page, 50);
        ResultCallback<VideoResponse> callback = new ResultCallback<VideoResponse>() {
            @Override
            public void onFailure(String statusCode, String responseString) {
                // A failure message is toasted only if this request's keyword is still the latest
                // non-empty one.
                if (!TextUtils.isEmpty(SquareSearchLoader.this.keyword) && SquareSearchLoader.this.keyword.equals(keyword)) {
                    ToastHelper.showAppMessage(app, responseString);
                }
                Logger.error("dev====loadSearchSong--onFailCallBack");
                view.onRequestFinished();
            }

            @Override
            public void onSuccess(VideoResponse data) {
                view.onRequestFinished();
                // After onRequestFinished, a result whose keyword no longer matches is dropped.
                // For example, after searching a and then ab, a late reply for a sees ab here and
                // returns.
                if (TextUtils.isEmpty(SquareSearchLoader.this.keyword) || !SquareSearchLoader.this.keyword.equals(keyword)) {
                    return;
                }
                view.showSearchStatus(keyword, data.count);
                // An empty first page hides the results without replacing the rows; an empty later
                // page shows a last-page toast.
                if (data.list == null || data.list.size() <= 0) {
                    if (page == 0) {
                        view.setResultVisible(false);
                        view.showSearchStatus(keyword, data.count);
                    } else {
                        ToastHelper.showAppMessage(app, "已经是最后一页了哦");
                    }

                    return;
                }
                view.setResultVisible(true);
                view.showSearchStatus(keyword, data.count);
                if (page != 0) {
                    view.showSongs(data.list, true);
                } else {
                    view.showSongs(data.list, false);
                }
            }
        };
        // The future is kept so the next load call or cancel() can cancel it.
        searchRequest = VideoCategoryBusinessImpl.getInstance().searchVideos(p, callback);
    }
}
