/*
 * Shows video categories as tiles with a cover image, a marquee name and an optional fee badge.
 * bind picks the badge from the model's onlineFee and the matching SystemOffConfig switch.
 * setItemFocused records the position that last changed focus, animates the tile and swaps its
 * frame background. clickCategoryByName lets a free-text key fire the registered click listener
 * for the first category whose name the key contains.
 */
package com.ralnenix.karaoke.tv.dance.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.widget.MarqueeTextView;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;

import java.util.ArrayList;

public class VideoCategoryAdapter extends AnimatedListAdapter<VideoCategoryModel> {

    /**
     * Written on every focus change, including focus loss, so it holds the last tile that gained
     * or lost focus; it is 0 until the first change.
     */
    private int selectedPosition;

    /**
     * The only receiver for clickCategoryByName; while it is null, that method clicks nothing and
     * returns false.
     */
    AdapterView.OnItemClickListener itemClickListener;

    public VideoCategoryAdapter() {
        super(R.layout.item_dance_gv);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new VideoCategoryViewHolder(itemView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    class VideoCategoryViewHolder extends ViewHolder {

        ImageView feeIcon;
        ImageView coverImage;
        MarqueeTextView nameText;
        FrameLayout frameLayout;

        public VideoCategoryViewHolder(View view) {
            super(view);
            feeIcon = (ImageView) view.findViewById(R.id.iv_image);
            coverImage = (ImageView) view.findViewById(R.id.iv_item_recommend_icon);
            frameLayout=(FrameLayout) view.findViewById(R.id.music_frame);
            nameText = (MarqueeTextView) view.findViewById(R.id.tv_item_recommend_name);
        }

        @Override
        public void bind(VideoCategoryModel data) {
            super.bind(data);
            // onlineFee picks the badge: -1 is VIP, 0 is free, above 0 is paid, and -2 hides it.
            // Other negatives, such as -3, match no branch and leave the badge's image and
            // visibility as they were before this bind.
            if (data.onlineFee == -1) {
                // VIP
                if (SystemOffConfig.getInstance().isTvVipTipsShown()) {
                    feeIcon.setImageResource(R.drawable.huiyuan);
                    feeIcon.setVisibility(View.VISIBLE);
                } else {
                    feeIcon.setVisibility(View.GONE);
                }
            } else if (data.onlineFee == 0) {
                // 免费
                if (SystemOffConfig.getInstance().isTvFreeTipsShown()) {
                    feeIcon.setImageResource(R.drawable.mianfei);
                    feeIcon.setVisibility(View.VISIBLE);
                } else {
                    feeIcon.setVisibility(View.GONE);
                }
            } else if (data.onlineFee > 0) {
                // 付费
                if (SystemOffConfig.getInstance().isTvPayTipsShown()) {
                    feeIcon.setImageResource(R.drawable.fufei);
                    feeIcon.setVisibility(View.VISIBLE);
                } else {
                    feeIcon.setVisibility(View.GONE);
                }
            } else if (data.onlineFee == -2) {
                feeIcon.setVisibility(View.GONE);
            }
            // Universal Image Loader fills the cover asynchronously from imageUrl.
            ImageLoader.getInstance().displayImage(data.imageUrl, coverImage);
            nameText.setText(data.categoryName);
        }
    }

    @Override
    public void setItemFocused(boolean hasFocus, View itemView) {
        super.setItemFocused(hasFocus, itemView);
        VideoCategoryViewHolder holder = (VideoCategoryViewHolder) itemView.getTag();
        // holder.position is the tile's list index.
        selectedPosition = holder.position;
        holder.animateSelection(itemView, hasFocus);
        // The focused tile gets the yellow selection shape, and the others get a transparent
        // background.
        holder.frameLayout.setBackgroundResource((hasFocus?R.drawable.shape_dialog_select_yellow:R.color.transparent));
        // The name is kept unselected whether or not the tile has focus.
        holder.nameText.setSelected(false);
    }

    /**
     * Fires the listener for the first category, in list order, whose name occurs inside namekey.
     * For example, the key "open square dance" matches a category named "square dance". Because
     * any string contains "", an empty categoryName matches every key. The listener receives null
     * parent and view, position i and id 0, and the method returns true only when it was called.
     */
    public boolean clickCategoryByName(String namekey){
        ArrayList<VideoCategoryModel> categoryModels=getItems();
        boolean clickSuccess=false;
        if(categoryModels!=null && categoryModels.size()>0){
            for(int i=0;i<categoryModels.size();i++){
                VideoCategoryModel categoryModel=categoryModels.get(i);
                // With no listener, the loop runs to the end without a click, and the method
                // returns false.
                if(namekey.contains(categoryModel.categoryName) && itemClickListener!=null){
                    clickSuccess=true;
                    itemClickListener.onItemClick(null, null, i, 0);
                    break;
                }
            }
        }
        return clickSuccess;
    }
}
