/*
 * RecyclerView tuned for remote-control navigation. Focus changes recompute offsets so that
 * requestChildRectangleOnScreen scrolls the focused child toward the middle, and
 * getChildDrawingOrder draws that child last. When the user moves toward the end, dispatchKeyEvent
 * and, in touch mode, onTouchEvent ask an OnToggleListener for more data; loadMoreEnabled stays
 * false until the listener's callback reports the load finished. Holding the backward key for over
 * three seconds jumps to the first item, and the center or enter key reports the focused item to
 * OnItemClickListener. The layout manager must be a LinearLayoutManager, and an adapter must be
 * set before key events arrive.
 */
package com.ralnenix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import me.lxw.dtl.view.ScreenAdapter;

public class TlcyRecycleView extends RecyclerView
{
    /**
     * When true, requestChildFocus replaces both focus offsets with values that centre the focused
     * child.
     */
    private boolean selectedItemAtCentered = true;
    /**
     * Smallest gap kept between the focused child and the leading padding edge; focusOffsetEnd is
     * the same for the trailing edge.
     */
    private int focusOffset = ScreenAdapter.scaleInt(400);
    private int focusOffsetEnd = ScreenAdapter.scaleInt(400);
    /**
     * Main-axis scroll distance computed by the last requestChildRectangleOnScreen call, reset to
     * -1 once scrolling stops; getBaseline returns it.
     */
    private int baseline = -1;
    /**
     * Distance from the end, in rows, at which an early load-more request fires; 0 turns the early
     * request off.
     */
    int aheadLine = 0;
    /**
     * Cleared when a load-more request is sent and set again by the callback's onFinished, which
     * blocks requests from later events until then.
     */
    boolean loadMoreEnabled = true;
    /**
     * System time of the first backward key-down in a hold, in milliseconds; 0 means no hold is in
     * progress.
     */
    long keyHoldStartTime = 0;

    protected OnToggleListener.ToggleCallback loadMoreCallback;
    protected OnToggleListener loadMoreListener;
    protected OnItemClickListener itemClickListener;

    public TlcyRecycleView(Context context)
    {
        this(context, null);
    }

    public TlcyRecycleView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TlcyRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setFocusable(true);
        // Focus requests on the list go to a child first, and the list itself takes focus only
        // when no child can.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(true);
        setWillNotDraw(true);
        // Needed for getChildDrawingOrder to be consulted.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAheadLine(int aheadLine)
    {
        this.aheadLine = aheadLine;
    }

    @Override
    public boolean isInTouchMode()
    {
        // On API level 19, the list reports touch mode whenever it does not hold focus.
        return Build.VERSION.SDK_INT == 19 ? !hasFocus() || super.isInTouchMode()
                : super.isInTouchMode();
    }

    @Override
    public void onScrollStateChanged(int state)
    {
        if (state == SCROLL_STATE_IDLE)
        {
            // Scrolling has stopped, so no scroll distance is pending.
            baseline = -1;

            // Image loading is paused during any dragging or settling and resumed once the list is
            // idle.
            ImageLoader.getInstance().resume();

        } else
        {
            ImageLoader.getInstance().pause();
        }

        super.onScrollStateChanged(state);
    }

    @Override
    public int getBaseline()
    {
        return baseline;
    }

    private boolean isScrollBlocked(int delta)
    {
        return false;
    }

    /**
     * Casts without a check, so a layout manager that is not a LinearLayoutManager throws
     * ClassCastException here; GridLayoutManager is a subclass and passes.
     */
    private boolean isVertical()
    {
        return ((LinearLayoutManager) getLayoutManager()).getOrientation() == OrientationHelper.VERTICAL;
    }

