package com.ralnenix.karaoke.tv.music.category2;

import com.ralnenix.StatusCallback;
import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import java.util.ArrayList;

/**
 * Browses a category's recommendations and items. loadType 1 marks item paging and 2 marks keyword
 * paging.
 */
public class CategoryRecommendLoader extends CategoryLoader {

    public interface CategoryRecommendView extends StatusCallback {
        void showRecommend(ArrayList<CategoryCpResult.RecommendModel> list, String tag);

        void showCategories(ArrayList<MvLibCategoryModel> list);

        void showTitle(String title, String subTitle, int count);
    }

    int loadType = 0;
    String keyword = "";
    int itemCategoryId = 0;

    public void loadMore(int offset) {
        if (loadType == 1) {
            loadItems(itemCategoryId, offset);
        } else if (loadType == 2) {
            setKeyword(keyword, offset);
        } else {
            if (loadingView != null) {
                loadingView.onFinished();
            }
        }
    }

    public void loadItems(int categoryId, int offset) {
        itemCategoryId = categoryId;
        // Requests 16 entries per page through the base four-argument loadItems, so the page
        // reaches onItemsLoaded. The tag separates a first page from a further one.
        loadItems(categoryId, offset, 16, offset > 0 ? "item-more" : "item-load");
    }

    /**
     * Branches on the request tag. "load" resets the title, shows recommendations and categories,
     * and sets loadType 0. "item-load" clears the title and sets loadType 1. Both item tags
     * pass the page's rows to showRecommend with the tag.
     */
    @Override
    protected void onItemsLoaded(MvLibCategoryPage page, String tag) {
        super.onItemsLoaded(page, tag);
        if (tag.equals("load")) {
            loadType = 0;
            ((CategoryRecommendView) view).showTitle("", "", 0);
            ((CategoryRecommendView) view).showRecommend(page.getRecommendations(), tag);
            ((CategoryRecommendView) view).showCategories(page.getCategories());
        } else if (tag.equals("item-load")) {
            ((CategoryRecommendView) view).showTitle("", "", 0);
            loadType = 1;
            ((CategoryRecommendView) view).showRecommend(page.getRecommendations(), tag);
        } else if (tag.equals("item-more")) {
            ((CategoryRecommendView) view).showRecommend(page.getRecommendations(), tag);
        }
    }

    public void setView(CategoryRecommendView view) {
        this.view = view;
    }

    /**
     * Only stores the keyword; nextPage is not used.
     */
    public void setKeyword(String keyword, int nextPage) {
        this.keyword = keyword;
    }

    public void loadRecommend(int categoryId) {
        // Uses the base four-argument loadItems with 16 entries and tag "load".
        loadItems(categoryId, 0, 16, "load");
    }
}
