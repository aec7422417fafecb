/*
 * Fetches the whole video category list in one request and passes it to a VideoCategoryView. When
 * the list is non-empty, the response's category name is shown before the categories. When no view
 * is set, every result is dropped. The lifecycle overrides do nothing.
 */
package com.ralnenix.karaoke.tv.dance.presenter;

import android.text.TextUtils;

import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryBusinessImpl;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryResponse;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryTypeParams;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;

import java.util.ArrayList;

public class VideoCategoryPresenter extends BasePresenter {

    VideoCategoryView view;

    public void loadCategories(int businessTypeValue) {
        // Only businessTypeValue varies between calls; the paging arguments are fixed.
        VideoCategoryTypeParams req = new VideoCategoryTypeParams(businessTypeValue, 0, 0, 100);
        VideoCategoryBusinessImpl.getInstance().getVideoCategories(req, new ResultCallback<VideoCategoryResponse>() {
            @Override
            public void onSuccess(VideoCategoryResponse response) {
                // Without a view, nothing is reported, not even onLoadFinished.
                if (view == null)
                    return;
                // A null or empty list gets no empty state; only onLoadFinished runs.
                if (response.list != null && !response.list.isEmpty()) {
                    // The title is shown only when the response has a category with a non-empty
                    // name.
                    if(response.category!=null && !TextUtils.isEmpty(response.category.categoryName)){
                        view.showCategoryName(response.category.categoryName);
                    }
                    view.showCategories(response.list);
                }
                view.onLoadFinished();

            }
            @Override
            public void onFailure(String errorNo, String message) {
                // onLoadFinished runs before showError, the same order as the paged presenter.
                if (view != null) {
                    view.onLoadFinished();
                    view.showError(message);
                }
            }
        });
    }

    public void setView(VideoCategoryView view) {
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

    public interface VideoCategoryView {

        void showCategories(ArrayList<VideoCategoryModel> data);

        void showError(String message);

        void showCategoryName(String name);

        void onLoadFinished();

    }


}
