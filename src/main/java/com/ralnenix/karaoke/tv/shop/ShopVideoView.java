/*
 * A VideoView that measures to exactly the width and height sizes in its measure specs, never the
 * video's own size or aspect ratio, so with match_parent the picture stretches to fill its whole
 * area.
 */
package com.ralnenix.karaoke.tv.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * 宽高都是match_parent，适合只做铺满效果
 */
public class ShopVideoView extends VideoView {
    public ShopVideoView(Context context) {
        super(context);
    }

    public ShopVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

    }
}
