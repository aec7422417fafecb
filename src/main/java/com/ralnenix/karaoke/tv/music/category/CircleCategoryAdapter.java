/*
 * Shows recommend models as circular icon items with a name, restyles an item when focus moves
 * onto or off it, and lets a text pick an item by name. The base adapter's items list is both
 * bound and searched. The click listener set through setOnItemClickListener is what selectByName
 * fires, so it must be set for a name match to act.
 */
package com.ralnenix.karaoke.tv.music.category;

import android.view.View;
import android.widget.TextView;

import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.karaoke.tv.ui.widget.CircleImageView;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.FocusableListAdapter;
import com.ralnenix.widget.TlcyRecycleView;

/**
 * Java文件描述：圆形列表
 */
public class CircleCategoryAdapter extends FocusableListAdapter<CategoryCpResult.RecommendModel> {

    public CircleCategoryAdapter() {
        super(R.layout.item_recommend_circle);
    }

    @Override
    public void onItemFocusChanged(View view, boolean focus) {
        super.onItemFocusChanged(view, focus);
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        holder.animateFocus(view, focus);
        // The red circle shape marks focus; on losing focus the cover falls back to a transparent
        // color.
        holder.findCachedView(R.id.focus_cover).setBackgroundResource(focus ? R.drawable.shape_circle_select_red : R.color.transparent);
        // Focused names turn opaque white (0xffffffff), unfocused ones light gray (0xffd2d2d2).
        if (focus) {
            ((TextView) holder.findCachedView(R.id.tv_item_recommend_name)).setTextColor(0xffffffff);
        } else {
            ((TextView) holder.findCachedView(R.id.tv_item_recommend_name)).setTextColor(0xffd2d2d2);
        }
    }

    /**
     * Receives the index picked by selectByName; while null, matches are still reported but
     * nothing is clicked.
     */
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
        // An item tagged "all" uses the built-in all icon and an empty name instead of its own
        // image and name; the null check keeps untagged items on the normal path.
        if (item.getTag() != null && item.getTag().equals("all")) {
            ((CircleImageView) holder.findCachedView(R.id.iv_item_recommend_icon)).setImageResource(R.drawable.icon_all_singer);
            ((TextView) holder.findCachedView(R.id.tv_item_recommend_name)).setText("");
        } else {
            ((CircleImageView) holder.findCachedView(R.id.iv_item_recommend_icon)).loadImage(item.getImage(), R.drawable.rank_noload_pic);
            ((TextView) holder.findCachedView(R.id.tv_item_recommend_name)).setText(item.getName());
        }
    }

    /**
     * Scans items in list order and picks the first whose name appears anywhere inside the given
     * text, e.g. text "play rock songs" matches an item named "rock". It returns false for a null
     * or empty list, returns true on a match even with no listener set, and passes a null view to
     * the listener.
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
