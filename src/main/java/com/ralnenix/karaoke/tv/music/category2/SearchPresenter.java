/*
 * Runs a keyword search as two requests, one for matching categories and one for a first page of
 * 30 songs, and pages further songs with loadMore. The two search callbacks share songCount,
 * categoryCount and loadedCount, which search resets. Whichever answer arrives second shows both
 * totals through showCounts. categoryRequest and songRequest are created once and reused, with
 * onComplete called on them before each search, in cancelRequests and in destroy. create loads the
 * search config, and that callback uses view, so setView must come before create.
 */
package com.ralnenix.karaoke.tv.music.category2;

import com.ralnenix.StatusCallback;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibApi;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibSongListPage;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.system.impls.SystemBusiness;
import com.talbezo.karaoke.business.system.impls.TVConfigResponse;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.model.system.TVConfigModel;
import com.talbezo.karaoke.widget.animation.OnToggleListener;

import java.util.ArrayList;

public class SearchPresenter extends BasePresenter {

    public interface SearchView extends StatusCallback {
        void showCategories(ArrayList<MvLibCategoryModel> list, String tag);

        void showSongs(ArrayList<MvLibSongModel> list, String tag);

        void showCounts(int songCount, int albumCount);

        void showSearchConfig(TVConfigModel.SearchConfigInfoModel info);
    }

    MvLibApi categoryRequest;
    MvLibApi songRequest;
    /**
     * Set by setLoading; while it is true, the single-argument onError of loadMore does not call
     * onStart.
     */
    boolean loadingMore = false;
    OnToggleListener.ToggleCallback loadingView;

    int songCount = 0;
    int categoryCount = 0;
    // number of the two search requests that have answered
    int loadedCount = 0;

    SearchView view;

    public void setView(SearchView view) {
        this.view = view;
    }

    /**
     * Calls onComplete on both requests, then reuses them when they already exist, so the same
     * MvLibApi objects serve every search. The counters are reset before either request is sent,
     * so each search starts counting from zero.
     */
    public void search(String keyword, int offset) {

        if (categoryRequest != null) {
            categoryRequest.onComplete();
        }
        if (songRequest != null) {
            songRequest.onComplete();
        }

        songCount = 0;
        categoryCount = 0;
        loadedCount = 0;

        if (categoryRequest == null) {
            categoryRequest = BusinessModuleFactory.getInstance().createMvModule();
        }
        categoryRequest.searchSongs(0, keyword, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage page, Object o) {
                // Example: categories answer first with a total of 8, so loadedCount becomes 1 and
                // nothing is counted yet. When songs then answer with 120, loadedCount reaches 2
                // and showCounts(120, 8) runs. Errors do not raise loadedCount, so if one request
                // fails the counts are never shown.
                loadedCount++;
                categoryCount = page.getTotalCount();

                view.showCategories(page.getCategories(), o.toString());

                if (loadedCount >= 2) {
                    view.showCounts(songCount, categoryCount);
                }
            }

            @Override
            public void onError(ErrorResult error, Object o) {
                view.onError(error.getMessage());
            }

            @Override
            public void onError(Object o) {

            }
        }, "");

        if (songRequest == null) {
            songRequest = BusinessModuleFactory.getInstance().createMvModule();
        }
        // The first song page asks for 30 rows from offset, while loadMore asks for 10.
        songRequest.searchSongPage(keyword, offset, 30, new TypedCallback<MvLibSongListPage>() {
            @Override
            public void onTypedResult(MvLibSongListPage page, Object o) {
                loadedCount++;
                songCount = page.getCount();

                view.showSongs(page.getSongs(), o.toString());

                if (loadedCount >= 2) {
                    view.showCounts(songCount, categoryCount);
                }
            }

            @Override
            public void onError(ErrorResult error, Object o) {
                view.onError(error.getMessage());
            }

            @Override
            public void onError(Object o) {

            }
        }, "");

    }

    public void setLoading(boolean loading, OnToggleListener.ToggleCallback loadingView) {
        this.loadingMore = loading;
        this.loadingView = loadingView;
    }

    /**
     * The tag argument is sent to searchSongPage in the keyword position, page goes where search
     * passes its offset, and the request's tag is more.
     */
    public void loadMore(String tag, int page) {
        if (songRequest == null) {
            songRequest = BusinessModuleFactory.getInstance().createMvModule();
        }
        songRequest.searchSongPage(tag, page, 10, new TypedCallback<MvLibSongListPage>() {
            @Override
            public void onTypedResult(MvLibSongListPage page, Object o) {
                view.onFinish();
                view.showSongs(page.getSongs(), o.toString());

                if (loadingView != null){
                    loadingView.onFinished();
                }
            }

            @Override
            public void onError(ErrorResult error, Object o) {
                view.onFinish();
                view.onError(error.getMessage());
                if (loadingView != null){
                    loadingView.onFinished();
                }
            }

            @Override
            public void onError(Object o) {
                // onStart is raised only when setLoading has not marked a load-more.
                if (!loadingMore){
                    view.onStart();
                }
            }
        }, "more");
    }

    /**
     * Calls onComplete on both requests without clearing the fields, so a later search reuses the
     * same objects.
     */
    public void cancelRequests() {
        if (categoryRequest != null) {
            categoryRequest.onComplete();
        }
        if (songRequest != null) {
            songRequest.onComplete();
        }
    }

    @Override
    public void create() {
        loadSearchConfig();
    }

    /**
     * Shows the search config only when both info and its searchConfigInfo are present; a failure
     * is ignored, and view is used without a null check.
     */
    public void loadSearchConfig() {
        SystemBusiness.getInstance().getTVConfig(new TLBaseParamas(), new ResultCallback<TVConfigResponse>() {
            @Override
            public void onSuccess(TVConfigResponse tvConfigResponse) {
                if (tvConfigResponse.info != null && tvConfigResponse.info.searchConfigInfo != null) {
                    view.showSearchConfig(tvConfigResponse.info.searchConfigInfo);
                }
            }

            @Override
            public void onFailure(String code, String message) {

            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        if (categoryRequest != null) {
            categoryRequest.onComplete();
        }
        if (songRequest != null) {
            songRequest.onComplete();
        }
    }
}
