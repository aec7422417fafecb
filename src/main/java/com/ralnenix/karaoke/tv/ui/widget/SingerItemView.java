/*
 * Wraps one MvLibCategoryItemView in a RelativeLayout so it can be placed from XML, with the image
 * size taken from the songeritem attributes. Focus highlighting and category data pass straight
 * through to the wrapped item view.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.mvlib.MvLibCategoryItemView;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import me.lxw.dtl.view.ScreenAdapter;

public class SingerItemView extends RelativeLayout {
    MvLibCategoryItemView contentView;

    public SingerItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public SingerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SingerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);

    }

    /**
     * The default is 260 by 260 after ScreenAdapter.scaleInt. When attributes are present, the XML
     * dimensions, or those already scaled defaults, go through ScreenAdapter.scale again. The item
     * view's constructor takes height before width.
     */
    private void initView(Context context, AttributeSet attrs) {

        float imageWidth = ScreenAdapter.scaleInt(260);
        float imageHeight = ScreenAdapter.scaleInt(260);
        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs,
                    R.styleable.songeritem);
            imageWidth = typeArray
                    .getDimension(R.styleable.songeritem_image_width, imageWidth);
            imageHeight = typeArray
                    .getDimension(R.styleable.songeritem_image_height, imageHeight);
            typeArray.recycle();
            imageWidth = ScreenAdapter.scale(imageWidth);
            imageHeight = ScreenAdapter.scale(imageHeight);
        }
        contentView = new MvLibCategoryItemView(context, (int) imageHeight, (int) imageWidth, 1);
        addView(contentView.getView2());

    }

    public void setFocusState(boolean hasFocus) {
        if (contentView != null) {
            contentView.updateFocusBackground(hasFocus);

        }
    }

    public MvLibCategoryItemView getView() {
        return contentView;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Null models are ignored, so the item view keeps the category it last showed.
     */
    public void setData(MvLibCategoryModel model) {
        if (model != null) {
            if (contentView != null) {
                contentView.bindCategory(model);
            }

        }
    }
}
