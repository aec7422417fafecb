/*
 * Declares what a category screen offers: showing and hiding loading, header setters (title,
 * category info, page), adding category entries one at a time, setting the category id and
 * keyword, and getters for the list widgets, adapter and pager. It also declares refresh and
 * getCurrentKeyword, which reads back the search text.
 */
package com.ralnenix.karaoke.interfaces.player;

import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

public interface MvLibCategoryView extends Observer {
    void showLoading();
    void setTitle(String title);
    void setCategoryInfo(String categoryInfo, boolean hasHigh, String part1, String part2);
    void setPage(int page);
    void addCategory(int id, String name, String badgeUrl);
    /**
     * Differs from addCategory by taking sort and filter flags instead of a badge URL.
     */
    void addCategoryWithFlags(int id, String name, boolean isSort, boolean isFilter);
    void hideLoading();
    void setKeyword(String keyword);
    ListView2<MvLibCategoryModel> getSongList();

    void setCategoryId(String categoryId);

    Adapter<MvLibCategoryModel> getAdapter();
    ViewNode getPager();

    void refresh();

    ListView2<MvLibCategoryModel> getRecommendList();

    Adapter<MvLibCategoryModel> getHotList();

    String getCurrentKeyword();
}
