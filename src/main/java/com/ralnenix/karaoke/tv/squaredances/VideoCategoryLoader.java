/*
 * Loads video categories and category video lists through VideoCategoryBusinessImpl and reports
 * loading state, data and errors to a VideoLoadView. loadCategories fetches up to 100 categories
 * for an id. loadVideos fetches 50 videos, from offset 0 or, for the loadMore tag, from the view's
 * current offset. A static isLoadingMore flag is set from the start of an append until its
 * response or failure. It decides whether a response replaces the list or appends to it.
 */
package com.ralnenix.karaoke.tv.squaredances;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryBusinessImpl;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryResponse;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryTypeParams;
import com.talbezo.karaoke.business.videocategory.impls.VideoResponse;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryLoader {

    private VideoLoadView callback;
    /**
     * Static, so every loader instance shares it and other classes can read it.
     */
    public static boolean isLoadingMore = false;
    public static String loadMoreTag = "loadMore";


    public VideoCategoryLoader(VideoLoadView callback) {
        this.callback = callback;
    }

    public void loadCategories(final String type, final int categoryId) {

        callback.showLoading();

        VideoCategoryTypeParams params = new VideoCategoryTypeParams(categoryId, 0, 0, 100);
        VideoCategoryBusinessImpl.getInstance().getVideoCategories(params, new ResultCallback<VideoCategoryResponse>() {
            @Override
            public void onSuccess(VideoCategoryResponse response) {

                callback.hideLoading();

                // A success lacking either flag only hides the spinner; nothing is shown and no
                // error is reported.
                if (!response.isSucc() || !response.isCategory()) {
                    return;
                }
                callback.showCategories(response.list);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callback != null) {
                    callback.hideLoading();
                    callback.showError2(msg);
                }
            }

        });
    }

    public void loadVideos(final String action, final int categoryId, final boolean showLoadingView) {

        int offset = 0;

        if (action.equals(loadMoreTag)) {
            isLoadingMore = true;
            offset = callback.getOffset();
        }

        // The spinner is shown only when showLoadingView is false; the same false value later
        // allows the no-more-data toast.
        if (!showLoadingView) {
            callback.showLoading();
        }

        VideoCategoryTypeParams params = new VideoCategoryTypeParams(categoryId, 0, offset, 50);
        VideoCategoryBusinessImpl.getInstance().getVideoListByType(params, new ResultCallback<VideoResponse>() {
            @Override
            public void onSuccess(VideoResponse response) {

                callback.hideLoading();

                // A failed or non-video response is dropped; isLoadingMore is cleared either way.
                if (response.isSucc() && response.isVideo()) {

                    // Branches on the static flag rather than on action, so a load-more response
                    // appends and any other response replaces.
                    if (isLoadingMore) {

                        if (response.list != null && response.list.size() != 0) {
                            // For example, at offset 50 with 20 new items, those 20 are appended
                            // and the response's count is passed as the total.
                            callback.appendVideos(response.list, response.count);
                        } else {
                            if (!showLoadingView) {
                                ToastHelper.showToastThrottled(KaraokeApplication.getAppContext2(),
                                        R.string.program_no_more_data, 3000L);
                            }
                        }

                    } else {
                        // A fresh load sends the same list twice: first with the category id and
                        // count, then on its own.
                        callback.showVideoPage(response.list, categoryId, response.count);
                        callback.showVideos(response.list);
                    }

                }
                isLoadingMore = false;
            }

            @Override
            public void onFailure(String code, String msg) {
                // Cleared before the null check so a failed append never leaves the flag set.
                isLoadingMore = false;
                if (callback != null) {
                    callback.hideLoading();
                    callback.showError2(msg);
                }
            }

        });

    }


    /**
     * Implemented by the screen showing categories and videos; getOffset supplies the start
     * position for load-more requests.
     */
    public interface VideoLoadView {

        void showCategories(ArrayList<VideoCategoryModel> categories);

        void showVideos(ArrayList<VideoModel> videos);

        void appendVideos(ArrayList<VideoModel> videos, int totalCount);

        void showVideoPage(List<VideoModel> list, int categoryId, int totalCount);

        int getOffset();

        void showError2(String msg);

        void showLoading();

        void hideLoading();

    }

}
