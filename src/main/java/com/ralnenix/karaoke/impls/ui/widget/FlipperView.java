/*
 * Wraps a ViewAnimator that shows one page child at a time and switches pages with a vertical
 * slide. A forward switch slides the new page up from below while the old one leaves through the
 * top; a backward switch does the reverse. Each switch installs fresh 300 ms in and out animations
 * and then selects the child by index. The caller's listener goes on the incoming animation, so
 * its callbacks follow the new page's slide.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

import com.ralnenix.karaoke.impls.ui.widget2.GroupWidget;

public class FlipperView extends GroupWidget {

	private ViewAnimator viewAnimator;

	public FlipperView(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		// The animator is kept in a field because every other method reads it; none of them can be
		// called before createView has built it.
		viewAnimator = new ViewAnimator(getContext2());
		viewAnimator.setAnimationCacheEnabled(true);
		return viewAnimator;
	}

	public View getChildView(int position) {
		return viewAnimator.getChildAt(position);
	}

	/**
	 * Moves to the child at position with the slide that runs upward. The listener is attached to
	 * the in animation only, so onAnimationEnd fires when the new page has settled. Both
	 * animations last 300 ms, so the old page is gone by then.
	 */
	public void showPageForward(int position, Animation.AnimationListener animationListener) {
		Animation inAnim1 = slideInFromBottomOutTop();
		inAnim1.setAnimationListener(animationListener);
		viewAnimator.setInAnimation(inAnim1);
		viewAnimator.setOutAnimation(slideInFromBottomOut());
		viewAnimator.setDisplayedChild(position);
	}

	/**
	 * The mirror of showPageForward, using the slide that runs downward, again with the listener
	 * on the incoming page.
	 */
	public void showPageBackward(int position, Animation.AnimationListener animationListener) {
		Animation inAnim2 = slideInFromTopOut();
		inAnim2.setAnimationListener(animationListener);
		viewAnimator.setInAnimation(inAnim2);
		viewAnimator.setOutAnimation(slideInFromTopOutBottom());
		viewAnimator.setDisplayedChild(position);
	}

	public View getCurrentView() {
		return viewAnimator.getCurrentView();
	}

	// 从上方进入
	private AnimationSet slideInFromTopOut() {
		AnimationSet set = new AnimationSet(true);
		// RELATIVE_TO_SELF values are fractions of the view's own size. A Y delta from -1.0 to 0.0
		// starts the view one full height above its place and ends it in place.
		Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		set.addAnimation(animation);
		set.setDuration(300);
		return set;
	}

	// 向下方移出
	private AnimationSet slideInFromTopOutBottom() {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		set.addAnimation(animation);
		set.setDuration(300);
		return set;
	}

	// 向上方移出
	private AnimationSet slideInFromBottomOut() {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		set.addAnimation(animation);
		set.setDuration(300);
		return set;
	}

	// 从下方进入
	private AnimationSet slideInFromBottomOutTop() {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		set.addAnimation(animation);
		set.setDuration(300);
		return set;
	}
}
