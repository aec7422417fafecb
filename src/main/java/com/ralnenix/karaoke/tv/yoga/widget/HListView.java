/*
 * A horizontal, adapter-backed strip of equally sized items for D-pad and touch input. Item n sits
 * at leftOffset + n * (itemWidth + spacing) in content coordinates, and only items overlapping the
 * visible window are attached as children. Every scroll goes through scrollTo, which clamps to
 * contentWidth and calls recycleAndFill: items leaving the window go into a view pool, and items
 * entering it are built by the adapter. Keys move the selection by one, and setSelection scrolls
 * the new item fully into view and highlights it while the list has focus. The adapter observer
 * keeps itemCount and contentWidth current and sets a flag that the next onLayout consumes to
 * rebuild all children.
 */
package com.ralnenix.karaoke.tv.yoga.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.OverScroller;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;

import java.util.Random;
import java.util.Stack;

/**
 * 水平 ListView
 * 
 */
public class HListView extends AdapterView<ListAdapter> {

	/**
	 * 水平滚动条目宽度
	 */
	private int itemWidth;
	/**
	 * 水平滚动条目高度
	 */
	private int itemHeight;
	/**
	 * 条目Y坐标
	 */
	private int childTop;
	/**
	 * 缩放比例
	 */
	private float scaleFactor;
	/**
	 * 缩放动画的时长
	 */
	private int scaleDuration;
	/**
	 * 条目间的间隔距离
	 */
	private int spacing;
	/**
	 * 左侧偏移距离，左边缘到第一个条目的间距
	 */
	private int leftOffset;
	/**
	 * 右侧偏移距离，右边缘到最后一个条目的间距
	 */
	private int rightOffset;
	/**
	 * 条目的排列方式
	 */
	private int gravity;
	/**
	 * 水平滚动条目的适配器
	 */
	private ListAdapter adapter;
	/**
	 * 根据 {@link #adapter} 的变化监听其数据的变成对 {@link #HListView} 进行相应的刷新
	 */
	private AdapterDataObserver dataObserver = new AdapterDataObserver();
	/**
	 * 条目总数
	 */
	private int itemCount;
	/**
	 * 屏幕中显示的第一项的position
	 */
	private int firstVisiblePosition;
	/**
	 * 选中项的position
	 */
	private int selectedPosition;
	/**
	 * 内容宽度= 条目宽度 * 条目数 + 条目间距 * （条目数 - 1） + 左侧偏移 + 右侧偏移
	 */
	private int contentWidth;
	/**
	 * 最近一次滚动的时间
	 */
	private long lastScrollTime;
	/**
	 * 最近一次长按事件的时间
	 */
	private long keyDownTime;
	/**
	 * 回收利用
	 */
	private final ViewRecycler recycler = new ViewRecycler();
	/**
	 * 滚动条目的滚动事件
	 */
	private OverScroller scroller;
	/**
	 * 手势识别器
	 */
	private final GestureDetector gestureDetector;

	public HListView(Context context, AttributeSet attrs) {
		// Uses the theme attribute HListViewStyle as the default style, so a theme can set item
		// size, spacing and offsets for every instance.
		this(context, attrs, R.attr.HListViewStyle);
	}

	public HListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		
		// Each attribute falls back to the literal default when neither the layout nor the style
		// sets it; the size defaults are raw pixels, not dp.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.HListView, defStyle, 0);
		itemWidth = a.getDimensionPixelSize(R.styleable.HListView_item_width, 234);
		itemHeight = a.getDimensionPixelSize(R.styleable.HListView_item_height, 179);
		scaleFactor = a.getFloat(R.styleable.HListView_item_scale_factor, 1);
		scaleDuration = a.getInteger(R.styleable.HListView_item_scale_duration, 300);
		spacing = a.getDimensionPixelOffset(R.styleable.HListView_spacing, 20);
		leftOffset = a.getDimensionPixelOffset(R.styleable.HListView_left_offset, 20);
		rightOffset = a.getDimensionPixelOffset(R.styleable.HListView_right_offset, 20);
		// 1 means centred; onMeasure reads 0 as top and 2 as bottom.
		gravity = a.getInt(R.styleable.HListView_gravity, 1);
		int bg = a.getColor(R.styleable.HListView_bg_color, 0);
		a.recycle();
		setBackgroundColor(bg);
		// Padding is forced to zero because item positions come from leftOffset and rightOffset
		// alone and ignore padding.
		setPadding(0, 0, 0, 0);

