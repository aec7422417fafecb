/*
 * Adds timed smooth scrolling to ScrollView through its own Scroller, which computeScroll drives,
 * and slows flings to a quarter of their speed.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.Scroller;

public class TlcyScrollView extends ScrollView {

	public TlcyScrollView(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	public TlcyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public TlcyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		scroller = new Scroller(context);
	}

	private Scroller scroller;

	/**
	 * Turns an absolute target into a distance from the current scroll position, so a target of
	 * 500 from 200 gives 300.
	 */
	public void smoothScrollTo(int destX, int destY, int time) {
		// 计算出移动的X和Y
		int scrollX = destX - this.getScrollX();
		int scrollY = destY - this.getScrollY();
		smoothScrollBy(scrollX, scrollY, time);
	}

	/**
	 * 使用Scroller弹性滑动
	 *
	 * @param dx
	 */
	public void smoothScrollBy(int dx, int dy, int time) {
		scroller.startScroll(this.getScrollX(), this.getScrollY(), dx, dy, time);
		invalidate();
	}

	/**
	 * On each frame this moves to the scroller's current position and asks for another frame until
	 * the scroller finishes. It then lets ScrollView run its own scroll step.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			this.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void fling(int velocityY) {
		// 将惯性滑动速度降为四分之一
		super.fling(velocityY/4);
	}
}
