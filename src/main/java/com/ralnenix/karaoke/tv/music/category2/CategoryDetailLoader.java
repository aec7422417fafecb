/*
 * Fetches one category's detail through MvLibBusinessImpl and reports it to a CategoryView. The
 * view gets onStart before the request, then either the response name, its category list and
 * onFinish, or onFinish followed by onError. The listener must be set through setListener before
 * loadCategoryDetail for any of these calls to reach it. Without a listener the request is still
 * sent, but its outcome is dropped. The lifecycle overrides have empty bodies.
 */
package com.ralnenix.karaoke.tv.music.category2;

import com.ralnenix.StatusCallback;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.mvlib.impls.CategoryParameter;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.business.mvlib.impls.MvLibCategoryResponse;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import java.util.ArrayList;

public class CategoryDetailLoader extends BasePresenter {

    /**
     * Callbacks a screen implements; besides the StatusCallback methods it receives the response
     * name as a title and the response's category list.
     */
    public interface CategoryView extends StatusCallback {
        void showTitle(String subtitle);

        void showCategories(ArrayList<MvLibCategoryModel> list);
    }

    public void setListener(CategoryView listener) {
        this.listener = listener;
    }

    CategoryView listener;

    public CategoryDetailLoader() {

    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {

    }

    /**
     * The null check is repeated inside both callbacks because listener is a plain field that
     * setListener can replace or clear between sending the request and the answer.
     */
    public void loadCategoryDetail(int categoryId) {
        if (listener != null){
            listener.onStart();
        }
        MvLibBusinessImpl.getInstance().getCategory(new CategoryParameter(categoryId), new ResultCallback<MvLibCategoryResponse>() {
            @Override
            public void onSuccess(MvLibCategoryResponse mvLibCategoryResponse) {
                if (listener != null){
                    listener.showTitle(mvLibCategoryResponse.name);
                    listener.showCategories(mvLibCategoryResponse.categoryList);
                    listener.onFinish();
                }
            }

            // The failure message is what reaches onError.
            @Override
            public void onFailure(String code, String message) {
                if (listener != null) {
                    listener.onFinish();
                    listener.onError(message);
                }
            }
        });
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
