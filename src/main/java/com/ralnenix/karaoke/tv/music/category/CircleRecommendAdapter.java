/*
 * Shows category models as circular icon items on the animated list adapter, with a view holder
 * that looks up its icon, name and focus cover once and fills them on bind. Focus changes animate
 * the item and swap the cover between a red circle and a transparent color. selectByName maps text
 * to an item index and reports it through an AdapterView item click listener.
 */
package com.ralnenix.karaoke.tv.music.category;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.ui.widget.CircleImageView;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;

import java.util.ArrayList;

/**
 * Java文件描述：圆形图标样歌手分类适配器
 */
public class CircleRecommendAdapter extends AnimatedListAdapter<MvLibCategoryModel> {

    private AdapterView.OnItemClickListener itemClickListener;

    public CircleRecommendAdapter() {
        super(R.layout.item_recommend_circle);
    }


    /**
     * setItemFocused casts the view tag to this holder type, so holders must come from here.
     */
    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new CircleViewHolder(itemView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void setItemFocused(boolean isFocused, View view) {
        super.setItemFocused(isFocused, view);
        CircleViewHolder viewHolder = (CircleViewHolder) view.getTag();
        viewHolder.animateSelection(view, isFocused);
        viewHolder.focusCover.setBackgroundResource(isFocused ? R.drawable.shape_circle_select_red : R.color.transparent);
    }

    /**
     * Finds the first item in list order whose name is contained in text and reports its index
     * with a null parent and view and an id of 0. Returns true on a match even without a listener,
     * false for a null or empty list.
     */
    public boolean selectByName(String text) {
        ArrayList<MvLibCategoryModel> ituems = getItems();
        if (ituems != null && ituems.size() > 0) {
            for (int i = 0; i < ituems.size(); i++) {
                if (text.contains(ituems.get(i).name)) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, null, i, 0);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    class CircleViewHolder extends AnimatedListAdapter<MvLibCategoryModel>.ViewHolder {
        CircleImageView imageView;
        TextView nameView;

        View focusCover;

        /**
         * Views are looked up once here, so bind and focus changes reuse them without searching
         * the layout again.
         */
        public CircleViewHolder(View view) {
            super(view);
            imageView = (CircleImageView) view.findViewById(R.id.iv_item_recommend_icon);
            nameView = (TextView) view.findViewById(R.id.tv_item_recommend_name);
            focusCover = view.findViewById(R.id.focus_cover);
        }

        @Override
        public void bind(MvLibCategoryModel item) {
            super.bind(item);
            imageView.loadImage(item.image, R.drawable.rank_noload_pic);
            nameView.setText(item.name);
        }

    }
}
