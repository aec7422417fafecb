/*
 * Fetches one 64-row page of a chart category through loadItems with an empty tag. It shows the
 * page's top songs and categories on a ChartView set through setView.
 */
package com.ralnenix.karaoke.tv.music.category2;

import com.ralnenix.StatusCallback;
import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import java.util.ArrayList;

public class ChartCategoryLoader extends CategoryLoader {

    public interface ChartView extends StatusCallback {
        void showTopSongs(ArrayList<CategoryCpResult.RecommendModel> list);

        void showCategories(ArrayList<MvLibCategoryModel> list);
    }

    public void loadChart(int categoryId, int offset) {
        loadItems(categoryId, offset, 64, "");
    }

    @Override
    protected void onItemsLoaded(MvLibCategoryPage page, String tag) {
        super.onItemsLoaded(page, tag);
        // Shows the page unless it is an empty page arriving during a load-more. Example: with
        // loading true and 0 categories, both calls are skipped. With loading false and 0
        // categories, they still run.
        if (!loading || page.getCategories().size() != 0)
        {
            ((ChartView) view).showTopSongs(page.getRecommendations());
            ((ChartView) view).showCategories(page.getCategories());
        }
    }

    public void setView(ChartView view) {
        this.view = view;
    }
}
