/*
 * Grid for remote-control and touch use that tracks a focused cell, can draw one child on top, and
 * asks a listener for more data near the end. An internal selection listener marks the selected
 * cell through an AnimatedListAdapter and then forwards to the listener given to
 * setOnItemSelectedListener. Down-key presses, upward touch drags and scrolls reaching the bottom
 * call OnToggleListener.onToggle. They pass true for an early request aheadLine ahead of the end
 * and false at the end itself. canLoadMore then stays false until the callback's onFinished runs,
 * so at most one request is outstanding at a time.
 */
package com.talbezo.karaoke.widget.gridview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import com.talbezo.karaoke.widget.animation.OnToggleListener;

public class TlcyGridView extends GridView {
    /**
     * Index of the child drawn last when animation is on. It starts at 0, so the first child is
     * drawn on top until bringChildToFront sets it.
     */
    protected int reorderedChildIndex;
    protected boolean animationEnabled = false;
    protected boolean focusEnabled = true;
    /**
     * The cell last marked as focused; it is kept while the grid lacks focus so the highlight can
     * return to it.
     */
    protected View focusedView = null;
    OnToggleListener loadMoreListener;
    AdapterView.OnItemSelectedListener userItemSelectedListener;

    /**
     * Distance from the end that triggers the early request, counted in rows for keys and in items
     * for touch; 0 disables it.
     */
    int aheadLine = 0;

    boolean canLoadMore = true;
    boolean scrolling = false;
    float lastTouchY = 0;
    OnToggleListener.ToggleCallback loadMoreCallback;

    public TlcyGridView(Context context) {
        this(context, null);
    }

