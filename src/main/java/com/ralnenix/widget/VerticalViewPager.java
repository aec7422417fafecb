package com.ralnenix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * ViewPager whose pages are stacked top to bottom: pages slide vertically, a vertical swipe turns
 * the page, and DPAD UP/DOWN turn it when focus cannot move further inside the current page.
 * LEFT/RIGHT are left to normal focus search so focus can leave the pager sideways.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Same as setCurrentItem(item, smoothScroll).
     */
    public void setCurrentPage(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    /**
     * Same as setCurrentItem(item, smoothScroll).
     */
    public void moveToItem(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            return pageScroll(keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : View.FOCUS_DOWN);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        }
        return super.executeKeyEvent(event);
    }

    /**
     * Turns one page up or down unless focus can still move that way inside the current page.
     */
    private boolean pageScroll(int direction) {
        View focused = findFocus();
        View page = focused == null ? null : pageOf(focused);
        if (page != null && FocusFinder.getInstance().findNextFocus(
                (android.view.ViewGroup) page, focused, direction) != null) {
            return false;
        }
        if (getAdapter() == null) {
            return false;
        }
        int target = getCurrentItem() + (direction == View.FOCUS_UP ? -1 : 1);
        if (target < 0 || target >= getAdapter().getCount()) {
            return false;
        }
        setCurrentItem(target, true);
        return true;
    }

    /** The direct child of this pager that holds the view, when that child is a group. */
    private View pageOf(View view) {
        View child = view;
        ViewParent parent = view.getParent();
        while (parent != null && parent != this) {
            if (!(parent instanceof View)) {
                return null;
            }
            child = (View) parent;
            parent = parent.getParent();
        }
        return parent == this && child instanceof android.view.ViewGroup ? child : null;
    }

    /** Swaps the touch axes so that a vertical drag drives the horizontal pager. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    /** Cancels the horizontal slide and moves each page vertically by its offset instead. */
    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0);
            } else {
                page.setAlpha(1);
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        }
    }
}
