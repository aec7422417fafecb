/*
 * Shows recommended song lists from CategoryCpResult as a row of images, each loaded with a
 * placeholder drawable, and marks the focused item with a cover drawable. containsName lets a
 * caller check by name whether a list is already in the row.
 */
package com.ralnenix.karaoke.tv.music.adapter;

import android.view.View;

import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.FocusableListAdapter;
import com.ralnenix.widget.TlcyRecycleView;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;

/**
 * Horizontal row of recommended song lists above the subject grid.
 */
public class RecommendAdapter extends FocusableListAdapter<CategoryCpResult.RecommendModel> {

    private TlcyRecycleView.OnItemClickListener itemClickListener;

    public RecommendAdapter() {
        super(R.layout.item_recommend_rv);
    }

    @Override
    public void onItemFocusChanged(View view, boolean focus) {
        super.onItemFocusChanged(view, focus);
        // The cast expects each item view's tag to hold its ItemViewHolder; the holder animates
        // the focus change and the cover switches between the highlight drawable and transparent.
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        holder.animateFocus(view, focus);
        holder.findCachedView(R.id.focus_cover).setBackgroundResource(focus ? R.drawable.shape_dialog_select_yellow : R.color.transparent);
    }

    @Override
    public void bindItem(ItemViewHolder holder, CategoryCpResult.RecommendModel item) {
        ((KaraokeImageView) holder.findCachedView(R.id.rv_recommend_icon)).loadImage(item.getImage(), R.drawable.rank_noload_pic);
    }

    public void setOnItemKeyListener(OnItemKeyListener listener) {
        setItemKeyListener(listener);
    }

    public void setOnItemClickListener(TlcyRecycleView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * True when an item carries exactly this name.
     */
    public boolean containsName(String name) {
        for (CategoryCpResult.RecommendModel item : items) {
            // A null name never matches, and the scan stops at the first equal name.
            if (name != null && name.equals(item.getName())) {
                return true;
            }
        }
        return false;
    }
}
