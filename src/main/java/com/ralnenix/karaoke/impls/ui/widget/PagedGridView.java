/*
 * Shows a data list as a paged grid of rows × columns cells and moves D-pad focus through it,
 * flipping pages with a vertical slide. setItems copies the data, then refreshPages sizes the
 * right-hand scroll bar and builds up to three GridPage containers inside a FlipperView. Later
 * pages reuse those containers, picked by page index modulo the container count and re-bound to
 * the new data slice. Directional focus calls are passed to the current GridPage, which moves
 * focus within the page or asks pageUp or pageDown to animate to a neighbouring page. The shared
 * position field holds the focused cell's index within its page.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.GroupWidget;
import com.ralnenix.karaoke.impls.ui.widget2.PlainView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.interfaces.ui.list.AdapterHolder;
import com.ralnenix.karaoke.interfaces.ui.list.ListBase.ListBaseListener;
import com.ralnenix.karaoke.interfaces.ui.list.ListListener;
import com.ralnenix.karaoke.interfaces.ui.list.ListRangeListener;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.interfaces.view.ViewNode.ViewVisitor;

import java.util.ArrayList;

public class PagedGridView<T> extends GroupWidget implements ListView2<T> {

	protected ArrayList<T> items = new ArrayList<T>();
	private int columns = 3;
	private int rows = 3;
	/**
	 * Index of the data page being shown. moveUp lowers it before calling pageUp, which puts it
	 * back if it falls below zero.
	 */
	private int pageIndex = 0;
	private int pageCount = 0;
	private int pageSize = 9;
	/**
	 * Number of GridPage containers actually created, never more than three.
	 */
	private int visiblePages = 0;
	private FlipperView flipper;
	private PlainView scrollBar;
	private RelativeView root;
	/**
	 * A 1×1 focusable view that holds focus while a page animation runs.
	 */
	private PlainView indicator;
	private int topPadding;
	private int leftPadding;
	private int itemWidth;
	private int itemHeight;
	protected AdapterHolder itemFactory;
	private boolean pageAnimating;
	/**
	 * Added to topPadding to give the scroll bar's top margin on the first page.
	 */
	private int marginOffset = -6;
	/**
	 * Used for the scroll bar's top margin whenever the computed margin comes out as zero.
	 */
	private int defaultTopMargin = 16;

	public PagedGridView(Context context) {
		super(context);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}

	/**
	 * 加载页面。
	 */
	private void refreshPages() {
		flipper.applyLayoutParams();
		pageSize = columns * rows;
		// Ceiling division: 10 items at 3×3 give 1 + 1 = 2 pages.
		pageCount = items.size() / pageSize + (items.size() % pageSize == 0 ? 0 : 1);
		// With zero pages the else branch skips the height step, which avoids dividing by zero.
		if (pageCount == 1) {
			scrollBar.setVisibleOrGone(false);
		} else {
			if (pageCount != 0) {
				// The bar's height is one page's share of the view: 600 px of height over 3 pages
				// gives 200.
				scrollBar.getView2().getLayoutParams().height = (getLayoutHeight() / pageCount);
			}
			((RelativeLayout.LayoutParams) scrollBar.getView2().getLayoutParams()).topMargin = topPadding + marginOffset;
			scrollBar.setVisibleOrGone(true);
		}
		pageIndex = 0;
		visiblePages = pageCount;
		if (visiblePages >= 3) {
			visiblePages = 3;
		}
		for (int i = 0; i < visiblePages; i++) {
			// Page i is bound starting at data index i * pageSize, so container i initially shows
			// page i.
			new GridPage(getContext2(), i).layoutItems(true, i * pageSize);
		}
	}

	/**
	 * Index of the focused cell within the current page, shared by all GridPage instances and set
	 * when a cell gains focus.
	 */
	protected int position;
	protected ListListener selectionListener;
	protected ListBaseListener edgeListener;
	protected boolean cyclic;
	protected ListRangeListener pageChangeListener;
	/**
	 * How many pages before the end pageDown calls onRefresh; it stays 0 (off) until setPageIndex
	 * sets a positive value.
	 */
	private int preloadThreshold;

	/**
	 * One grid container of cell adapters. It tags itself on its container, moves focus between
	 * its cells, and reports clicks with the global item index.
	 */
	public class GridPage implements FocusListener, ViewVisitor {
		int pageIndex;
		RelativeView container;
		ArrayList<Adapter<T>> items = new ArrayList<Adapter<T>>();
		int offset;
		int visibleCount;

		public GridPage(Context context, int pageIndex) {
			this.pageIndex = pageIndex;
			container = new RelativeView(context);
			container.setPosition(-1, -1);
			container.setTag2(this);
			((ViewGroup) flipper.getView2()).addView(container.getView2());
		}

		public int getPageSize() {
			return pageSize;
		}

		@Override
		public void onFocusChanged(ViewNode item, boolean gainFocus) {
			if (gainFocus) {
				// The focused cell's getCount3 value becomes the shared position used by every
				// move method.
				position = ((Adapter<T>) item).getCount3();
			}
			focused = gainFocus;
		}

		/**
		 * Binds the data slice starting at offset. On a short last page visibleCount shrinks: 20
		 * items at 3×3 with offset 18 gives 9 + 18 > 19, so visibleCount = 20 - 18 = 2.
		 */
		public void layoutItems(boolean force, int offset) {
			this.offset = offset;
			visibleCount = getPageSize();
			if (getPageSize() + offset > PagedGridView.this.items.size() - 1) {
				visibleCount = PagedGridView.this.items.size() - offset;
			}
			// For a partly filled page the adapter list is restarted, so the loop below creates
			// new adapters from itemFactory for the cells it needs.
			if (visibleCount != pageSize) {
				container.applyLayoutParams();
				items = new ArrayList<Adapter<T>>();
			}
			for (int i = 0; i < visibleCount; i++) {
				int rows = i / columns;
				int cols = i % columns;
				// Cell i sits at column i % columns and row i / columns. With 3 columns, i = 4 is
				// row 1, column 1; itemWidth 200 and leftPadding 20 give left = 1 * 220 + 20 =
				// 240.
				int left = cols * (itemWidth + leftPadding) + leftPadding;
				int top = rows * (itemHeight + topPadding) + topPadding;
				// Adapters are created lazily. Layout stops early if there is no factory or it
				// returns null.
				if (items.size() <= i) {
					if (itemFactory == null) {
						return;
					}
					Adapter<T> item = (Adapter<T>) itemFactory.getAdapter();
					if (item == null) {
						return;
					}
					item.setBounds(left, top, itemWidth, itemHeight);
					container.attachTo(item);
					items.add(item);
					// A newly created cell must get its data, so binding is forced from here on.
					force = true;
				}
				Adapter<T> item = items.get(i);
				item.setFocusListener(this);
				if (selectionListener != null) {
					item.visit(this);
				}
				item.setSelectedIndex(i);
				// Every call in this class passes force = true, so cells are re-bound each time.
				if (force) {
					item.setSelected2(PagedGridView.this.items.get(i + offset));
					item.setVisibleOrGone(true);
					item.setData(PagedGridView.this.items);
					item.getView2().setTag(items.get(i));
				}
			}
		}

		@Override
		public void onVisit(ViewNode node) {
			Adapter<T> item = (Adapter<T>) node.getTag2();
			// Converts the cell's local index to a data index by adding the page's offset.
			selectionListener.onItemClick(offset + item.getCount3());
		}

		/**
		 * Focuses through focusFirstInRow when position names an existing cell; otherwise it falls
		 * back to the first cell.
		 */
		public void focusCurrent() {
			if (position < items.size()) {
				if (items.get(position) != null) {
					focusFirstInRow();
					return;
				}
			}
			focusItemAt(true, 0);
		}

		/**
		 * For a position that is not a multiple of rows, it focuses the last cell of row (position
		 * / rows) % columns. At 3×3, position 4 gives row 1 and focuses index 5, or the page's
		 * last cell if that row is short.
		 */
		private void focusFirstInRow() {
			if (position % rows == 0) {
				items.get(0).requestFocus2();
			} else {
				int row = position / rows;
				row = row % columns;
				if (items.size() > row * columns + columns - 1) {
					items.get(row * columns + columns - 1).requestFocus2();
				} else if (items.size() > 0) {
					items.get(items.size() - 1).requestFocus2();
				}
			}
		}

		/**
		 * top = true focuses cell col, or cell 0 if col is out of range. top = false focuses
		 * column col of the bottom row, index columns * rows - columns + col.
		 */
		public void focusItemAt(boolean top, int col) {
			if (items.size() > 0) {
				if (top) {
					if (col < items.size()) {
						if (items.get(col) != null) {
							items.get(col).requestFocus2();
							return;
						}
					}
					items.get(0).requestFocus2();
				} else {
					items.get(columns * rows - columns + col).requestFocus2();
				}
			}
		}

		public FocusState moveLeft() {
			// The first column returns noFocus, so the caller decides where focus goes.
			if (position % columns == 0) {
				return FocusState.noFocus;
			}
			items.get(position - 1).requestFocus2();
			return FocusState.hasFocus;
		}

		public FocusState moveUp() {
			if (position / columns == 0) {
				--PagedGridView.this.pageIndex;
				// From the top row, the target is the same column on the previous page's bottom
				// row: at 3×3, position 1 gives 9 - 3 + 1 = 7.
				return pageUp(pageSize - columns + position % columns);
			}
			if (items.size() > position - columns) {
				items.get(position - columns).requestFocus2();
			}
			return FocusState.hasFocus;
		}

		public FocusState moveDown() {
			if (position / columns == rows - 1) {
				// From the bottom row, the target is the same column in the next page's top row.
				return pageDown(position % columns);
			}
			if (items.size() > position + columns) {
				items.get(position + columns).requestFocus2();
			}
			return FocusState.hasFocus;
		}

		public FocusState moveRight() {
			if (position % columns == columns - 1) {
				return FocusState.noFocus;
			}
			// Returns noFocus when no cell exists to the right, as on a short last row.
			if (position < items.size() - 1) {
				if (items.get(position + 1) != null) {
					items.get(position + 1).requestFocus2();
					return FocusState.hasFocus;
				}
			}
			return FocusState.noFocus;
		}
	}

	/**
	 * 设置列数
	 */
	public void setColumns(int columns) {
		this.columns = columns;
		// Keeps pageSize equal to rows × columns; the grid picks up the change on the next
		// refreshPages.
		pageSize = rows * this.columns;
	}

	/**
	 * 设置行数
	 */
	public void setRows(int rows) {
		this.rows = rows;
		pageSize = this.rows * columns;
	}

	/**
	 * 向上滚动页面
	 */
	public FocusState pageUp(int position) {
		FocusState focusState = FocusState.hasFocus;
		// pageIndex has already been lowered by moveUp. A negative value means the first page was
		// showing, so it is restored and noFocus is returned.
		if (pageIndex >= 0) {
			animatePage(position, false);
		} else {
			++pageIndex;
			focusState = FocusState.noFocus;
		}
		return focusState;
	}

	/**
	 * 向下滚动页面
	 */
	public FocusState pageDown(int position) {
		++pageIndex;
		// Preload hook: with 10 pages and a threshold of 2, onRefresh fires on reaching page 8,
		// but only in cyclic mode.
		if (preloadThreshold > 0 && cyclic && pageIndex == pageCount - preloadThreshold) {
			if (edgeListener != null) {
				edgeListener.onRefresh();
			}
		}
		// Moving past the last page undoes the increment; in cyclic mode onLoadMore is called
		// instead. This method reports hasFocus in every case.
		if (pageIndex < pageCount) {
			animatePage(position, true);
		} else {
			if (cyclic) {
				--pageIndex;
				if (edgeListener != null) {
					edgeListener.onLoadMore();
				}
			} else {
				--pageIndex;
			}
		}
		return FocusState.hasFocus;
	}

	/**
	 * 清空数据
	 */
	@Override
	public void clearItems() {
		if (items == null || items.size() <= 0) {
			items = new ArrayList<T>();
		} else {
			items.clear();
		}
	}

	/**
	 * 获取数据
	 */
	@Override
	public ArrayList<T> getItemList() {
		return items;
	}

	@Override
	public boolean isEmpty() {
		return items == null || items.size() == 0;
	}

	@Override
	public void refresh() {

	}

	@Override
	public int getCount2() {
		// The within-page index, not the index into the full data list.
		return position;
	}

	@Override
	protected View createView() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(0xE6FFFFFF);
		drawable.setCornerRadius(8);
		// The root holds the flipper, the indicator and the scroll bar, which is aligned to the
		// parent's right edge.
		root = new RelativeView(getContext2());
		flipper = new FlipperView(getContext2());
		flipper.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		flipper.setBounds(0, 0, -1, -1);
		root.attachTo(flipper);

		indicator = new PlainView(getContext2());
		indicator.enableFocus();
		indicator.setBounds(0, 0, 1, 1);
		root.attachTo(indicator);

		scrollBar = new PlainView(getContext2());
		scrollBar.setBounds(0, 0, 5, 40);
		scrollBar.applyRightMargin(0);
		scrollBar.setPadding2(0, 0, 200, 0);
		scrollBar.setBackgroundColor(0xE6FFFFFF);
		scrollBar.setBackground(getContext2().getResources().getDrawable(R.drawable.karaoke_tv_lb_fgx));
		scrollBar.setVisibleOrGone(false);
		root.addChildWithWidth(scrollBar, RelativeLayout.ALIGN_PARENT_RIGHT);
		return root.getView2();
	}

	/**
	 * 设置剩余多少页时触发预加载
	 */
	@Override
	public void setPageIndex(int pageIndex) {

		// Non-positive values are ignored, leaving the previous threshold in place.
		if (pageIndex > 0) {
			this.preloadThreshold = pageIndex;
		}
	}

	@Override
	public void setDrawable(Drawable drawable) {

	}

	/**
	 * 设置 Adapter工厂
	 */
	@Override
	public void setFocusListener(AdapterHolder itemFactory) {
		this.itemFactory = itemFactory;
	}

	/**
	 * 设置ListListener
	 */
	@Override
	public void setItemListener(ListListener listener) {
		this.selectionListener = listener;
	}

	/**
	 * 设置ListBaseListener
	 */
	@Override
	public void visit(ListBaseListener listener) {
		this.edgeListener = listener;
	}

	/**
	 * 放入数据
	 */
	@Override
	public void setItems(ArrayList<T> items) {
		clearItems();
		this.items.addAll(items);
		refreshPages();
	}

	@Override
	public void setChecked(boolean isChecked) {

	}

	/**
	 * 当前试图
	 */
	public GridPage currentPage() {
		// Relies on the displayed child's tag holding its GridPage. It returns null before
		// createView or when no child is displayed.
		return (flipper != null && flipper.getCurrentView() != null) ? (GridPage) flipper.getCurrentView().getTag() : null;
	}

	/**
	 * 添加数据
	 */
	@Override
	public void addItems(ArrayList<T> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		appendItems(list);
		pageCount = items.size() / pageSize + (items.size() % pageSize == 0 ? 0 : 1);
		// Containers missing for the larger list are created, up to three.
		while (visiblePages < 3 && visiblePages < pageCount) {
			new GridPage(getContext2(), visiblePages).layoutItems(true, visiblePages * pageSize);
			visiblePages++;
		}
		int pageHeight = 0;
		int topMargin = 0;
		// The bar is re-sized for the new page count: height 600 over 4 pages is 150 per page, so
		// on pageIndex 1 the top margin is 150. On page 0 the margin is 0, so defaultTopMargin
		// (16) is used.
		pageHeight = getLayoutHeight() / pageCount;
		topMargin = pageHeight * pageIndex;
		if (topMargin == 0) {
			topMargin = defaultTopMargin;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollBar.getView2().getLayoutParams();
		layoutParams.height = pageHeight;
		layoutParams.topMargin = topMargin;
		getParentFocusState();
	}

	private void appendItems(ArrayList<T> list) {
		if (items == null) {
			items = new ArrayList<T>();
		}
		items.addAll(list);
	}

	/**
	 * 是否循环加载
	 */
	@Override
	public void setLoading(boolean loading) {
		this.cyclic = loading;
	}

	/**
	 * 页面是否在滚动
	 */
	public boolean isAnimating() {
		return pageAnimating;
	}

	@Override
	public void scrollTo2(int y) {

	}

	/**
	 * Holds focus on the indicator, moves the scroll bar, then re-binds a recycled container and
	 * flips to it. Example: pageIndex 4 with 3 containers uses child 1, bound from data index 36
	 * at 3×3. When the animation ends, focus goes to cell position through focusItemAt, and
	 * listeners get the new page index.
	 */
	private void animatePage(final int position, boolean next) {
		indicator.enableFocus();
		indicator.requestFocus2();

		RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollBar.getView2().getLayoutParams();
		if (pageIndex == 0) {
			scrollParams.topMargin = topPadding + marginOffset;
		} else {
			int margin = scrollParams.height * pageIndex;
			if (margin == 0) {
				margin = defaultTopMargin;
			}
			scrollParams.topMargin = margin;
		}

		int realIndex = pageIndex % visiblePages;
		final GridPage page = (GridPage) flipper.getChildView(realIndex).getTag();
		page.layoutItems(true, pageIndex * pageSize);
		Animation.AnimationListener listener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation a) {
				pageAnimating = true;
			}

			@Override
			public void onAnimationRepeat(Animation a) {

			}

			@Override
			public void onAnimationEnd(Animation a) {
				// position here is this method's parameter, the target cell chosen by moveUp or
				// moveDown, not the field.
				page.focusItemAt(true, position);
				pageAnimating = false;
				if (pageChangeListener != null) {
					pageChangeListener.onItemRangeChanged(pageIndex, visiblePages);
				}
			}
		};
		if (next) {
			flipper.showPageForward(realIndex, listener);
		} else {
			flipper.showPageBackward(realIndex, listener);
		}
	}

	/**
	 * 设置滚动条位置
	 */
	public void setScrollBarPosition(int leftMargin) {
		scrollBar.applyRightMargin(leftMargin);
	}

	/**
	 * 设置item宽度
	 */
	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	/**
	 * 设置item高度
	 */
	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	/**
	 * 设置顶部高度
	 */
	public void setTopPadding(int topMargin) {
		topPadding = topMargin;
	}

	/**
	 * 设置左边距
	 */
	public void setLeftPadding(int leftPadding) {
		this.leftPadding = leftPadding;
	}

	@Override
	public boolean requestFocus2() {
		// An empty list cannot take focus, so this returns false without touching the page.
		if (items == null || items.size() == 0)
			return false;

		currentPage().focusCurrent();
		return true;
	}

	@Override
	public FocusState getFocusState() {
		// The four focus-state calls map to directions: this one to left, getLastFocusState to
		// right, getRootFocusState to up and getParentFocusState to down.
		if (items == null || items.size() == 0)
			return FocusState.noFocus;

		return currentPage().moveLeft();
	}

	@Override
	public FocusState getLastFocusState() {
		if (items == null || items.size() == 0)
			return FocusState.noFocus;

		// While a page is animating, a right move is swallowed and reported as hasFocus.
		if (pageAnimating) {
			return FocusState.hasFocus;
		}
		return currentPage().moveRight();
	}

	@Override
	public FocusState getRootFocusState() {
		if (currentPage() == null)
			return FocusState.noFocus;

		return currentPage().moveUp();
	}

	@Override
	public FocusState getParentFocusState() {
		// When the focused cell holds the last data item, no downward move is possible, so noFocus
		// is returned: offset 9 plus position 2 equals 12 - 1 on a list of 12 items.
		if (currentPage() != null && currentPage().offset + position == items.size() - 1) {
			return FocusState.noFocus;
		}
		if (currentPage() == null)
			return FocusState.noFocus;

		return currentPage().moveDown();
	}

	/**
	 * 设置滚动条的 margin top 偏移
	 * 
	 * @param marginOffset
	 *            如-6
	 */
	public void setTopMarginOffset(int marginOffset) {
		this.marginOffset = marginOffset;
	}
}
