package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import me.lxw.dtl.view.ScreenAdapter;

public class CustomVScrollView extends ScrollView {
    /**
     * Extra pixels scrolled past a focused child, so some content beyond it stays visible. It
     * defaults to none.
     */
    int scrollMoreDistance = ScreenAdapter.scaleInt(0);

    public CustomVScrollView(Context context) {
        super(context);
    }

    public CustomVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Same rules as the framework ScrollView for bringing a rect on screen, plus
     * scrollMoreDistance on the "whole rect fits" paths. The end clamps still apply, so the extra
     * space never scrolls past the content.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        int dScrollY = 0;

        if (getChildCount() == 0) return dScrollY;

        int height = getHeight();
        int screenTop = getScrollY();
        int screenBottom = screenTop + height;

        int fadingEdge = getVerticalFadingEdgeLength();

        // leave room for top fading edge as long as rect isn't at very top
        if (rect.top > 0) {
            screenTop += fadingEdge;
        }

        // leave room for bottom fading edge as long as rect isn't at very bottom
        if (rect.bottom < getChildAt(0).getHeight()) {
            screenBottom -= fadingEdge;
        }

        int scrollYDelta = 0;

        if (rect.bottom > screenBottom && rect.top > screenTop) {
            // need to move down to get it in view: move down just enough so
            // that the entire rectangle is in view (or at least the first
            // screen size chunk).

            if (rect.height() > height) {
                // just enough to get screen size chunk on
                scrollYDelta += (rect.top - screenTop);
            } else {
                // get entire rect at bottom of screen
                scrollYDelta += (rect.bottom - screenBottom);
                scrollYDelta += scrollMoreDistance;
            }

            // make sure we aren't scrolling beyond the end of our content
            int bottom = getChildAt(0).getBottom();
            int distanceToBottom = bottom - screenBottom;
            scrollYDelta = Math.min(scrollYDelta, distanceToBottom);

        } else if (rect.top < screenTop && rect.bottom < screenBottom) {
            // need to move up to get it in view: move up just enough so that
            // entire rectangle is in view (or at least the first screen
            // size chunk of it).

            if (rect.height() > height) {
                // screen size chunk
                scrollYDelta -= (screenBottom - rect.bottom);
            } else {
                // entire rect at top
                scrollYDelta -= (screenTop - rect.top);
                scrollYDelta -= scrollMoreDistance;
            }

            // make sure we aren't scrolling any further than the top our content
            scrollYDelta = Math.max(scrollYDelta, -getScrollY());
        }
        return scrollYDelta;
    }

    float touchDownY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept;
        // The move direction is measured from the last ACTION_DOWN point, not from the previous
        // move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float moveY = ev.getY();
            float move = moveY - touchDownY;
            // Dragging down while already at the top, or up while at the bottom, is not
            // intercepted. The gesture stays with the child views.
            if (move > 0) {
                //向下滑动
                if (getScrollY() == 0) {
                    return false;
                }
            } else if (move < 0) {
                //向上滑动
                if (getChildAt(0).getHeight() - getHeight() == getScrollY()) {
                    return false;
                }
            }
        }
        intercept = super.onInterceptTouchEvent(ev);
        return intercept;
    }

    public void setScrollMoreDistance(int scrollMoreDistance) {
        this.scrollMoreDistance = scrollMoreDistance;
    }
}
