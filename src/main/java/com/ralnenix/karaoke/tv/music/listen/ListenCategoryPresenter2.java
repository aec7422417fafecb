/*
 * Runs paged song-list requests for a category through the ListenTaskManager singleton and passes
 * each outcome to a CategorySongsView and an optional toggle callback. The five load methods have
 * one shape and differ only in which task-manager query they call and, for the plain variant, in
 * leaving out the fixed page size of 60. Each call signals onStart first. On success the view gets
 * the list and total before onFinish; on failure it gets the message before onFinish. The toggle
 * callback's onFinished follows in both cases, and the silent flag mutes only onStart and onError.
 */
package com.ralnenix.karaoke.tv.music.listen;

import com.ralnenix.StatusCallback;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.listen.impls.ListenCatgoryListParam;
import com.talbezo.karaoke.business.listen.impls.ListenTaskManager;
import com.talbezo.karaoke.business.listen.impls.SongListResponse;
import com.talbezo.karaoke.widget.animation.OnToggleListener;

import java.util.ArrayList;

public class ListenCategoryPresenter2 extends BasePresenter {
    public boolean enabled;
    /**
     * When true, suppresses the view's onStart and onError in every loader; showSongs, showTotal
     * and onFinish are still delivered.
     */
    public boolean silent = false;
    /**
     * Optional; when set, its onFinished runs last in both the success and failure paths of every
     * loader.
     */
    OnToggleListener.ToggleCallback loadingCallback;
    /**
     * Receives all results; with a null listener a response updates nothing but the toggle
     * callback.
     */
    private CategorySongsView listener;

    @Override
    public void create() {

    }

    public void setListener(CategorySongsView listener) {
        this.listener = listener;
    }

    public void setLoadingCallback(OnToggleListener.ToggleCallback loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    /**
     * Queries through getSongListByTag. Because silent skips onStart but not onFinish, a silent
     * load still ends with an onFinish that had no matching onStart, so views must accept that.
     */
    public void loadCategorySongs(String categoryId, int startIndex) {
        if (listener != null && !silent)
            listener.onStart();
        // Packs the category id, the caller's startIndex and a fixed page size of 60 into the
        // request; the tag, category, rank and artist variants all use this size.
        ListenCatgoryListParam param = new ListenCatgoryListParam(categoryId, startIndex, 60);
        ListenTaskManager.getInstance().getSongListByTag(param, new ResultCallback<SongListResponse>() {
            @Override
            public void onSuccess(SongListResponse response) {
                if (listener != null) {
                    listener.showSongs(response.list);
                    listener.showTotal(response.total);
                }
                // onFinish comes only after the list and total have been handed over, so the view
                // can end its loading state with the data already in place.
                if (listener != null)
                    listener.onFinish();
                if (loadingCallback != null)
                    loadingCallback.onFinished();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (listener != null) {
                    // Only the message reaches the view; errorCode is not passed on.
                    if (!silent)
                        listener.onError(msg);
                    listener.onFinish();
                }
                if (loadingCallback != null)
                    loadingCallback.onFinished();
            }
        });
    }

    /**
     * Same flow as loadCategorySongs, but queries through getSongListByCategory.
     */
    public void loadCategorySongsSorted(String categoryId, int startIndex) {
        if (listener != null && !silent)
            listener.onStart();
        ListenCatgoryListParam param = new ListenCatgoryListParam(categoryId, startIndex, 60);
        ListenTaskManager.getInstance().getSongListByCategory(param, new ResultCallback<SongListResponse>() {
            @Override
            public void onSuccess(SongListResponse response) {
                if (listener != null) {
                    listener.showSongs(response.list);
                    listener.showTotal(response.total);
                }
                if (listener != null)
                    listener.onFinish();
                if (loadingCallback != null)
                    loadingCallback.onFinished();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (listener != null) {
                    if (!silent)
                        listener.onError(msg);
                    listener.onFinish();
                }
                if (loadingCallback != null)
                    loadingCallback.onFinished();
            }
        });
    }

    /**
     * Same flow, querying through getSongListByRank.
     */
    public void loadCategorySongsHot(String categoryId, int startIndex) {
        if (listener != null && !silent)
            listener.onStart();
        ListenCatgoryListParam param = new ListenCatgoryListParam(categoryId, startIndex, 60);
        ListenTaskManager.getInstance().getSongListByRank(param, new ResultCallback<SongListResponse>() {
            @Override
            public void onSuccess(SongListResponse response) {
                if (listener != null) {
                    listener.showSongs(response.list);
                    listener.showTotal(response.total);
                }
                if (listener != null)
                    listener.onFinish();
                if (loadingCallback != null)
                    loadingCallback.onFinished();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (listener != null) {
                    if (!silent)
                        listener.onError(msg);
                    listener.onFinish();
                }
                if (loadingCallback != null)
                    loadingCallback.onFinished();
            }
        });
    }

    /**
     * Same flow, querying through getSongListByArtist.
     */
    public void loadCategorySongsLatest(String categoryId, int startIndex) {
        if (listener != null && !silent)
            listener.onStart();
        ListenCatgoryListParam param = new ListenCatgoryListParam(categoryId, startIndex, 60);
        ListenTaskManager.getInstance().getSongListByArtist(param, new ResultCallback<SongListResponse>() {
            @Override
            public void onSuccess(SongListResponse response) {
                if (listener != null) {
                    listener.showSongs(response.list);
                    listener.showTotal(response.total);
                }
                if (listener != null)
                    listener.onFinish();
                if (loadingCallback != null)
                    loadingCallback.onFinished();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (listener != null) {
                    if (!silent)
                        listener.onError(msg);
                    listener.onFinish();
                }
                if (loadingCallback != null)
                    loadingCallback.onFinished();
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Same flow through getSongListByMenu; the request is built without a page size, so the size
     * comes from the two-argument ListenCatgoryListParam constructor.
     */
    public void loadCategorySongsPlain(String categoryId, int startIndex) {
        if (listener != null && !silent)
            listener.onStart();
        ListenCatgoryListParam param = new ListenCatgoryListParam(categoryId, startIndex);
        ListenTaskManager.getInstance().getSongListByMenu(param, new ResultCallback<SongListResponse>() {
            @Override
            public void onSuccess(SongListResponse response) {
                if (listener != null) {
                    listener.showSongs(response.list);
                    listener.showTotal(response.total);
                }
                if (listener != null)
                    listener.onFinish();
                if (loadingCallback != null)
                    loadingCallback.onFinished();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (listener != null) {
                    if (!silent)
                        listener.onError(msg);
                    listener.onFinish();
                }
                if (loadingCallback != null)
                    loadingCallback.onFinished();
            }
        });
    }


    /**
     * View contract for these loaders: StatusCallback's start, finish and error hooks plus the
     * list and total of a loaded page.
     */
    public interface CategorySongsView extends StatusCallback {
        void showSongs(ArrayList models);

        void showTotal(int total);
    }
}
