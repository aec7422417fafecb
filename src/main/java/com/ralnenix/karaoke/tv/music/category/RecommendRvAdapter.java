/*
 * Shows recommend models as image-only items, reports each focus change with its position to a
 * select listener, and lets text pick an item by name. The select listener and the click listener
 * are set through two overloads of setOnItemClickListener.
 */
package com.ralnenix.karaoke.tv.music.category;

import android.view.View;

import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.FocusableListAdapter;
import com.ralnenix.widget.TlcyRecycleView;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;

public class RecommendRvAdapter extends FocusableListAdapter<CategoryCpResult.RecommendModel> {
    public RecommendRvAdapter() {
        super(R.layout.item_recommend_rv);
    }

    private RecommendSelectListener selectListener;

    @Override
    public void onItemFocusChanged(View view, boolean focus) {
        super.onItemFocusChanged(view, focus);
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        // The listener hears both gaining and losing focus, before the animation and cover change.
        if (selectListener != null) {
            selectListener.onItemSelected(focus, holder.position);
        }
        holder.animateFocus(view, focus);
        holder.findCachedView(R.id.focus_cover).setBackgroundResource(focus ? R.drawable.shape_dialog_select_yellow : R.color.transparent);
    }

    public void setOnItemClickListener(RecommendSelectListener listener) {
        this.selectListener = listener;
    }

    TlcyRecycleView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(TlcyRecycleView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only the image is bound; names are not shown, but selectByName still matches on them.
     */
    @Override
    public void bindItem(ItemViewHolder holder, CategoryCpResult.RecommendModel item) {
        ((KaraokeImageView) holder.findCachedView(R.id.rv_recommend_icon)).loadImage(item.getImage(), R.drawable.rank_noload_pic);
    }

    /**
     * Picks the first item in list order whose name appears in the text and passes its index with
     * a null view. The result is true even when no click listener is set, and false for a null or
     * empty list.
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


    public interface RecommendSelectListener {
        void onItemSelected(boolean isSelected, int position);
    }
}
