/*
 * Moves and resizes this layout inside a RelativeLayout parent by animating its left and top
 * margins plus its width and height. animateTo cancels any running animation and runs a 200 ms
 * ValueAnimator from the stored bounds to the target. On each frame the evaluator interpolates a
 * Bounds, and the update listener stores it and passes it to applyLayout. setBounds seeds the
 * start bounds without relayout. setType records a target type: the evaluator flags it once past
 * the halfway fraction, and applyLayout then copies it into appliedType.
 */
package com.ralnenix.karaoke.tv.mainsky;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.RelativeLayout;

public class AnimatedRelativeLayout extends RelativeLayout {
	/**
	 * Created on the first animateTo and reused by later calls.
	 */
	private ValueAnimator animator;
	/**
	 * Last applied bounds in pixels, updated every frame, so a new animateTo after a cancel starts
	 * from where the previous animation stopped.
	 */
	int boundsTop;
	int boundsLeft;
	int boundsWidth;
	int boundsHeight;
	/**
	 * appliedType only changes inside applyLayout, after the evaluator has set typeChanged.
	 */
	int appliedType = 0;
	int targetType = 0;
	boolean typeChanged = false;

	ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
		public void onAnimationUpdate(ValueAnimator animation) {
			// The evaluator builds a new Bounds per frame, so its fields can be copied here.
			Bounds b = (Bounds) animation.getAnimatedValue();
			boundsLeft = b.left;
			boundsTop = b.top;
			boundsWidth = b.width;
			boundsHeight = b.height;
			applyLayout(boundsLeft, boundsTop, boundsWidth, boundsHeight);
		}

	};

	class Bounds {
		public Bounds() {
		}

		public Bounds(int l, int t, int w, int h) {
			left = l;
			top = t;
			width = w;
			height = h;
		}

		public int left;
		public int top;
		public int width;
		public int height;
	}

	/**
	 * Interpolates each of the four fields linearly and separately.
	 */
	TypeEvaluator<Bounds> boundsEvaluator = new TypeEvaluator() {

		public Bounds interpolate(float fraction, Bounds startValue, Bounds endValue) {

			Bounds result = new Bounds();
			// Past the halfway point a pending type change is marked for the next layout pass
			if (fraction > 0.5) {
				if (targetType != appliedType) {
					typeChanged = true;
				}
			}
			// The int cast truncates toward zero, e.g. left 100 to 300 at fraction 0.25 gives 100
			// + 50 = 150, and 0 to -3 at 0.5 gives (int)(-1.5) = -1.
			result.left = startValue.left + (int) ((endValue.left - startValue.left) * fraction);
			result.top = startValue.top + (int) ((endValue.top - startValue.top) * fraction);
			result.width = startValue.width + (int) ((endValue.width - startValue.width) * fraction);
			result.height = startValue.height + (int) ((endValue.height - startValue.height) * fraction);

			return result;
		}

		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {
			return interpolate(fraction, (Bounds) startValue, (Bounds) endValue);
		}

	};

	public AnimatedRelativeLayout(Context context) {
		super(context);
		setPadding(0, 0, 0, 0);
	}

	public void setBounds(int left, int top, int width, int height) {
		this.boundsLeft = left;
		this.boundsTop = top;
		this.boundsWidth = width;
		this.boundsHeight = height;
	}

	/**
	 * Margins are set for left and top only; right and bottom are zeroed. Existing params must be
	 * RelativeLayout.LayoutParams or the cast throws.
	 */
	public void applyLayout(int left, int top, int width, int height) {
		if (typeChanged) {
			typeChanged=false;
			appliedType = targetType;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		if (layoutParams != null) {
			layoutParams.width = width;
			layoutParams.height = height;
			layoutParams.setMargins(left, top, 0, 0);
			requestLayout();

		}else {
			// With no params yet, new ones are created from the given size.
			layoutParams = new RelativeLayout.LayoutParams(width, height);
			layoutParams.setMargins(left, top, 0, 0);
			setLayoutParams(layoutParams);
			requestLayout();
		}
	}

	public void animateTo(int left, int top, int width, int height) {
		// Brought to the front before and after the animation so it draws over its siblings while
		// moving.
		bringToFront();
		if (animator == null) {
			animator = new ValueAnimator();

		}
		// Cancelling leaves the bounds fields at the last frame applied.
		animator.cancel();

		// Without known bounds the animation starts at the target
		if (boundsLeft <= 0 && boundsTop <= 0 && boundsWidth <= 0 && boundsHeight <= 0) {
			this.boundsLeft = left;
			this.boundsTop = top;
			this.boundsWidth = width;
			this.boundsHeight = height;
		}
		// For example, from (0, 0, 100, 100) to (200, 0, 100, 100) only left changes, moving 200
		// px over the duration.
		animator.setObjectValues(new Bounds(boundsLeft, boundsTop, boundsWidth, boundsHeight), new Bounds(left, top, width, height));
		animator.setEvaluator(boundsEvaluator);
		// Clearing listeners first keeps repeated calls from stacking end callbacks.
		animator.removeAllListeners();
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				AnimatedRelativeLayout.this.bringToFront();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animator.setDuration(200).start();
		// Replacing rather than adding keeps a single update listener across calls.
		animator.removeAllUpdateListeners();
		animator.addUpdateListener(this.updateListener);

	}

	/**
	 * Takes effect only when an animation passes its halfway point and the next applyLayout runs.
	 */
	public void setType(int t) {
		this.targetType = t;
	}

}