    private int getFreeHeight()
    {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getFreeWidth()
    {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Index of the focused child, as found by the last getChildDrawingOrder call.
     */
    int focusedChildIndex;

    /**
     * Swaps the focused child with the last drawing slot so it is drawn on top of its neighbours,
     * which matters when it is scaled up. For example, with five children and the focused child at
     * index 1, slot 4 draws child 1 and slot 1 draws child 4; the others keep their order.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i)
    {
        View focused = getFocusedChild();
        if (focused != null)
        {
            focusedChildIndex = indexOfChild(focused);
            if (focusedChildIndex != -1 && focusedChildIndex < childCount)
            {
                if (i == childCount - 1)
                {
                    return focusedChildIndex;
                } else if (i == focusedChildIndex)
                {
                    return childCount - 1;
                }
            }
        }

        return i;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {


        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            View focusedCh = getFocusedChild();
            // Adapter position of the focused child; it is negative when there is none.
            int pos = getChildAdapterPosition(getFocusedChild());
            int itemCount = getAdapter().getItemCount();

            // Forward key along the scroll axis: right in a horizontal list, down in a vertical
            // one.
            if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && !isVertical()) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && isVertical()))
            {
                if (loadMoreEnabled && loadMoreListener != null)
                {
                    // Rows are counted in spans for a grid, and as one item per row otherwise.
                    int columnCount = 1;

                    if (getLayoutManager() instanceof GridLayoutManager)
                    {
                        columnCount = ((GridLayoutManager) getLayoutManager()).getSpanCount();
                    }

                    // Fires only when the remaining count divided by the span count equals
                    // aheadLine exactly. With 40 items, 4 spans and aheadLine 2, positions 29 to
                    // 32 give 11/4 down to 8/4, all 2, and trigger a request; position 33 gives
                    // 7/4 = 1 and does not.
                    if (aheadLine > 0 && (itemCount - pos) / columnCount == aheadLine)
                    {
                        loadMoreEnabled = false;
                        loadMoreListener.onToggle(true, loadMoreCallback);
                    }

                    // Focus is on the last item, so the listener is toggled with false.
                    if (itemCount == pos + 1)
                    {
                        loadMoreEnabled = false;
                        loadMoreListener.onToggle(false, loadMoreCallback);
                    }
                }

            } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && !isVertical()) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && isVertical()))
            {
                // Nothing happens at the first item, and a hold there never starts the timer.
                if (getChildAdapterPosition(getFocusedChild()) != 0)
                {
                    if (keyHoldStartTime == 0)
                    {
                        //首次长按键时，记录时间
                        keyHoldStartTime = System.currentTimeMillis();
                    }

                    //长按键超过3秒时
                    boolean willForward = System.currentTimeMillis() - keyHoldStartTime > 3000;

                    // Key repeats keep arriving while the key is held. Once more than 3000 ms have
                    // passed since the first one, the list jumps to position 0 and consumes the
                    // event.
                    if (willForward)
                    {
                        keyHoldStartTime = 0;
                        scrollToPosition(0);
                        // Focus is requested 10 ms after the jump instead of right away.
                        postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                requestFocus();
                            }
                        }, 10);
                        return true;
                    }
                }
            } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
            {
                if (itemClickListener != null)
                {
                    // With no focused item, the event goes to the default handling instead of the
                    // click listener.
                    if (pos < 0)
                    {
                        return super.dispatchKeyEvent(event);
                    }

                    itemClickListener.onItemClick2(focusedCh, pos - 0);
                    return true;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP)
        {
            if (getChildAdapterPosition(getFocusedChild()) != 0)
            {
            }
            // Any key release ends a hold, so the three-second timer restarts on the next press.
            keyHoldStartTime = 0;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Scrolls so the rectangle sits at least focusOffset inside the leading edge and
     * focusOffsetEnd inside the trailing edge, and records the main-axis distance in baseline.
     * Returns true only when it scrolled.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate)
    {
        final int parentOriginX = getPaddingLeft();
        final int parentOriginY = getPaddingTop();
        final int parentWidth = getWidth() - getPaddingRight();
        final int parentHeight = getHeight() - getPaddingBottom();
        int childLeft = child.getLeft() + rect.left;
        int childTop = child.getTop() + rect.top;
        int childRight = childLeft + rect.width();
        int childBottom = childTop + rect.height();
        // off and vOffset are zero or negative: how far to scroll back so the leading gap is met.
        // offEnd and vOffEnd are zero or positive: how far to scroll forward so the trailing gap
        // is met.
        int off = Math.min(0, childLeft - parentOriginX - focusOffset);
        int vOffset = Math.min(0, childTop - parentOriginY - focusOffset);
        int offEnd = Math.max(0, childRight - parentWidth + focusOffsetEnd);
        int vOffEnd = Math.max(0, childBottom - parentHeight + focusOffsetEnd);
        boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
        boolean canScrollVertical = getLayoutManager().canScrollVertically();
        int dx;

        if (canScrollHorizontal)
        {
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL)
            {
                // In right-to-left layout the trailing-edge offset is checked first, mirroring the
                // left-to-right case.
                dx = offEnd != 0 ? offEnd : Math.max(off, childRight - parentWidth);
            } else
            {
                // A needed backward scroll wins; otherwise the list scrolls forward by offEnd, but
                // never by more than the child's distance from the leading edge. Example: width
                // 1920, no padding, a 300-pixel child and centred offsets of 810. A child at left
                // 1500 gives off 0, offEnd 1800 - 1920 + 810 = 690 and dx = min(1500, 690) = 690,
                // moving its left edge to 810.
                dx = off != 0 ? off : Math.min(childLeft - parentOriginX, offEnd);
            }
        } else
        {
            dx = 0;
        }

        int dy;

        if (canScrollVertical)
        {
            // Same rule as the left-to-right horizontal case, on the vertical axis.
            dy = vOffset != 0 ? vOffset : Math.min(childTop - parentOriginY, vOffEnd);
        } else
        {
            dy = 0;
        }

        int scroll = isVertical() ? dy : dx;

        if (isScrollBlocked(scroll))
        {
            baseline = -1;
            return false;
        } else
        {
            // Only the main-axis value is stored.
            baseline = isVertical() ? dy : dx;
        }

        if (dx != 0 || dy != 0)
        {
            // immediate jumps at once; otherwise the scroll is animated.
            if (immediate)
            {
                scrollBy(dx, dy);
            } else
            {
                smoothScrollBy(dx, dy);
            }
            return true;
        }

        return false;
    }

    /**
     * Before the focus change is passed on, both focus offsets are set to half the free space left
     * beside the child. Example: a free height of 1000 and a 200-pixel child give 400 on both
     * ends, which puts the child in the middle; a child taller than the list gives a negative
     * offset.
     */
    @Override
    public void requestChildFocus(View child, View focused)
    {
        if (child != null)
        {
            if (selectedItemAtCentered)
            {
                this.focusOffset = isVertical() ?
                        (getFreeHeight() - child.getHeight()) : (getFreeWidth() - child.getWidth());
                this.focusOffset = this.focusOffset / 2;
                this.focusOffsetEnd = this.focusOffset;
            }
        }

        super.requestChildFocus(child, focused);
    }

    @Override
    public void onChildAttachedToWindow(View child)
    {
        // Applies only in the app's touch mode and only to children with no click listener, so
        // each reused view gets one listener.
        if (!child.hasOnClickListeners() && AppConfig.touchMode)
        {
            child.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Uses the layout position, while the key path reports the adapter position.
                    int position = getChildLayoutPosition(view);

                    if (itemClickListener != null && position >= 0)
                    {
                        itemClickListener.onItemClick2(view, position - 0);
                    }
                }
            });
        }
    }

    @Override
    public void computeScroll()
    {
        super.computeScroll();
    }

    /**
     * The callback passed with every request sets loadMoreEnabled back to true; until the listener
     * calls onFinished, no request comes from later events.
     */
    public void setLoadMoreListener(OnToggleListener loadMoreListener)
    {
        this.loadMoreCallback = new OnToggleListener.ToggleCallback()
        {
            @Override
            public void onFinished()
            {
                loadMoreEnabled = true;
            }
        };
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Also applies to the children attached right now; children attached later keep their own
     * setting.
     */
    @Override
    public void setFocusable(boolean focusable)
    {
        super.setFocusable(focusable);

        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).setFocusable(focusable);
        }
    }

    public void setSelectedItemAtCentered(boolean value)
    {
        this.selectedItemAtCentered = value;
    }

    /**
     * Coordinate along the scroll axis where the current swipe step started; 0 means none is
     * recorded.
     */
    float touchStartPosition = 0;

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        if (AppConfig.touchMode)
        {
            // Finger lifted, so the next swipe starts fresh.
            if (e.getAction() == MotionEvent.ACTION_UP)
            {
                touchStartPosition = 0;
            } else if (e.getAction() == MotionEvent.ACTION_MOVE && loadMoreEnabled && loadMoreListener != null)
            {
                if (isVertical())
                {
                    if (touchStartPosition == 0)
                    {
                        touchStartPosition = e.getY();
                    }
                } else
                {
                    if (touchStartPosition == 0)
                    {
                        touchStartPosition = e.getX();
                    }
                }

                boolean willLoadMore = false;

                // A move of more than 50 pixels toward smaller coordinates, up or left, counts as
                // one swipe step, and the step restarts from the new point. Example: start 600 and
                // now 540 give a difference of -60, so load-more is checked and the start becomes
                // 540.
                if (isVertical() && e.getY() - touchStartPosition < -50)
                {
                    touchStartPosition = e.getY();
                    willLoadMore = true;

                } else if (!isVertical() && e.getX() - touchStartPosition < -50)
                {
                    touchStartPosition = e.getX();
                    willLoadMore = true;

                }

                if (willLoadMore)
                {
                    // Uses the last visible item in place of the focused one, with the same
                    // aheadLine and last-item rules as the key path.
                    int pos = getLastVisiblePosition();
                    int itemCount = getAdapter().getItemCount();
                    int columnCount = 1;

                    if (getLayoutManager() instanceof GridLayoutManager)
                    {
                        columnCount = ((GridLayoutManager) getLayoutManager()).getSpanCount();
                    }
                    if (aheadLine > 0 && (itemCount - pos) / columnCount == aheadLine)
                    {
                        loadMoreEnabled = false;
                        loadMoreListener.onToggle(true, loadMoreCallback);
                    }
                    if (itemCount == pos + 1)
                    {
                        loadMoreEnabled = false;
                        loadMoreListener.onToggle(false, loadMoreCallback);
                    }
                }
            }

        }

        return super.onTouchEvent(e);
    }

    /**
     * Layout position of the first attached child, or 0 when there are no children.
     */
    public int getFirstVisiblePosition()
    {
        if (getChildCount() != 0)
        {
            return getChildLayoutPosition(getChildAt(0));
        }

        return 0;
    }

    /**
     * Layout position of the last attached child, or 0 when there are no children.
     */
    public int getLastVisiblePosition()
    {
        if (getChildCount() != 0)
        {
            return getChildLayoutPosition(getChildAt(getChildCount() - 1));
        }

        return 0;
    }

    public void setItemClickListener(OnItemClickListener onClickListener)
    {
        itemClickListener = onClickListener;
    }

    public interface OnItemClickListener
    {
        void onItemClick2(View v, int position);
    }

    /**
     * Does nothing in touch mode, or when the item at pos has no attached ItemViewHolder.
     * Otherwise it takes the list out of touch mode with requestFocusFromTouch and then focuses
     * the holder's root view.
     */
    public void setlectFocusItem(int pos)
    {
        if (AppConfig.touchMode)
        {
            return;
        }

        if (findViewHolderForAdapterPosition(pos) instanceof FocusableListAdapter.ItemViewHolder)
        {
            FocusableListAdapter.ItemViewHolder holder = (FocusableListAdapter.ItemViewHolder) findViewHolderForAdapterPosition(pos);

            if (holder != null)
            {
                requestFocusFromTouch();
                holder.rootView.requestFocus();
            }
        }
    }

}
