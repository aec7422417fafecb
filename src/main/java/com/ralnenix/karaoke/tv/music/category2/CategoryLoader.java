/*
 * Sends paged category requests through the MV module from BusinessModuleFactory and routes the
 * results to hooks that subclasses override. loadCategory and loadItems pass the caller's tag with
 * the request. Each callback's Object is turned into a string and handed to onCategoryLoaded or
 * onItemsLoaded as that tag. The methods share loading, loadingView and view. A caller marks a
 * load-more with setLoading, and every result or ErrorResult calls onFinished on loadingView and
 * clears loading. The hooks run only while view is set.
 */
package com.ralnenix.karaoke.tv.music.category2;

import com.ralnenix.StatusCallback;
import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.widget.animation.OnToggleListener;

public class CategoryLoader extends BasePresenter {

    /**
     * True while a load-more marked through setLoading is pending; while it is set, the
     * single-argument onError callbacks skip onStart.
     */
    public boolean loading = false;
    OnToggleListener.ToggleCallback loadingView;
    public StatusCallback view;

    public void loadCategory(int categoryId, int offset, int limit, final String tag) {
        // MODE_NONE is passed as the adapter mode, and the tag goes with the request so the
        // callback's Object can be passed on to the hook.
        BusinessModuleFactory.getInstance().createMvModule().loadCategoryCp(MvAdapterModes.MODE_NONE, categoryId, offset, limit, new TypedCallback<CategoryCpResult>() {
            @Override
            public void onTypedResult(CategoryCpResult result, Object o) {
                if (view != null) {
                    view.onFinish();
                    // onFinish runs before the hook, so any display calls a subclass makes there
                    // come after the view is finished.
                    onCategoryLoaded(result, o.toString());
                }
                if (loadingView != null) {
                    loadingView.onFinished();
                }
                loading = false;
            }

            // Errors also clear loading, so a later load raises onStart again.
            @Override
            public void onError(ErrorResult error, Object o) {
                if (view != null) {
                    view.onFinish();
                    view.onError(error.getMessage());
                }
                if (loadingView != null) {
                    loadingView.onFinished();
                }
                loading = false;
            }

            // This overload carries no error; it is where the view is told a request has started,
            // unless loading is set.
            @Override
            public void onError(Object o) {
                if (view != null && !loading) {
                    view.onStart();
                }
            }
        }, tag);
    }

    public void loadItems(int categoryId, int offset, int limit, final String tag) {
        BusinessModuleFactory.getInstance().createMvModule().loadSongsByCategory(categoryId, offset, limit, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage page, Object o) {
                if (view != null) {
                    view.onFinish();
                    onItemsLoaded(page, o.toString());
                }
                if (loadingView != null) {
                    loadingView.onFinished();
                }
                loading = false;
            }

            @Override
            public void onError(ErrorResult error, Object o) {
                if (view != null) {
                    view.onFinish();
                    view.onError(error.getMessage());
                }
                if (loadingView != null) {
                    loadingView.onFinished();
                }
                loading = false;
            }

            @Override
            public void onError(Object o) {
                if (view!=null && !loading) {
                    view.onStart();
                }
            }
        }, tag);
    }

    /**
     * Both hooks have empty bodies here; subclasses override them and receive the tag string that
     * came back with the result.
     */
    protected void onItemsLoaded(MvLibCategoryPage page, String tag) {

    }

    protected void onCategoryLoaded(CategoryCpResult categoryCpResult, String tag) {

    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {

    }

    /**
     * Call this before the load it describes so that onStart is skipped; the next result or error
     * clears the flag again.
     */
    public void setLoading(boolean loading, OnToggleListener.ToggleCallback loadingView) {
        this.loading = loading;
        this.loadingView = loadingView;
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
