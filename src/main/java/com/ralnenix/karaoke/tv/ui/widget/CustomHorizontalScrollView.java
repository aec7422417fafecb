/*
 * HorizontalScrollView whose focus-driven scrolling brings the focused child rectangle on screen
 * and then scrolls an extra margin past it, so neighboring items are partly shown. The stock
 * viewport test is kept, with fading edges trimmed only away from the content ends, and each
 * result is clamped to the content bounds.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import me.lxw.dtl.view.ScreenAdapter;

public class CustomHorizontalScrollView extends HorizontalScrollView
{
	public CustomHorizontalScrollView(Context context)
	{
		super(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Extra scroll past the target rectangle, a value of 100 passed through
	 * ScreenAdapter.scaleInt; setScrollMoreDistance overrides it.
	 */
	int scrollMoreDistance = ScreenAdapter.scaleInt(100);

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect r)
	{
		if (getChildCount() == 0) return 0;

		int width = getWidth();
		int screenLeft = getScrollX();
		int screenRight = screenLeft + width;

		int fadingEdge = getHorizontalFadingEdgeLength();

		// The fading edge is reserved only when the rectangle is not at the content's start or
		// end, so edge items can still reach the real boundary.
		if (r.left > 0)
		{
			screenLeft += fadingEdge;
		}

		if (r.right < getChildAt(0).getWidth())
		{
			screenRight -= fadingEdge;
		}

		int scrollXDelta = 0;

		// Rectangle sticks out on the right: scroll right by the overflow plus the extra margin,
		// e.g. width 1000, scrollX 0, no fading edge, rect 950 to 1150, margin 100 gives 150+100 =
		// 250.
		if (r.right > screenRight && r.left > screenLeft)
		{

			// A rectangle wider than the viewport is aligned by its left edge instead, with no
			// extra margin.
			if (r.width() > width)
			{
				scrollXDelta += (r.left - screenLeft);
			}
			else
			{
				scrollXDelta += (r.right - screenRight);
				scrollXDelta += scrollMoreDistance;//多滚动一定的距离
			}

			// Clamped so the scroll never passes the content's right end; with a child right of
			// 1200 the 250 above becomes 200.
			scrollXDelta = Math.min(scrollXDelta, getChildAt(0).getRight() - screenRight);

		}
		else if (r.left < screenLeft && r.right < screenRight)
		{
			if (r.width() > width)
			{
				// A rectangle wider than the viewport is aligned by its right edge when moving
				// left.
				scrollXDelta -= (screenRight - r.right);
			}
			else
			{
				scrollXDelta -= (screenLeft - r.left);
				scrollXDelta -= scrollMoreDistance;
			}

			// Clamped to -scrollX so the scroll never goes before position 0.
			scrollXDelta = Math.max(scrollXDelta, -getScrollX());
		}
		return scrollXDelta;
	}


	public void setScrollMoreDistance(int moreDistance)
	{
		this.scrollMoreDistance = moreDistance;
	}
}
