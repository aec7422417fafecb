/*
 * A ListView for key and touch navigation that remembers the focused row in selectedView, switches
 * focus state on an AnimatedListAdapter as selection and focus move, and asks an OnToggleListener
 * for more data. Loading is gated by canLoadMore: each trigger clears it, and only the callback
 * built in setLoadMoreListener sets it back, so one request is outstanding at a time. Triggers
 * come from D-pad down in dispatchKeyEvent and, in touch mode, from upward drags in onTouchEvent
 * and from reaching the end in onScroll. A true argument means the position came exactly aheadLine
 * from the end; false means it reached or neared the end. It can also keep one chosen child drawn
 * last instead of reordering children, and setSelection places the target row at a computed
 * offset.
 */
package com.talbezo.karaoke.widget.listview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbezo.karaoke.api.AppConfig;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import me.lxw.dtl.view.MainThreadHandler;

/**
 * 支持焦点管理和加载更多的ListView
 */
public class TlcyListView extends ListView {
    /**
     * Created in setLoadMoreListener and passed on every onToggle call; its onFinished re-arms
     * canLoadMore.
     */
    OnToggleListener.ToggleCallback loadMoreCallback;
    /**
     * 回调加载更多
     */
    OnToggleListener loadMoreController;
    /**
     * 是否启用子项绘制顺序调整
     */
    protected boolean reorderEnabled = false;
    /**
     * 添加 选择变化的监听
     */
    OnItemSelectedListener selectedListener;
    /**
     * 是否能焦点
     */
    private boolean focusEnabled = true;
    /**
     * 需要最后绘制的子项索引
     */
    protected int frontChildIndex;
    /**
     * 行数,默认0行
     */
    int aheadLine = 0;
    /**
     * 是否能继续加载  更多的
     */
    boolean canLoadMore = true;
    /**
     * 选中的view
     */
    View selectedView = null;
    /**
     * 滚动
     */
    boolean scrolling = false;
    /**
     * Set on ACTION_DOWN and cleared by an ACTION_UP that ends below touchY; onScroll loads only
     * while this and scrolling are both true.
     */
    boolean touchActive = false;
    /**
     * 最近一次触摸的Y的坐标
     */
    float touchY = 0;

    public TlcyListView(Context context) {
        this(context, null);
    }


