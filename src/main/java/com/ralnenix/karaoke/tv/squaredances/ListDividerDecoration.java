/*
 * Draws a divider from the theme's listDivider drawable after each visible RecyclerView child:
 * below the child in vertical lists and to its right in horizontal ones. The constructor reads the
 * drawable and stores the orientation. onDraw then chooses drawVertical or drawHorizontal, and
 * getItemOffsets reserves space around the items.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Added as the top offset of every item except position 0. No method here assigns it, so it
     * holds 0.
     */
    private int topPadding;
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;

    private int mOrientation;

    public ListDividerDecoration(Context context, int orientation) {
        super();
        //取得系统定义的分割线drawable
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The TypedArray is a pooled object, so it is recycled right after the drawable is read
        // and must not be used afterwards.
        a.recycle();
        //设置方向
        setOrientation(orientation);
    }


    public void setOrientation(int orientation) {
        // Any value other than HORIZONTAL or VERTICAL is ignored and mOrientation is left
        // unchanged. If it was never set it is 0, which equals HORIZONTAL.
        if (orientation != LinearLayout.HORIZONTAL && orientation != LinearLayout.VERTICAL) {
            return;
        }
        mOrientation = orientation;
    }





    public void drawVertical(Canvas c, RecyclerView parent) {
        // The divider spans the parent's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            new RecyclerView(parent.getContext());
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Each divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height. For example, a child ending at 200 with a bottom margin
            // of 4 and a 2px divider gets top 204 and bottom 206.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The divider starts past the child's right edge plus its right margin and is as wide
            // as the drawable's intrinsic width. It spans the parent's height inside its padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // This older overload reserves room equal to the divider size, below each item when
        // vertical and to the right when horizontal.
        if (mOrientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // The first adapter position gets no offset, and every other item is pushed down by
        // topPadding.
        int position = parent.getChildPosition(view);
        if (position == 0) {
            return;
        }
        outRect.top = topPadding;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        //绘制
        if (mOrientation == LinearLayout.VERTICAL) {
            // ItemDecoration.onDraw runs before the children are drawn, so the dividers sit
            // underneath the item content.
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
