/*
 * Shows recommend models as classify items with an image and a name, marks the focused item with a
 * yellow cover and an animation, and lets text pick an item by name through the click listener.
 */
package com.ralnenix.karaoke.tv.music.category;

import android.view.View;
import android.widget.TextView;

import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.FocusableListAdapter;
import com.ralnenix.widget.TlcyRecycleView;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;

public class ClassifyAdapter extends FocusableListAdapter<CategoryCpResult.RecommendModel> {
    public ClassifyAdapter() {
        super(R.layout.item_classify_rv);
    }

    @Override
    public void onItemFocusChanged(View view, boolean focus) {
        super.onItemFocusChanged(view, focus);
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        holder.animateFocus(view, focus);
        // Yellow shape on focus, transparent color on losing it.
        holder.findCachedView(R.id.focus_cover).setBackgroundResource(focus ? R.drawable.shape_dialog_select_yellow : R.color.transparent);

    }

    TlcyRecycleView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(TlcyRecycleView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void bindItem(ItemViewHolder holder, CategoryCpResult.RecommendModel item) {
        // Items tagged "all" get the built-in all icon and no name; others load their image with
        // the no-load picture as fallback.
        if (item.getTag() != null && item.getTag().equals("all")) {
            ((KaraokeImageView) holder.findCachedView(R.id.img_recommd)).setImageResource(R.drawable.icon_all_singer);
            ((TextView) holder.findCachedView(R.id.tv_item_recommend_name)).setText("");
        } else {
            ((KaraokeImageView) holder.findCachedView(R.id.img_recommd)).loadImage(item.getImage(), R.drawable.rank_noload_pic);
            ((TextView) holder.findCachedView(R.id.tv_item_recommend_name)).setText(item.getName());
        }

    }

    /**
     * Checks items in list order and picks the first whose name appears in the text, e.g. "show
     * classic hits" matches an item named "classic" before a later item named "hits". True means a
     * match was found, whether or not a listener was set; a null or empty list gives false.
     */
    public boolean selectByName(String string) {
        if (items != null && items.size() > 0) {
            for (int index = 0; index < items.size(); index++) {
                if (string.contains(items.get(index).getName())) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick2(null, index);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
