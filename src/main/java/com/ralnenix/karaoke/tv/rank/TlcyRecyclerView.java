/*
 * A RecyclerView that, with animation on, raises a child by changing only the drawing order
 * instead of moving it in the child list. Layout positions stay fixed while the raised child is
 * painted over its neighbours.
 */
package com.ralnenix.karaoke.tv.rank;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class TlcyRecyclerView extends RecyclerView {

    protected boolean animationEnabled = false;
    /**
     * The child drawn last while animation is on. It starts at 0, so the first child is painted on
     * top until another one is brought forward.
     */
    protected int frontChildIndex;

    public TlcyRecyclerView(Context context) {
        this(context, null);
    }

    public TlcyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TlcyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bringChildToFront(View child) {
        if (animationEnabled) {
            frontChildIndex = indexOfChild(child);
            if (frontChildIndex != -1) {
                postInvalidate();
            }
        } else {
            super.bringChildToFront(child);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Swaps the front child with the last drawing slot. Example: with 5 children and front
        // child 1, slot 4 draws child 1 and slot 1 draws child 4.
        if (animationEnabled) {
            if (frontChildIndex != -1 && frontChildIndex < childCount) {
                if (i == childCount - 1) {
                    return frontChildIndex;
                } else if (i == frontChildIndex) {
                    return childCount - 1;
                }
            }
        } else {
            return super.getChildDrawingOrder(childCount, i);
        }
        return i;
    }

    /**
     * 设置是否开启动画
     *
     * @param isAnimation
     */
    public void setAnimation(boolean isAnimation) {
        animationEnabled = isAnimation;
        setChildrenDrawingOrderEnabled(true);
    }
}
