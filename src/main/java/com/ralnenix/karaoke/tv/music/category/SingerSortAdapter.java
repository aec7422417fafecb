/*
 * Shows category models as singer-sort items with an image and a name, animates and highlights the
 * focused item, and forwards item key events to an outside listener with the item's position. The
 * holder finds its image and name views once and fills them on bind. Focus and key handling read
 * the holder back from the item view's tag. selectByName matches text to an item name and reports
 * the index as an item click.
 */
package com.ralnenix.karaoke.tv.music.category;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;

/**
 * Java文件描述：歌手分类首页列表适配器
 */
public class SingerSortAdapter extends AnimatedListAdapter<MvLibCategoryModel> {

    public SingerSortAdapter() {
        super(R.layout.item_container_singer_sort);
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new SingerSortViewHolder(itemView);
    }

    //item的点击事件
    AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Gets the key code, event and holder position for each item key; its return value becomes the
     * adapter's result.
     */
    public interface SingerSortKeyListener {
        boolean onItemKey(View view, int keyCode, KeyEvent keyEvent, int position);
    }

    /**
     * Protected, so subclasses can read or replace it.
     */
    protected SingerSortKeyListener keyListener;

    public void setKeyListener(SingerSortKeyListener listener) {
        keyListener = listener;
    }

    @Override
    public void setItemFocused(boolean isFocused, View view) {
        super.setItemFocused(isFocused, view);
        SingerSortViewHolder holder = (SingerSortViewHolder) view.getTag();
        holder.animateSelection(view, isFocused);
        // The highlight is the whole item view's background: yellow shape on focus, transparent
        // color otherwise.
        view.setBackgroundResource(isFocused ? R.drawable.shape_dialog_select_yellow : R.color.transparent);
    }

    @Override
    public boolean onItemKey(View view, KeyEvent event) {
        // Logs every key event that reaches an item, whether or not a listener handles it.
        Logger.log("----onKeyEvent--");
        SingerSortViewHolder holder = (SingerSortViewHolder) view.getTag();
        // A set listener fully replaces the base key handling.
        if (keyListener != null) {
            return keyListener.onItemKey(view, event.getKeyCode(), event, holder.position);
        }
        return super.onItemKey(view, event);
    }

    class SingerSortViewHolder extends AnimatedListAdapter<MvLibCategoryModel>.ViewHolder {
        KaraokeImageView imageView;
        TextView nameView;

        public SingerSortViewHolder(View view) {
            super(view);
            imageView = (KaraokeImageView) view.findViewById(R.id.img_recommd);
            nameView = (TextView) view.findViewById(R.id.name);
        }

        @Override
        public void bind(MvLibCategoryModel item) {
            super.bind(item);
            imageView.loadImage(item.image, R.drawable.rank_noload_pic);
            nameView.setText(item.name);
        }

    }

    /**
     * Scans in list order, and the first item whose name is contained in the text is reported with
     * a null parent and view and an id of 0. Returns true on a match even if no listener is set,
     * and false for a null or empty list.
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