    public TlcyGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TlcyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListeners();
    }

    private void setupListeners() {
        setFocusableInTouchMode(false);
        // Blocking descendant focus keeps key focus on the grid itself, and the cell highlight is
        // driven through the adapter instead.
        setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);
        // This runs from the constructor while focusEnabled still holds its initializer true, so
        // the selection listener is always installed. setCanFocusMode later affects only key
        // dispatch and focus changes.
        if (focusEnabled) {
            super.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                /*
                 * wrap in valid view checks
				 */
                    if (focusedView != null) {
                        // A view with no parent is no longer in the grid, so it is dropped rather
                        // than unmarked or used to find a position.
                        if (focusedView.getParent() == null)
                            focusedView = null;
                    }
                    if (getAdapter() != null
                            && getAdapter() instanceof AnimatedListAdapter) {
                        // Marking happens only while the grid has focus, but focusedView is
                        // updated either way, so onFocusChanged can highlight the right cell when
                        // focus returns.
                        if (focusedView != null && hasFocus()) {
                            ((AnimatedListAdapter) getAdapter()).setItemFocused(
                                    false, focusedView);
                        }
                        if (hasFocus()) {
                            ((AnimatedListAdapter) getAdapter()).setItemFocused(
                                    true, view);
                        }
                        focusedView = view;
                    }
                    if (userItemSelectedListener != null) {
                        userItemSelectedListener.onItemSelected(parent, view,
                                position, id);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    if (userItemSelectedListener != null) {
                        userItemSelectedListener.onNothingSelected(parent);
                    }
                }
            });
        } else {
            setFocusable(false);
            setFocusableInTouchMode(false);
        }
        // Scroll-based loading is set up only if touch is enabled in AppConfig at construction
        // time.
        if (AppConfig.touchEnabled) {
            super.setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // Fires when the last item becomes visible during a touch scroll or fling, not
                    // when the layout merely shows every item at rest.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount && loadMoreListener != null && canLoadMore && scrolling) {
                        canLoadMore = false;
                        loadMoreListener.onToggle(false, loadMoreCallback);
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // scrolling is true only while the user is dragging or the grid is flinging.
                    if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        scrolling = true;
                    } else {
                        scrolling = false;
                    }
                }
            });
        }

    }

    public void setAheadLine(int aheadLine) {
        this.aheadLine = aheadLine;
    }

    @Override
    public void bringChildToFront(View child) {
        if (animationEnabled) {
            // Under animation, no children are moved; the index is recorded, and
            // getChildDrawingOrder draws that child last, on top.
            reorderedChildIndex = indexOfChild(child);
            if (reorderedChildIndex != -1) {
                postInvalidate();
            }
        } else {
            super.bringChildToFront(child);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // With focus mode off, every key event is swallowed.
        if (!focusEnabled)
            return true;
        // The adapter gets the first chance to handle the key for the selected cell.
        if (getAdapter() instanceof AnimatedListAdapter && getSelectedView() != null &&
                ((AnimatedListAdapter) getAdapter()).onItemKey(getSelectedView(), event)) {
            return true;
        }
        if (canLoadMore && loadMoreListener != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            int selectedIndex = getSelectedItemPosition();
            int count = getCount();
            int columns = getNumColumns();
            // Uses integer division. With 40 items, 5 columns and aheadLine 2, selecting position
            // 30 gives 11 / 5 = 2, which triggers an early request with true.
            if (aheadLine > 0 && (count - selectedIndex + 1) / columns == aheadLine) {
                canLoadMore = false;
                loadMoreListener.onToggle(true, loadMoreCallback);
            }
            // Skipped when the early request just fired. Otherwise, selecting 36 of 40 leaves 4,
            // which is within one row, and requests with false.
            if (canLoadMore && count - selectedIndex <= columns) {
                canLoadMore = false;
                loadMoreListener.onToggle(false, loadMoreCallback);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (animationEnabled) {
            int returnedIndex = 0;
            // Swaps the chosen child with the last drawing slot. With 5 children and index 1, the
            // drawing order is 0, 4, 2, 3, 1.
            if (reorderedChildIndex != -1 && reorderedChildIndex < childCount) {
                if (i == childCount - 1) {
                    returnedIndex = reorderedChildIndex;
                } else {
                    //is this the index of the item we want to be on top?
                    if (i == reorderedChildIndex) {
                        returnedIndex = childCount - 1;
                    } else {
                        returnedIndex = i;
                    }
                }
            } else {
                returnedIndex = i;
            }
            return returnedIndex;
        } else {
            return super.getChildDrawingOrder(childCount, i);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        /*
         * wrap in valid view checks
		 */
        if (focusedView != null) {
            if (focusedView.getParent() == null)
                focusedView = null;
        }
        if (focusEnabled) {
            // Losing focus unmarks the cell but keeps focusedView. Gaining focus reselects that
            // cell's position and marks it again.
            if (!gainFocus) {
                if (getAdapter() != null
                        && getAdapter() instanceof AnimatedListAdapter) {
                    if (focusedView != null) {
                        ((AnimatedListAdapter) getAdapter()).setItemFocused(
                                false, focusedView);
                    }
                }
            } else {
                if (getAdapter() != null
                        && getAdapter() instanceof AnimatedListAdapter) {
                    if (focusedView != null) {
                        setSelection(getPositionForView(focusedView));
                        ((AnimatedListAdapter) getAdapter()).setItemFocused(
                                true, focusedView);
                    }
                }
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (AppConfig.touchEnabled && event.getAction() == MotionEvent.ACTION_DOWN) {
            // ACTION_DOWN only records the start. ACTION_MOVE acts only when the finger moves up,
            // and the reference Y then follows the finger.
            lastTouchY = event.getY();
        } else if (AppConfig.touchEnabled && event.getAction() == MotionEvent.ACTION_MOVE && canLoadMore && loadMoreListener != null) {
            float currentY = event.getY();
            if (currentY - lastTouchY < 0) {
                lastTouchY = currentY;
                int lastItem = getLastVisiblePosition();
                int count = getCount();
                // With 40 items and aheadLine 3, a last visible position of 38 gives 40 - 38 + 1 =
                // 3. That triggers an early request, and the event is not passed to super.
                if (count - lastItem + 1 == aheadLine) {
                    canLoadMore = false;
                    loadMoreListener.onToggle(true, loadMoreCallback);
                    return false;
                }
                count--;
                // After the decrement, the request with false fires once position count minus 1 is
                // visible, such as 39 of 40. Lists of two or fewer items never meet lastItem > 1
                // here.
                if (lastItem > 1 && lastItem >= count) {
                    canLoadMore = false;
                    loadMoreListener.onToggle(false, loadMoreCallback);
                }

            }
        }
        return super.onTouchEvent(event);
    }

    public void setAnimation(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
        // Custom drawing order stays enabled even when animation is turned off;
        // getChildDrawingOrder then defers to super.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setCanFocusMode(boolean focusMode) {
        this.focusEnabled = focusMode;
    }

    public void setLoadMoreListener(OnToggleListener loadMoreListener) {
        // A fresh callback is created on each call. Its onFinished re-enables loading, so the
        // listener must call it after each request or no further requests are made.
        this.loadMoreCallback = new OnToggleListener.ToggleCallback() {
            @Override
            public void onFinished() {
                canLoadMore = true;
            }
        };
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void setOnItemSelectedListener(@Nullable AdapterView.OnItemSelectedListener listener) {
        // Only stores the listener; the internal listener installed at construction forwards
        // selection events to it.
        this.userItemSelectedListener = listener;
    }
}
