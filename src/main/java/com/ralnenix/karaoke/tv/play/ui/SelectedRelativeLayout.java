/*
 * Draws a focus frame over a RelativeLayout whenever it or any child holds focus. The border is
 * drawn after the children so it sits on top of them, and it is stretched outward by the
 * drawable's own padding.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;

/**
 * 获得焦点时绘制边框的相对布局容器
 */

public class SelectedRelativeLayout extends RelativeLayout {
    /**
     * Reused for every draw and refilled from the drawable each time.
     */
    private Rect padding = new Rect();

    private Drawable borderDrawable = getResources().getDrawable(R.drawable.border_color);

    public SelectedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (hasFocus() && borderDrawable != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            borderDrawable.getPadding(padding);

            // Bounds extend past the view by the padding on each side, e.g. a 200x100 layout with
            // 10 px padding gives -10,-10 to 210,110.
            borderDrawable.setBounds(-padding.left, -padding.top, width + padding.right, height
                    + padding.bottom);
            borderDrawable.draw(canvas);
        }
    }
}
