/*
 * Shows category models as circular icon items, restyles an item on focus, and counts held left
 * presses so that a long left hold can page away. handleKey keeps pressCount up to date from key
 * events, and isPressLimitReached reads it. The paging listener's onOverscroll fires once the
 * count is high enough. selectByName matches text against item names and fires the item click
 * listener.
 */
package com.ralnenix.karaoke.tv.music.category;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.ui.widget.CircleImageView;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.FocusableListAdapter;
import com.ralnenix.widget.TlcyRecycleView;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import java.util.ArrayList;

/**
 * Package：com.ralnenix.karaoke.tv.music.category
 * Describe:圆形图标样歌手分类适配器
 */
public class CirclePagingAdapter extends FocusableListAdapter<MvLibCategoryModel> {

    /**
     * Gets the item index chosen by selectByName.
     */
    private TlcyRecycleView.OnItemClickListener itemClickListener;
    /**
     * Told through onOverscroll when left is held long enough; set through the
     * setOnItemClickListener overload that takes a PagingListener.
     */
    private PagingListener pagingListener;

    public CirclePagingAdapter() {
        super(R.layout.item_recommend_circle);
    }

    @Override
    public void onItemFocusChanged(View view, boolean focus) {
        super.onItemFocusChanged(view, focus);
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        holder.animateFocus(view, focus);
        holder.findCachedView(R.id.focus_cover).setBackgroundResource(focus ? R.drawable.shape_circle_select_red : R.color.transparent);
    }

    public void setOnItemClickListener(PagingListener listener) {
        this.pagingListener = listener;
    }

    public void setOnItemClickListener(TlcyRecycleView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void bindItem(ItemViewHolder holder, MvLibCategoryModel item) {
        if (item.getTag() != null && item.getTag().equals("all")) {
            ((CircleImageView) holder.findCachedView(R.id.iv_item_recommend_icon)).setImageResource(R.drawable.icon_all_singer);
            ((TextView) holder.findCachedView(R.id.tv_item_recommend_name)).setText("");
        } else {
            ((CircleImageView) holder.findCachedView(R.id.iv_item_recommend_icon)).loadImage(item.image, R.drawable.rank_noload_pic);
            ((TextView) holder.findCachedView(R.id.tv_item_recommend_name)).setText(item.name);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Number of left ACTION_DOWN events since the last left release or any other key; key repeat
     * while left is held keeps raising it.
     */
    private int pressCount = 0;

    //连续按左键达到次数后回调
    public interface PagingListener {
        void onOverscroll();
    }

    /**
     * True from the 16th left press in a row until left is released or another key comes.
     */
    public boolean isPressLimitReached() {
        return pressCount > 15;
    }

    @Override
    public boolean handleKey(View view, int position, KeyEvent event, ItemViewHolder holder) {
        //最后一项上按右键时直接消费按键
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && position == items.size() - 1) {
            return true;
        }
        // Trace with the paging listener set: at position 0, the 16th and later presses are
        // consumed. At any other position, presses 16 to 19 go to the base handler, and from the
        // 20th on each press calls onOverscroll and is consumed. Without a listener, presses past
        // 15 away from position 0 fall through to the base handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                pressCount++;
                if (pressCount > 15 && position == 0) {
                    return true;
                } else if (pressCount >= 20) {
                    if (pagingListener != null) {
                        pagingListener.onOverscroll();
                        return true;
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Releasing left starts the count over.
                pressCount = 0;
            }
        } else {
            // Any other key also breaks the run, so only an unbroken left hold reaches the limits.
            pressCount = 0;
        }
        return super.handleKey(view, position, event, holder);
    }

    /**
     * Returns true for the first item, in list order, whose name occurs inside text, and passes
     * its index with a null view. The result is true even if no listener is set; it is false for a
     * null or empty list.
     */
    public boolean selectByName(String text) {
        ArrayList<MvLibCategoryModel> items = getItems();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (text.contains(items.get(i).name)) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick2(null, i);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
