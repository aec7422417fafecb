/*
 * A Scroller that lengthens or shortens every scroll by multiplying the requested duration by
 * speedFactor, which starts at 1 so nothing changes until it is set.
 */
package com.ralnenix.karaoke.autoviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SpeedScroller extends Scroller {
	private double speedFactor = 1.0f;

	public SpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public double getSpeedFactor() {
		return speedFactor;
	}

	public void setSpeedFactor(double speedFactor) {
		this.speedFactor = speedFactor;

	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The product is truncated to int: a 250 ms scroll lasts 375 ms with factor 1.5 and 25 ms
		// with 0.1.
		super.startScroll(startX, startY, dx, dy, (int) (duration * speedFactor));
	}

}