    public TlcyListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TlcyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setupListeners();
    }

    /**
     * focusEnabled is read here during construction, when it still holds its initial true, so
     * calling setCanFocuse later does not remove these listeners; it still gates dispatchKeyEvent,
     * onFocusChanged and requestChildFocus.
     */
    private void setupListeners() {

        this.setFocusableInTouchMode(false);
        if (!this.focusEnabled) {
            this.setFocusable(false);
            this.setFocusable(false);
        } else {
            //设置item被选中的监听
            super.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // A selectedView with no parent has left the list, so its background and any
                    // AnimatedListAdapter holder state are reset and the reference is dropped
                    // before the new row is handled.
                    if (selectedView != null && selectedView.getParent() == null) {
                        selectedView.setBackgroundResource(0);
                        if (selectedView.getTag() != null) {
                            if (selectedView.getTag() instanceof AnimatedListAdapter.ViewHolder) {
                                AnimatedListAdapter.ViewHolder holder = (AnimatedListAdapter.ViewHolder) selectedView.getTag();
                                if (holder != null) {
                                    holder.reset();
                                }

                            }
                        }
                        selectedView = null;
                    }


                    // Focus visuals move only while the list has focus, but selectedView is
                    // updated to the new row either way, and only for an AnimatedListAdapter.
                    if (getAdapter() != null
                            && getAdapter() instanceof AnimatedListAdapter) {
                        if (selectedView != null && hasFocus()) {
                            ((AnimatedListAdapter) getAdapter())
                                    .setItemFocused(false, selectedView);
                        }
                        if (hasFocus()) {
                            ((AnimatedListAdapter) getAdapter())
                                    .setItemFocused(true, view);
                        }
                        selectedView = view;
                    }

                    // Outside listeners are stored by the overridden setOnItemSelectedListener and
                    // forwarded here, so callers cannot replace this internal listener through it.
                    if (selectedListener != null) {
                        selectedListener.onItemSelected(parent, view, position,
                                id);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                    if (selectedListener != null) {
                        selectedListener.onNothingSelected(parent);
                    }

                }

            });

            // 监听 滚动事件
            super.setOnScrollListener(new OnScrollListener() {

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // Scroll-driven loading applies only in touch mode, and only when the last
                    // visible row is the last item; for example, first 10 plus 5 visible reaches
                    // 15 total.
                    if (AppConfig.touchMode) {
                        Logger.log("onTouchEvent-onScrollStateChanged-onScroll---firstVisibleItem=" + firstVisibleItem);
                        Logger.log("onTouchEvent-onScrollStateChanged-onScroll---visibleItemCount=" + visibleItemCount);
                        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                            if (loadMoreController != null && canLoadMore) {
                                // Requires a drag or fling after a touch went down, so onScroll
                                // calls made while idle do not trigger a load.
                                if (scrolling && touchActive) {
                                    canLoadMore = false;
                                    loadMoreController.onToggle(false, loadMoreCallback);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    Logger.log("onTouchEvent-onScrollStateChanged-scrollState=" + scrollState);
                    // Only fling and touch scrolling count as scrolling; the idle state clears it.
                    switch (scrollState) {
                        case SCROLL_STATE_FLING:
                        case SCROLL_STATE_TOUCH_SCROLL:
                            scrolling = true;
                            break;
                        default:
                            scrolling = false;
                            break;
                    }
                }
            });
        }

    }

    /**
     * With reordering on, the child list itself is left unchanged and only the child's index is
     * recorded for getChildDrawingOrder; an index of -1, for a view that is not a child, skips the
     * redraw.
     */
    public void bringChildToFront(View child) {

        if (this.reorderEnabled) {
            this.frontChildIndex = this.indexOfChild(child);
            if (this.frontChildIndex != -1) {
                postInvalidate();
            }

        } else {
            super.bringChildToFront(child);
        }
    }


    /**
     * -不可用的时候 直接拒绝 事件分发的 事件
     * -否则  先交给适配器处理选中项的按键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // A disabled list consumes every key, so neither the list nor its rows react.
        if (!this.focusEnabled) {
            return true;
        } else if (this.getAdapter() instanceof AnimatedListAdapter && getSelectedView() != null &&
                ((AnimatedListAdapter) this.getAdapter()).onItemKey(this.getSelectedView(), event)) {
            return true;
        } else {

            if (canLoadMore) {
                if (loadMoreController != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        int selectedIndex = getSelectedItemPosition();
                        final int itemCount = this.getCount();
                        // Example: with 20 items and selection at 17, 20 - 17 + 1 = 4, so an
                        // aheadLine of 4 fires the early load with true.
                        int visiableAheadCount = itemCount - selectedIndex + 1;

                        if (visiableAheadCount == aheadLine) {
                            canLoadMore = false;
                            loadMoreController.onToggle(true, loadMoreCallback);
                        }
                        // If the early check did not fire, selecting the last row, at index
                        // itemCount - 1, triggers the end-of-list load with false.
                        if (canLoadMore && itemCount == (selectedIndex + 1)) {
                            canLoadMore = false;
                            loadMoreController.onToggle(false, loadMoreCallback);
                        }

                    }
                }
            }


            // The key still reaches ListView after any load trigger, so the selection still moves.
            return super.dispatchKeyEvent(event);
        }

    }

    /**
     * Swaps the front child with the last drawing slot: with 5 children and frontChildIndex 1,
     * slot 4 draws child 1 and slot 1 draws child 4, while the rest keep their order. Before
     * bringChildToFront runs, frontChildIndex is 0, so child 0 is drawn last. An index at or
     * beyond childCount is ignored.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        if (reorderEnabled) {
            if (frontChildIndex == -1 || frontChildIndex >= childCount) {
                return index;
            } else if (index == childCount - 1) {
                return frontChildIndex;
            } else if (index == frontChildIndex) {
                return childCount - 1;
            } else {
                return index;
            }
        } else {
            return super.getChildDrawingOrder(childCount, index);
        }
    }


    /**
     * 这个地方--焦点的变化
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // 可以获取焦点时才处理
        if (this.focusEnabled) {
            // A detached row is dropped first, so no focus call targets a view that has left the
            // list.
            if (selectedView != null && selectedView.getParent() == null) {
                selectedView = null;
            }
            /**
             * 如果 当前的控件的焦点--没有了
             */
            if (!gainFocus) {
                // remove all focus from ui.
                if (this.getAdapter() != null && this.getAdapter() instanceof AnimatedListAdapter && selectedView != null) {
                    ((AnimatedListAdapter) this.getAdapter()).setItemFocused(false, selectedView);
                }

            } else {
                //获取焦点的时候
                if (this.getAdapter() != null && this.getAdapter() instanceof AnimatedListAdapter && selectedView != null) {
                    // On regaining focus, the remembered row is reselected through the overridden
                    // setSelection and its focused look is restored.
                    int idx = getPositionForView(selectedView);
                    this.setSelection(idx);
                    ((AnimatedListAdapter) this.getAdapter()).setItemFocused(true, selectedView);
                }
            }
        }

    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);

        Logger.logFormat("dai--onScreenStateChanged==" + screenState, new Object[0]);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger.log("onTouchEvent-ACTION_MOVE-=" + ev.getAction());
        if (AppConfig.touchMode) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchY = ev.getY();
                    touchActive = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only upward finger movement (dy < 0) counts. touchY is updated on each
                    // upward step, so dy is the change since the last counted move.
                    if (canLoadMore) {
                        if (loadMoreController != null) {
                            float currentY = ev.getY();
                            float dy = currentY - touchY;
                            // 距离变化--上滚 距离为负
                            if (dy < 0) {
                                Logger.log("onTouchEvent-ACTION_MOVE-loadmore=");
                                touchY = currentY;
                                //最后一个可视的Item的索引
                                int lastVisibleIndex = getLastVisiblePosition();
                                Logger.log("onTouchEvent-end=" + lastVisibleIndex);
                                final int itemCount = this.getCount();
                                Logger.log("onTouchEvent-count=" + itemCount);
                                // Example: 30 items with last visible index 27 give 30 - 27 + 1 =
                                // 4. If that equals aheadLine, the early load fires with true and
                                // false is returned, so ListView does not process this move.
                                int visiableAheadCount = itemCount - lastVisibleIndex + 1;

                                if (visiableAheadCount == aheadLine) {
                                    canLoadMore = false;
                                    loadMoreController.onToggle(true, loadMoreCallback);
                                    // 触发预加载后不再交给父类处理
                                    return false;
                                } else {
                                    // Otherwise, once past the second row, a last visible index
                                    // within two of the end (28 or 29 of 30) fires the end load
                                    // with false.
                                    if (lastVisibleIndex > 1) {
                                        if (lastVisibleIndex >= itemCount - 2) {
                                            canLoadMore = false;
                                            loadMoreController.onToggle(false, loadMoreCallback);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.log("onTouchEvent-ACTION_UP-dx=" + (getY() - touchY));
                    Logger.log("onTouchEvent-ACTION_UP-getY=" + getY());
                    Logger.log("onTouchEvent-ACTION_UP-downY=" + touchY);
                    // ev.getY() here is the event's coordinate within the list.
                    float distance = ev.getY() - touchY;
                    // Only a release below touchY ends the active touch; a release at or above it
                    // leaves touchActive set for onScroll.
                    if (distance > 0) {
                        touchActive = false;
                    }

                    break;
                default:
                    break;
            }
        }
        // Every touch reaches ListView except the early-load move above.
        return super.onTouchEvent(ev);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        Logger.logTag("dai", "requestChildFocus==0", new Object[0]);
        // focusEnabled 表示是否可以接收焦点
        if (focusEnabled) {
            // Whether the list held focus before this request picks the branch. A move inside the
            // list records the newly focused view, while focus arriving from outside is handed
            // back to the remembered row.
            boolean hadFocus = hasFocus();
            super.requestChildFocus(child, focused);
            if (selectedView != null && selectedView.getParent() == null) {

                selectedView = null;
            }
            //判断 当前的 焦点--是否已经存在
            if (hadFocus) {
                selectedView = focused;
            } else {
                if (selectedView != null) {
                    // 延迟让之前选中的view重新获取焦点
                    MainThreadHandler.post(new Runnable() {
                        public void run() {
                            // selectedView is checked again when the runnable runs, since it may
                            // have been cleared in the meantime.
                            if (selectedView != null) {
                                selectedView.requestFocus();
                            }
                        }
                    }, 10L);
                }
            }
        }
    }

    /**
     * 距当前 最后几个时 进行进行加载
     */
    public void setAheadLine(int aheadLine) {
        // Compared for equality with itemCount - index + 1, which is never below 2, so the default
        // 0 (or 1) leaves the early load off.
        this.aheadLine = aheadLine;
    }

    /**
     * 开启后，bringChildToFront 只调整子项的绘制顺序
     */
    public void setAnimation(boolean shouldAnimate) {
        // Drawing-order callbacks are enabled for both true and false; with false,
        // getChildDrawingOrder defers to ListView.
        this.reorderEnabled = shouldAnimate;
        this.setChildrenDrawingOrderEnabled(true);
    }

    public void setCanFocuse(boolean canFocuse) {
        this.focusEnabled = canFocuse;
    }

    /**
     * The listener must call onFinished on the callback it receives once loading ends; until then
     * canLoadMore stays false and no further trigger fires.
     */
    public void setLoadMoreListener(OnToggleListener listener) {
        this.loadMoreCallback = new OnToggleListener.ToggleCallback() {

            @Override
            public void onFinished() {
                canLoadMore = true;
            }

        };
        this.loadMoreController = listener;
    }

    @Override
    public void setOnItemSelectedListener(@Nullable OnItemSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * When the target lies strictly inside the visible range, the selected row's current offset
     * from the list's top padding is kept. At or past the last visible row, the row is pinned to
     * the bottom using the selected view's height. At or before the first visible row, the offset
     * stays 0, which puts the row at the top.
     */
    @Override
    public void setSelection(int position) {
        int distanceFromTop = 0;
        try {
            int firstVisiblePos = getFirstVisiblePosition();
            int lastVisiblePos = getLastVisiblePosition();
            if (position <= firstVisiblePos || position >= lastVisiblePos) {
                if (position >= lastVisiblePos) {
                    if (getSelectedView() != null) {
                        // Example: height 600, top and bottom padding 20 each, and a row of 80
                        // give 480, so the row's bottom meets the bottom padding.
                        distanceFromTop = getHeight() - getPaddingTop()
                                - getPaddingBottom()
                                - getSelectedView().getHeight();
                    }
                }
            } else {
                View selected = getSelectedView();
                if (selected != null) {
                    // One array holds both screen locations: the row's y is read first, then the
                    // list's y is subtracted. For example, a row at 540 and a list at 300 with
                    // padding 20 give 220.
                    int listTop[] = new int[2];
                    selected.getLocationOnScreen(listTop);
                    distanceFromTop = listTop[1];
                    getLocationOnScreen(listTop);
                    distanceFromTop -= listTop[1];
                    distanceFromTop -= getPaddingTop();
                }
            }
        } catch (Exception e) {
            // Any failure while measuring keeps the offset computed so far, and the selection
            // still proceeds.
            ;
        }
        setSelectionFromTop(position, distanceFromTop);
    }


}
