/*
 * Loads one category's subject page through CategoryLoader in pages of 16 and hands the results to
 * a Callback. setCallback must run before load, because it also builds the StatusCallback view
 * that relays start, error and finish to that same callback. Each loaded page updates hasMore, and
 * the tag sent with the request decides whether recommendations go out as well.
 */
package com.ralnenix.karaoke.tv.music.presenter;

import com.ralnenix.StatusCallback;
import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.tv.music.category2.CategoryLoader;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import java.util.ArrayList;

/**
 * Loads a subject page: the recommended lists and the subject categories of a category, 16 per
 * page.
 */
public class SubjectPresenter extends CategoryLoader {

    public interface Callback {
        void onLoadStart();

        void onError(String errMsg);

        void onRecommendsLoaded(ArrayList<CategoryCpResult.RecommendModel> models);

        void onLoadFinish();

        void onCategoriesLoaded(ArrayList<MvLibCategoryModel> models);
    }

    /**
     * Whether the last page said more categories follow.
     */
    public boolean hasMore = false;
    private Callback callback;

    public void setCallback(final Callback callback) {
        this.callback = callback;
        this.view = new StatusCallback() {
            @Override
            public void onStart() {
                callback.onLoadStart();
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onFinish() {
                callback.onLoadFinish();
            }
        };
    }

    /**
     * The first page (offset 0) also brings the recommended lists.
     */
    public void load(int categoryId, int offset) {
        // Offset 0 is tagged "load" and any later offset "more"; for example load(7, 16) asks for
        // 16 categories from offset 16 and sends no recommendations.
        loadItems(categoryId, offset, 16, offset > 0 ? "more" : "load");
    }

    @Override
    protected void onItemsLoaded(MvLibCategoryPage page, String tag) {
        super.onItemsLoaded(page, tag);
        hasMore = page.hasMore();
        // hasMore is updated even when no callback is set.
        if (callback == null) {
            return;
        }
        if (tag.equals("load")) {
            callback.onRecommendsLoaded(page.getRecommendations());
        }
        callback.onCategoriesLoaded(page.getCategories());
    }
}
