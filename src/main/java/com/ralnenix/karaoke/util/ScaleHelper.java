/*
 * Scales a view up or back to normal size with a 200 ms ScaleAnimation that keeps its end state
 * after finishing. Each helper instance remembers its last enlarge and shrink animations and
 * cancels both before starting a new one, so quick toggles do not stack.
 */
package com.ralnenix.karaoke.util;

import android.view.View;
import android.view.animation.ScaleAnimation;

public class ScaleHelper {

	private boolean scaled = false;

	private ScaleAnimation shrinkAnimation;
	private ScaleAnimation enlargeAnimation;

	public void setScale(View view, boolean isScale){
		// Defaults to 10% growth on both axes, pivoting on the view's centre (0.5 of its own width
		// and height).
		setScale(view, isScale, 1.1f, 1.1f);
	}

	public void setScale(View view, boolean isScale, float xScale, float yScale){
		setScale(view, isScale, xScale, yScale, ScaleAnimation.RELATIVE_TO_SELF, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, 0.5f);
	}

	/**
	 * A null view is ignored. Shrinking animates from the given factors back to 1, so pass the
	 * same factors that were used to enlarge.
	 */
	public void setScale(View view, boolean isScale, float xScale, float yScale, int pivotXType, int pivotYType, float pivotXValue, float pivotYValue){
		if(view != null){
			if(shrinkAnimation != null)
				shrinkAnimation.cancel();
			if(enlargeAnimation != null)
				enlargeAnimation.cancel();

			if(isScale) {
				enlargeAnimation = new ScaleAnimation(1, xScale, 1, yScale, pivotXType, pivotXValue, pivotYType, pivotYValue);
				enlargeAnimation.setFillAfter(true);
				enlargeAnimation.setDuration(200);
				view.startAnimation(enlargeAnimation);
				// Raises the view in its parent's drawing order so the enlarged view is drawn over
				// its neighbours rather than under them.
				view.bringToFront();
				scaled = true;
			} else {
				shrinkAnimation = new ScaleAnimation(xScale, 1, yScale, 1, pivotXType, pivotXValue, pivotYType, pivotYValue);
				shrinkAnimation.setFillAfter(true);
				shrinkAnimation.setDuration(200);
				view.startAnimation(shrinkAnimation);
			}
		}
	}
}
