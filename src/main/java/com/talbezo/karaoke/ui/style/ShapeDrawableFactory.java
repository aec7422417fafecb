package com.talbezo.karaoke.ui.style;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.talbezo.karaoke.util.ScreenUtils;

/**
 * drawable 构造工厂。
 */

public class ShapeDrawableFactory {

    /**
     * 创建圆角矩形
     *
     * @param rectAndsolidColor 矩形填充颜色
     * @param strokeWidth       矩形边框粗细 单位 dp
     * @param strokeColor       矩形边框填充颜色
     * @param radius            变角圆角半径 单位 dp
     */
    public static GradientDrawable createRoundedDrawable(Context context, int rectAndsolidColor, int strokeWidth, int strokeColor, int radius) {

        // Both sizes go through ScreenUtils.scaleWidth, so they follow screen-width scaling like
        // the other sizes.
        int strokeWidthPxs = ScreenUtils.scaleWidth(context, strokeWidth);
        int radiusPxs = ScreenUtils.scaleWidth(context, radius);

        GradientDrawable drawable = new GradientDrawable();
        //设置背景色
        drawable.setColor(rectAndsolidColor);

        drawable.setStroke(strokeWidthPxs, strokeColor); // 设置边框
        // The same radius is used for all four corners.
        drawable.setCornerRadius(radiusPxs);//设置圆角弧度

        return drawable;
    }

}
