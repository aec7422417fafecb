package com.ralnenix.karaoke.tv.music.adapter;

import com.ralnenix.karaoke.tv.music.category.RecommendGridAdapter;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

/**
 * Grid of subject categories (image and name) on the subject page.
 */
public class SubjectAdapter extends RecommendGridAdapter {

    /**
     * Receives every key on an item with the item's position.
     */
    public interface OnItemKeyListener extends RecommendKeyListener {
    }

    public void setOnItemKeyListener(OnItemKeyListener listener) {
        setKeyListener(listener);
    }

    /**
     * True when an item carries exactly this name.
     */
    public boolean containsName(String name) {
        for (MvLibCategoryModel item : items) {
            if (name != null && name.equals(item.name)) {
                return true;
            }
        }
        return false;
    }
}
