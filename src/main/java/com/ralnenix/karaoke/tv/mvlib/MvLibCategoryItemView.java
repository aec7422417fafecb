/*
 * Shows one MV library category as a focusable grid tile: a network image fills the tile, a tinted
 * strip at the top holds a one-line title, and a focus frame appears only while the tile is
 * selected. bindData and bindCategory fill the tile from a MvLibCategoryModel, and itemType
 * decides which of the model's image URLs is loaded. updateFocusBackground switches the frame, the
 * strip tint and the title marquee together, so the selected and unselected looks always change as
 * one.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.impls.ui.widget.NetImageWidget;
import com.ralnenix.karaoke.tv.ui.widget.ScaledItemWidget;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

public class MvLibCategoryItemView extends ScaledItemWidget {
    NetImageWidget imageView;
    TextWidget titleView;
    /**
     * Kept for bindCategory, where the value -5 picks a different image URL for song categories.
     */
    int itemType;
    RelativeView focusBackground;
    RelativeView focusOverlay;

    public MvLibCategoryItemView(Context context, int width, int height, int itemType) {
        super(context, width, height);
        this.itemType = itemType;
        this.setBringToFrontOnFocus(false);
        // Builds the children here, so imageView, titleView and both focus views exist once the
        // constructor returns.
        initSize(context, width, height);

    }

    @Override
    protected void initSize(Context context, int width, int height) {
        setBackgroundRes(R.drawable.karaoke_tv_focus_tm);
        imageView = new NetImageWidget(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBounds(0, 0, width, height);
        imageView.setBackgroundRes(R.drawable.star_noloed_pic);
        this.addChild(imageView);
        focusBackground = new RelativeView(context);
        focusBackground.setBounds(0, 0, width, height);
        focusBackground.setRotation(12);
        // Hidden until updateFocusBackground(true) shows it.
        focusBackground.setVisibleOrGone(false);
        focusBackground.setBackgroundRes(R.drawable.star_focus);
        this.addChild(focusBackground);

        focusOverlay = new RelativeView(context);
        focusOverlay.setBounds(0, 0, width, 56);
        focusOverlay.setRotation(12);
        // Starts with the same tint that updateFocusBackground(false) sets again, so a new tile
        // looks unselected.
        focusOverlay.setBackgroundColor(Integer.MIN_VALUE);
        this.addChild(focusOverlay);

        titleView = new TextWidget(context);
        titleView.setPosition(width, 56);
        titleView.setMaxWidth3(100);
        titleView.setSingleLineOnly();
        titleView.setRotation(13);
        // The marquee only scrolls once updateFocusBackground turns it on; until then the long
        // title stays still.
        titleView.setEllipsize2(TextUtils.TruncateAt.MARQUEE);
        titleView.setGravityTextSizeAndColor(Gravity.CENTER, 36, -1);
        // The title belongs to the tinted strip, not directly to the tile.
        focusOverlay.attachTo(titleView);
    }

    public void bindCategory(MvLibCategoryModel category) {
        // Calls the parent's bindData, not this class's override, so there is no loop back into
        // bindCategory.
        super.bindData(category);
        titleView.setText2(category.name);
        // Only a song-type category on a tile built with itemType -5 uses pictureUrl; a song
        // category with itemType 0 or any other child type uses image. Both fall back to
        // star_noloed_pic.
        if (category.childType() == MvLibCategoryModel.CategoryChildType.song && itemType == -5) {
            imageView.setImage(category.pictureUrl, R.drawable.star_noloed_pic);
        } else {
            imageView.setImage(category.image, R.drawable.star_noloed_pic);
        }
    }

    @Override
    public void updateFocusBackground(boolean selected) {
        if (selected) {
            focusBackground.setVisibleOrGone(true);
            focusOverlay.setBackgroundColor(0);
            titleView.setMarqueeEnabled(true);
        } else {
            titleView.setMarqueeEnabled(false);
            focusOverlay.setBackgroundColor(Integer.MIN_VALUE);
            focusBackground.setVisibleOrGone(false);
        }
    }

    @Override
    public void bindData(Object data) {
        // Any data that is not a MvLibCategoryModel throws ClassCastException here.
        bindCategory((MvLibCategoryModel) data);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
    }
}
