/*
 * Loads one page of video categories and reports the result to a PagedVideoCategoryView. The
 * loading flag and the ToggleCallback set through setLoading are read by the request callbacks,
 * and both callbacks reset loading to false. setView must be called before a load succeeds,
 * because the success branch calls the view without a null check. The lifecycle overrides do
 * nothing.
 */
package com.ralnenix.karaoke.tv.dance.presenter;

import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryBusinessImpl;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryResponse;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryTypeParams;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;
import com.talbezo.karaoke.widget.animation.OnToggleListener;

import java.util.List;

public class PagedVideoCategoryPresenter extends BasePresenter {

    private PagedVideoCategoryView view;
    /**
     * While true, an empty first page does not trigger showEmpty; it is reset to false when either
     * callback finishes.
     */
    public boolean loading=false;
    OnToggleListener.ToggleCallback listener;

    public void loadCategories(int businessTypeValue, int num, final boolean isFirstPage) {
        // num is the only paging value passed per call; the other request arguments are fixed.
        VideoCategoryTypeParams req = new VideoCategoryTypeParams(businessTypeValue, 0, num, 50);

        VideoCategoryBusinessImpl.getInstance().getVideoCategories(req, new ResultCallback<VideoCategoryResponse>() {
            @Override
            public void onSuccess(VideoCategoryResponse response) {
                if (response.isSucc()) {
                    // Only the first page can report empty; later pages pass the list to
                    // showCategories even when it is null or empty.
                    if (isFirstPage) {
                        // an empty result is only reported for the first page
                        if (response.list == null || response.list.size() == 0) {
                            if(!loading){
                                view.showEmpty();
                            }
                        } else {
                            view.showCategories(response.list);
                        }
                    } else {
                        view.showCategories(response.list);
                    }
                }
                // onLoadFinished runs whether or not isSucc was true, and it runs before loading
                // is cleared and the listener is notified.
                if (view != null)
                    view.onLoadFinished();
                loading=false;
                // The listener is not cleared after use, so it fires at the end of every later
                // load until setLoading replaces it.
                if(listener!=null){
                    listener.onFinished();
                }
            }

            @Override
            public void onFailure(String errorNo, String message) {
                // On failure, onLoadFinished runs before showError, and the whole view step is
                // skipped when no view is set.
                if (view != null) {
                    view.onLoadFinished();
                    view.showError(message);
                }
                if(listener!=null){
                    listener.onFinished();
                }
                loading=false;
            }
        });
    }

    public void setView(PagedVideoCategoryView view) {
        this.view = view;
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Sets the loading flag and the callback together, and a null callback turns off the finish
     * notification.
     */
    public void setLoading(boolean loading,OnToggleListener.ToggleCallback toggleCallback) {
        this.loading = loading;
        this.listener=toggleCallback;
    }

    public interface PagedVideoCategoryView {

        void showCategories(List<VideoCategoryModel> data);

        void showEmpty();

        void showError(String message);

        void onLoadFinished();
    }

}
