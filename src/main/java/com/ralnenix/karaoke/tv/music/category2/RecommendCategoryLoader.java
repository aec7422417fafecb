/*
 * Loads the recommendation data of one category through the base loadCategory, asking for 50 items
 * from offset 0 with an empty tag. It splits the CategoryCpResult across three views: the top
 * list, the middle list shown as new recommendations, and the download list.
 */
package com.ralnenix.karaoke.tv.music.category2;

import com.ralnenix.StatusCallback;
import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;

import java.util.ArrayList;

public class RecommendCategoryLoader extends CategoryLoader {

    public interface RecommendCategoryView extends StatusCallback{
        void showTopRecommend(ArrayList<CategoryCpResult.RecommendModel> list);

        void showNewRecommend(ArrayList<CategoryCpResult.RecommendModel> list);

        void showDownloads(ArrayList<CategoryCpResult.DownModel> list);
    }

    @Override
    public void create() {

    }

    public void loadRecommend(int categoryId) {
        loadCategory(categoryId, 0, 50, "");
    }

    /**
     * view must be a RecommendCategoryView set through setView, or the casts fail; the base calls
     * this hook only while view is non-null.
     */
    @Override
    protected void onCategoryLoaded(CategoryCpResult categoryCpResult, String tag) {
        super.onCategoryLoaded(categoryCpResult, tag);

        ((RecommendCategoryView) view).showTopRecommend(categoryCpResult.getTopList());
        ((RecommendCategoryView) view).showNewRecommend(categoryCpResult.getMiddleList());
        ((RecommendCategoryView) view).showDownloads(categoryCpResult.getDownList());
    }

    public void setView(RecommendCategoryView view) {
        this.view = view;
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
}
