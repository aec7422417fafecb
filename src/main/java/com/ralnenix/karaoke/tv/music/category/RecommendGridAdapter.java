/*
 * Shows category models as grid items with an image and a scrolling name, styles the focused item,
 * and hands item key events to an outside key listener. The view holder looks up its views once
 * and binds image and name. setItemFocused and onItemKey both read that holder from the item
 * view's tag. selectByName turns a text match into an item click on the listener.
 */
package com.ralnenix.karaoke.tv.music.category;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.MarqueeTextView;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;

/**
 * Package：com.ralnenix.karaoke.tv.music.category
 * Describe:推荐歌手适配器
 */
public class RecommendGridAdapter extends AnimatedListAdapter<MvLibCategoryModel> {

    public RecommendGridAdapter() {
        super(R.layout.item_recommend_gv);
    }

    /**
     * setItemFocused and onItemKey cast the view tag to this holder type, so holders must be made
     * here.
     */
    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new RecommendViewHolder(itemView);
    }

    //item的点击事件
    AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives each item key event with the holder's position; its return value becomes the
     * adapter's answer.
     */
    public interface RecommendKeyListener {
        boolean onItemKey(View view, int keyCode, KeyEvent keyEvent, int position);
    }

    private RecommendKeyListener keyListener;

    public void setKeyListener(RecommendKeyListener listener) {
        keyListener = listener;
    }

    @Override
    public void setItemFocused(boolean isFocused, View view) {
        super.setItemFocused(isFocused, view);
        // The base call always runs, but the styling below only runs when a view is given.
        if (view != null) {
            RecommendViewHolder holder = (RecommendViewHolder) view.getTag();
            // Focused: yellow shape cover, and a white name that is told it has focus. Unfocused:
            // default shape and a light gray name.
            holder.focusCover.setBackgroundResource(isFocused ? R.drawable.shape_dialog_select_yellow : R.drawable.shape_default);
            holder.nameView.setHasFocused(isFocused);
            holder.nameView.setTextColor(isFocused ? 0xffffffff : 0xffd2d2d2);
            holder.animateSelection(view, isFocused);
        }
    }


    @Override
    public boolean onItemKey(View view, KeyEvent event) {
        RecommendViewHolder holder = (RecommendViewHolder) view.getTag();
        // When a key listener is set, it fully replaces the base key handling.
        if (keyListener != null) {
            return keyListener.onItemKey(view, event.getKeyCode(), event, holder.position);
        }
        return super.onItemKey(view, event);
    }

    class RecommendViewHolder extends AnimatedListAdapter<MvLibCategoryModel>.ViewHolder {
        KaraokeImageView imageView;
        MarqueeTextView nameView;
        View focusCover;

        private RecommendViewHolder(View view) {
            super(view);
            imageView = (KaraokeImageView) view.findViewById(R.id.iv_item_recommend_icon);
            nameView = (MarqueeTextView) view.findViewById(R.id.tv_item_recommend_name);
            focusCover = view.findViewById(R.id.focus_cover);
        }

        @Override
        public void bind(MvLibCategoryModel item) {
            super.bind(item);
            imageView.loadImageWithOptions(item.image, R.drawable.rank_noload_pic,325, 325);
            nameView.setText(item.name);

        }

    }

    /**
     * The first item in list order whose name is contained in the text wins, and its index goes to
     * the listener with a null parent and view and an id of 0. Returns true on any match, even
     * without a listener.
     */
    public boolean selectByName(String string) {
        if (items != null && items.size() > 0) {
            for (int index = 0; index < items.size(); index++) {
                if (string.contains(items.get(index).name)) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, null, index, 0);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