		scroller = new OverScroller(getContext());
		gestureDetector = new GestureDetector(getContext(),
				getOnGestureListener());

		setFocusable(true);
		requestFocus();

		// The layout editor gets a ten-item adapter so the preview shows items.
		if (isInEditMode())
			setupPreviewAdapter();
	}

	/**
	 * Returns the scrollX that brings the item fully into view while moving as little as possible.
	 * With the defaults (offsets and spacing 20, itemWidth 234), width 1000 and scrollX 0,
	 * position 5 gives left 1290 and right 1524. Since 1524 > 980, the result is 1544 - 1000 =
	 * 544, which leaves the item's right edge rightOffset from the view's right edge.
	 */
	private int computeScrollForItem(int position) {
		// 条目左边缘的X坐标
		int left = leftOffset + position * (itemWidth + spacing);
		// 右边缘的X坐标
		int right = left + itemWidth;
		// 右边缘加右侧偏移后的X坐标
		int totalWidth = right + rightOffset;
		// 当前需要滚动的距离
		int scrollDistance = left - leftOffset;

		// An item already inside both offsets keeps the current scroll. An item starting left of
		// the window falls through to left - leftOffset: position 1 at scrollX 544 gives 254,
		// placing it leftOffset from the left edge.
		int scrollX = getScrollX();
		// 当前条目的右边缘是否超出屏幕右边缘
		if (right > scrollX + getWidth() - rightOffset)
			// 超出的话长度等于条目右边缘+右边距-屏幕的宽度
			scrollDistance = totalWidth - getWidth();
		else if (left >= scrollX + leftOffset)
			// 左边缘不超出滚动距离为当前滚动的X坐标
			scrollDistance = getScrollX();

		return scrollDistance;
	}

	private void setupPreviewAdapter() {
		setAdapter(new BaseAdapter() {
			String formatLabel(int position) {
				return "Position:" + position;
			}

			public int getCount() {
				return 10;
			}

			public Object getItem(int position) {
				return formatLabel(position);
			}

			public long getItemId(int position) {
				return 0;
			}

			// Builds a new TextView with a random opaque colour on each call; convertView is
			// ignored in the preview.
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = new TextView(getContext());
				view.setGravity(Gravity.CENTER_HORIZONTAL);
				Random random = new Random();
				view.setBackgroundColor(0xff000000 | random.nextInt(0xffffff));
				view.setText(formatLabel(position));
				return view;
			}
		});
	}

	@Override
	public void computeScroll() {
		// Runs each frame while the OverScroller is animating; scrollTo clamps and refills
		// children, and invalidate schedules the next frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	@Override
	public View getSelectedView() {
		// Children are ordered by position starting at firstVisiblePosition, so the selected child
		// is at index selectedPosition - firstVisiblePosition. getChildAt yields null when that
		// index is outside the attached range, which callers treat as the item not being on
		// screen.
		return itemCount > 0 && selectedPosition >= 0 ? getChildAt(selectedPosition
				- firstVisiblePosition)
				: null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Only in the layout editor: draws a guide line at 8/9 of the height across the content
		// width, plus labels at the left edge of the first twenty item slots.
		if (isInEditMode()) {
			TextPaint paint = new TextPaint();
			paint.setTextSize(30);
			paint.setColor(Color.CYAN);
			int height = getHeight();
			int baseY = height * 8 / 9;
			canvas.drawLine(0, baseY, contentWidth, baseY, paint);
			canvas.drawText("leftOffset", leftOffset, 30, paint);
			for (int i = 0; i < 20; i++)
				canvas.drawText("index" + i, leftOffset + i
						* (itemWidth + spacing), baseY, paint);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		// Re-running setSelection re-applies the highlight from hasFocus(), so the selected item
		// is highlighted only while the list has focus.
		setSelection(selectedPosition);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// At either end the select call returns false, so the key goes to super and focus can
			// move to a neighbouring view.
			handled = selectPrevious();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			handled = selectNext();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_NUMPAD_ENTER:
			// Tracking is needed for onKeyLongPress to be delivered and for onKeyUp to see
			// isTracking().
			event.startTracking();
			handled = true;
			break;
		}

		return handled || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_NUMPAD_ENTER:
			// Recording the long-press time lets onKeyUp skip the click for this same press, whose
			// down time is not later than this.
			keyDownTime = event.getEventTime();

			// Dispatch the long click event.
			dispatchItemLongClick(getSelectedView(), getSelectedItemPosition(),
					getSelectedItemId());

			handled = true;
			break;
		}

		return handled || super.onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_NUMPAD_ENTER:
			long eventLength = event.getEventTime() - event.getDownTime();
			// A click fires only for a tracked press that began after the last long press and was
			// released before the long-press timeout; the key is consumed either way.
			if (event.isTracking()
					&& event.getDownTime() > keyDownTime
					&& eventLength < ViewConfiguration.getLongPressTimeout())
				// Dispatch the regular click event.
				performItemClick(getSelectedView(), getSelectedItemPosition(),
						getSelectedItemId());

			handled = true;
			break;
		}

		return handled || super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Children are rebuilt only when the size changed or the observer flagged new data. The
		// flag is cleared here, so a later pass with the same size does nothing.
		if (changed || dataObserver.consumeDataChanged()) {
			super.onLayout(changed, left, top, right, bottom);
			// 删除所有已加入的子View
			removeAllViewsInLayout();
			// The removed children are not returned to the pool. The window 0..width is filled
			// first, and setSelection then scrolls to the selected item, refilling as it goes.
			recycleAndFill(0, getWidth());

			setSelection(selectedPosition);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: measured height 300 with itemHeight 179 gives childTop 60. Any other gravity
		// value leaves childTop unchanged.
		switch (gravity) {
		case 0: // 顶部
			childTop = 0;
			break;
		case 1: // 居中
			childTop = (getMeasuredHeight() - itemHeight) / 2;
			break;
		case 2: // 底部
			childTop = getMeasuredHeight() - itemHeight;
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touch handling goes through the gesture detector; its onDown returns true so the
		// rest of the gesture is delivered.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// A null view means the item is not attached, so no click is reported.
		return view != null ? super.performItemClick(view, position, id)
				: false;
	}

	@Override
	public void scrollTo(int x, int y) {
		// Clamps to 0..contentWidth - width. When the content is narrower than the view, the upper
		// bound is negative and the lower clamp wins, giving 0.
		if (x > contentWidth - getWidth())
			x = contentWidth - getWidth();
		if (x < 0)
			x = 0;

		// Children are refilled for the target window before the view scrolls. Because scrollBy
		// also lands here, every scroll path keeps the attached children in step.
		recycleAndFill(x, x + getWidth());
		super.scrollTo(x, y);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(dataObserver);

		this.adapter = adapter;
		// Pooled views came from the previous adapter, so the pool is emptied.
		recycler.clear();

		// The observer is registered for any adapter. onChanged is called directly to
		// compute itemCount and contentWidth at once.
		if (this.adapter != null)
			this.adapter.registerDataSetObserver(dataObserver);
		if (this.adapter != null && !this.adapter.isEmpty()) {
			setFocusable(true);
			firstVisiblePosition = 0;
			dataObserver.onChanged();
			// Whatever was selected with a previous adapter, the list starts at its first item.
			setSelection(firstVisiblePosition);
		} else {
			setFocusable(false);
			// Zeroes the count and width, drops all children and sets the data flag so the next
			// layout rebuilds an empty list.
			dataObserver.reset();
		}
	}

	@Override
	public void setSelection(int position) {
		// Disable the previously selected view.
		setSelectedState(false);

		selectedPosition = position;
		// An item with no attached child is scrolled to at once, so that it is attached before
		// it is selected.
		if (getSelectedView() == null) {
			scroller.abortAnimation();
			// Aborting first stops any running smooth scroll, so computeScroll does not pull the
			// view back toward an old target.
			scrollTo(computeScrollForItem(position), 0);
		} else
			smoothScrollTo(computeScrollForItem(position), 0);

		// Enable the currently selected view if the list currently has
		// focus.
		setSelectedState(hasFocus());
	}

	/**
	 * Works out which positions overlap the window between left and right in content coordinates,
	 * and adds or removes only the children whose visibility changed. With the defaults, left 0
	 * and right 1000, firstPos = -20 / 254 = 0 (integer division truncates toward zero) and
	 * totalCount = 980 / 254 + 1 = 4. Positions 0 to 3 are wanted, the last partly visible.
	 */
	private void recycleAndFill(int left, int right) {
		int firstPos = (left - leftOffset) / (itemWidth + spacing);
		int totalCount = (right - leftOffset) / (itemWidth + spacing) + 1;
		// 可见条目个数
		int childCount = totalCount - firstPos;
		int currentChildCount = getChildCount();

		// Nothing changes while the first position and the child count stay the same, which keeps
		// small scrolls cheap.
		if (firstPos != firstVisiblePosition
				|| currentChildCount != childCount) {
			// minPos and maxPos span the union of the old and new ranges, clipped to 0..itemCount,
			// so one pass sees every position that leaves or enters.
			int minPos = Math.max(Math.min(firstVisiblePosition, firstPos), 0);
			int maxPos = Math.min(
					Math.max(firstVisiblePosition + currentChildCount, firstPos
							+ childCount), itemCount);
			// Leaving children are collected first and removed afterwards, because removing during
			// the scan would shift the indexes that i - firstVisiblePosition relies on.
			Stack<View> struckViews = new Stack<View>();

			for (int i = minPos; i < maxPos && i < itemCount; i++) {
				boolean inNewView = i >= firstPos && i < firstPos + childCount;

				boolean inOldView = i >= firstVisiblePosition
						&& i < firstVisiblePosition + currentChildCount;

				if (inOldView && !inNewView) {
					View struckView = getChildAt(i - firstVisiblePosition);
					if (struckView != null)
						struckViews.push(struckView);
				}
			}

			// Removal happens before attaching, so the pool already holds the freed views when the
			// adapter is asked for new ones. Each freed view loses its selected state and any view
			// animation before pooling.
			while (!struckViews.empty()) {
				View convertView = struckViews.pop();
				if (convertView != null) {
					convertView.setSelected(false);
					convertView.clearAnimation();
					removeViewInLayout(convertView);
					recycler.recycle(convertView);
				}
			}

			for (int i = minPos; i < maxPos && i < itemCount; i++) {
				boolean inNewView = i >= firstPos && i < firstPos + childCount;

				boolean inOldView = i >= firstVisiblePosition
						&& i < firstVisiblePosition + currentChildCount;

				if (!inOldView && inNewView) {
					View convertView = recycler.obtain();
					View view = adapter.getView(i, convertView, this);
					// New positions at or after the old first position are appended, and earlier
					// ones are inserted before the first child lying further right. getSelectedView
					// and the gesture lookups expect
					// the child for a position at index position - firstVisiblePosition.
					attachView(view, i, i >= firstVisiblePosition);
				}
			}

			// Updated only after attaching, because the atEnd argument and the inOldView checks
			// use the old first position.
			firstVisiblePosition = firstPos;
		}
	}

	/**
	 * Sets the selected flag and highlight on the attached selected child, if any. The listener is
	 * told only when selecting: onItemSelected with id 0 when the child is attached, otherwise
	 * onNothingSelected. Deselecting never notifies it.
	 */
	public void setSelectedState(boolean selected) {
		View selectedView = getSelectedView();
		if (selectedView != null) {
			selectedView.setSelected(selected);
			if (selected)
				highlightView(selectedView);
			else
				unhighlightView(selectedView);
		}

		OnItemSelectedListener listener = getOnItemSelectedListener();
		if (listener != null && selected)
			if (selectedView != null)
				listener.onItemSelected(this, selectedView, selectedPosition,
						0);
			else
				listener.onNothingSelected(this);
	}

	/**
	 * Returns true whenever a long-click listener is set, even for a null view. In that case only
	 * the click sound plays and the listener is not called.
	 */
	public boolean dispatchItemLongClick(View view, int position, long id) {
		OnItemLongClickListener listener = getOnItemLongClickListener();
		if (listener == null)
			return false;

		playSoundEffect(SoundEffectConstants.CLICK);
		if (view != null) {
			view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
			listener.onItemLongClick(this, view, position, id);
		}
		return true;
	}

	public final void smoothScrollTo(int x, int y) {
		// Only the horizontal offset is used; y is ignored.
		smoothScrollBy(x - getScrollX(), 0);
	}

	/**
	 * dx is first clamped so the target stays within 0..contentWidth - width. For example, with 10
	 * default items and width 1000 (maxScrollX 1560), scrollX 500 and dx 2000 give dx 1060; dy is
	 * used only in the immediate branch.
	 */
	public final void smoothScrollBy(int dx, int dy) {
		// With no children nothing scrolls and lastScrollTime is left unchanged.
		if (getChildCount() == 0)
			return;

		int scrollX = getScrollX();
		int maxScrollX = contentWidth - getWidth() + 0;
		if (scrollX + dx < 0)
			dx = 0 - scrollX;
		else if (scrollX + dx > maxScrollX)
			dx = maxScrollX - scrollX;

		// 距离上次滚动超过250毫秒时使用动画滚动，否则直接滚动
		if (AnimationUtils.currentAnimationTimeMillis() - lastScrollTime > 250) {
			scroller.startScroll(scrollX, getScrollY(), dx, 0, 250);
			invalidate();
		} else {
			// In a burst of moves, such as a held D-pad key, each move stops any running animation
			// and jumps straight to its target, so scrolls never queue behind one another.
			if (!scroller.isFinished())
				scroller.abortAnimation();
			scrollBy(dx, dy);
		}
		// Stamped after every call, so a call within 250 ms of the previous one takes the
		// immediate branch.
		lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
	}

	/**
	 * Lays the child out at its fixed content-coordinate slot. When atEnd is false, it is inserted
	 * before the first child whose left edge is not less than its own, which keeps children sorted
	 * by position.
	 */
	private void attachView(View view, int position, boolean atEnd) {
		measureChild(view);

		int left = leftOffset + (itemWidth + spacing) * position;
		int index = 0;
		while (!atEnd && index < getChildCount()
				&& getChildAt(index).getLeft() < left)
			index++;
		addViewInLayout(view, atEnd ? -1 : index,
				null, true);

		// The child keeps its measured size, which measureChild forces to itemWidth by itemHeight.
		view.layout(left, childTop, left + view.getMeasuredWidth(), childTop
				+ view.getMeasuredHeight());
	}

	private void flingScroll(int velocityX) {
		if (getChildCount() > 0) {
			// The fling range is 0..contentWidth - width; each position it produces reaches the
			// view through computeScroll and scrollTo.
			int scrollableWidth = contentWidth - getWidth() + 0;
			int overscrollDistance = getWidth() / 4;

			scroller.fling(getScrollX(), getScrollY(), velocityX, 0, 0,
					scrollableWidth, 0, 0, overscrollDistance, 0);
			invalidate();
		}
	}

	/**
	 * The scale runs through the view property animator over scaleDuration ms. The selected
	 * background replaces whatever background the adapter gave the view, and unhighlightView sets
	 * it to null.
	 */
	private void highlightView(View selectedView) {
		if (selectedView != null) {
			selectedView.animate().scaleX(scaleFactor).scaleY(scaleFactor)
					.setDuration(scaleDuration).start();
			selectedView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.singer_song_select_bg));
		}
	}

	private void unhighlightView(View selectedView) {
		if (selectedView != null) {
			selectedView.animate().scaleX(1f).scaleY(1f)
					.setDuration(scaleDuration).start();
			selectedView.setBackgroundDrawable(null);
		}
	}

	/**
	 * Overrides any size the adapter set, so every child is exactly itemWidth by itemHeight.
	 */
	private void measureChild(View child) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(itemWidth, itemHeight);
		}
		else {
			params.width = itemWidth;
			params.height = itemHeight;
		}

		child.setLayoutParams(params);
		child.measure(MeasureSpec.makeMeasureSpec(params.width,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				params.height, MeasureSpec.EXACTLY));
	}

	private boolean selectNext() {
		int nextPosition = selectedPosition + 1;
		if (nextPosition >= itemCount)
			return false;

		setSelection(nextPosition);
		return true;
	}

	private boolean selectPrevious() {
		int prevPosition = selectedPosition - 1;
		if (prevPosition < 0)
			return false;

		setSelection(prevPosition);
		return true;
	}

	private GestureDetector.OnGestureListener getOnGestureListener() {
		return new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// Velocity is negated because a leftward swipe has negative velocity but must
				// increase scrollX.
				flingScroll((int) -velocityX);
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				// findChildAt returns an adapter position, so it is turned back into a child index
				// for getChildAt.
				int i = findChildAt((int) e.getX(), (int) e.getY());
				if (i >= 0 && i < itemCount)
					dispatchItemLongClick(getChildAt(i - firstVisiblePosition),
							i, 0);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, the direction in which scrollX
				// must grow; scrollBy ends in the clamping scrollTo.
				scrollBy((int) distanceX, 0);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// The detector reports this only after ruling out a double tap.
				int i = findChildAt((int) e.getX(), (int) e.getY());
				if (i >= 0 && i < itemCount)
					performItemClick(getChildAt(i - firstVisiblePosition), i, 0);
				return true;
			}

			// Touch coordinates are in view space, so the scroll offset is added before comparing
			// with the children's content-space bounds. Returns -1 when no child contains the
			// point, such as a tap in the spacing.
			private int findChildAt(int x, int y) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					Region region = new Region(child.getLeft(), child.getTop(),
							child.getRight(), child.getBottom());
					if (region.contains(x + getScrollX(), y + getScrollY()))
						return i + firstVisiblePosition;
				}

				return -1;
			}
		};
	}

	private class AdapterDataObserver extends DataSetObserver {
		/**
		 * Set on every data change or reset, and cleared by onLayout through consumeDataChanged.
		 */
		boolean dataChanged;

		public boolean consumeDataChanged() {
			boolean result = dataChanged;
			dataChanged = false;
			return result;
		}

		public void reset() {
			itemCount = 0;
			contentWidth = 0;
			dataChanged = true;

			removeAllViewsInLayout();
			scrollTo(0, 0);
		}

		@Override
		public void onChanged() {
			itemCount = getAdapter().getCount();
			setFocusable(itemCount > 0);
			// A selection beyond the new count moves to the last item, or to 0 for an empty list.
			if (selectedPosition >= itemCount)
				selectedPosition = Math.max(itemCount - 1, 0);
			// 内容宽度 = 条目宽度 * 条目数 + 图片间隔 * （条目数 - 1） + 左侧偏移 + 右侧偏移
			contentWidth = leftOffset + rightOffset
					+ (itemCount - 1) * spacing + itemCount * itemWidth;

			// With the defaults and 10 items, contentWidth is 20 + 20 + 9 * 20 + 10 * 234 = 2560.
			// The flag makes the next onLayout rebuild children even when the size is unchanged.
			dataChanged = true;

			// Children are dropped and the scroll reset to 0, then requestLayout schedules the
			// rebuild.
			removeAllViewsInLayout();
			scrollTo(0, 0);
			requestLayout();
		}

		@Override
		public void onInvalidated() {
		}
	}

	/**
	 * Each HListView has its own pool, and setAdapter empties it. obtain returns null when the
	 * pool is empty, so the adapter must
	 * then create a view.
	 */
	private static class ViewRecycler {
		private final Stack<View> views = new Stack<View>();

		/**
		 * Returns the most recently recycled view first.
		 */
		public View obtain() {
			return !views.empty() ? views.pop() : null;
		}

		public void recycle(View view) {
			views.push(view);
		}

		public void clear() {
			views.clear();
		}
	}
}
