/*
 * Plays a 200 ms scale animation on a view, either toward a target scale (dismiss mode) or back
 * from it (enter mode), reusing one animation object per direction. The public helpers all lead
 * into runScale. scaleView pivots on the view's center, scaleViewAtPivot always starts from scale
 * 1, and scaleViewCustom always passes fillAfter as true. The instance listens to its own
 * animations so it can clear the animating flag.
 */
package com.ralnenix.karaoke.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ScaleAnimator implements Animation.AnimationListener {

    /**
     * Each animation is built on the first call in its direction and then kept. Later calls reuse
     * its original scales and pivots and change only fillAfter and duration.
     */
    private ScaleAnimation enterAnimation;
    private ScaleAnimation exitAnimation;
    /**
     * Set only when the exit animation starts, and cleared when either animation ends.
     */
    private boolean animating;

    public static ScaleAnimator create() {
        return new ScaleAnimator();
    }

    /**
     * Example: scaleView(v, true, 1.2f, 1.2f) grows v from 1 to 1.2 about its center; with false
     * it shrinks v from 1.2 back to 1.
     */
    public void scaleView(View view, boolean isDismissMode, float scaleX, float scaleY) {
        scaleViewAtPivot(view, isDismissMode, scaleX, scaleY, Animation.RELATIVE_TO_SELF, Animation.RELATIVE_TO_SELF, .5f, .5f);
    }

    public void scaleViewCustom(View view, boolean isDismissMode, float fromXScale, float fromYScale, float toXScale, float toYScale, int pivotXType, int pivotYType, float pivotXValue, float pivotYValue) {
        runScale(true, view, isDismissMode, fromXScale, fromYScale, toXScale, toYScale, pivotXType, pivotYType, pivotXValue, pivotYValue);
    }

    public void scaleViewAtPivot(View view, boolean isDismissMode, float scaleX, float scaleY, int pivotXType, int pivotYType, float pivotXValue, float pivotYValue) {
        scaleViewCustom(view, isDismissMode, 1, 1, scaleX, scaleY, pivotXType, pivotYType, pivotXValue, pivotYValue);
    }

    public void runScale(boolean isFillAfterMode, View view, boolean isDismissMode, float fromXScale, float fromYScale, float toXScale, float toYScale, int pivotXType, int pivotYType, float pivotXValue, float pivotYValue) {
        if (view == null) {
            return;
        }
        // Both animations are cancelled before the new one starts, so the previous direction does
        // not keep running alongside it.
        if (enterAnimation != null) {
            enterAnimation.cancel();
        }
        if (exitAnimation != null) {
            exitAnimation.cancel();
        }
        if (isDismissMode) {
            if (exitAnimation == null) {
                // ScaleAnimation takes the from and to values per axis, then the pivot type and
                // value per axis, so the arguments are reordered from this method's signature.
                exitAnimation = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale, pivotXType, pivotXValue, pivotYType, pivotYValue);
                exitAnimation.setAnimationListener(this);
            }
            exitAnimation.setFillAfter(isFillAfterMode);
            exitAnimation.setDuration(200);
            view.startAnimation(exitAnimation);
            animating = true;
        } else {
            if (enterAnimation == null) {
                // From and to are swapped, so enter mode plays the exit scale in reverse.
                enterAnimation = new ScaleAnimation(toXScale, fromXScale, toYScale, fromYScale, pivotXType, pivotXValue, pivotYType, pivotYValue);
                enterAnimation.setAnimationListener(this);
            }
            enterAnimation.setFillAfter(isFillAfterMode);
            enterAnimation.setDuration(200);
            view.startAnimation(enterAnimation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
