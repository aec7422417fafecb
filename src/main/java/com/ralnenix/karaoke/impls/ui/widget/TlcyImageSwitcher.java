/*
 * An ImageSwitcher whose two views are full-size, fit-centered ImageViews, showing each new image
 * with a transition. Every show goes through showDrawableAnimated, which first calls nextAnimation
 * to step through five transitions in turn. Each fades the new image in over 3 s while the old one
 * fades out alone, or while sliding left, right, down or up by its own size. animationIndex holds
 * the step between calls.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

public class TlcyImageSwitcher extends ImageSwitcher {

    /**
     * Which transition the next show uses, 0 to 4, returning to 0 after 4.
     */
    private int animationIndex = 0;
    public Context context;

    public TlcyImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.setDrawingCacheEnabled(false);
        // The factory has to be set here, since ImageSwitcher creates its two child views from it
        // and setImageDrawable needs them.
        initFactory();
    }

    private void initFactory() {
        super.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                ImageView i = new ImageView(getContext());
                i.setScaleType(ImageView.ScaleType.FIT_CENTER);
                i.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                return i;
            }
        });
    }

    private AnimationSet getInAlpha() {
        Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(3000);
        // false lets each added animation keep its own interpolator; the animations all run for
        // 3000 ms together.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeInAnimation);
        return animationSet;
    }

    private AnimationSet getOutAlpha() {
        Animation fadeInAnimation = new AlphaAnimation(1, 0);
        fadeInAnimation.setDuration(3000);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeInAnimation);
        return animationSet;
    }

    private AnimationSet getOutBootom() {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(getOutAlpha());

        // Runs with the fade in the same set; a toYDelta of 1.0 relative to self moves the view
        // down by its own height.
        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        a.setDuration(3000);
        animationSet.addAnimation(a);
        return animationSet;
    }

    private AnimationSet getOutLeft() {
        // Moves the view left by its full width while it fades.
        Animation fadeInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        fadeInAnimation.setDuration(3000);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeInAnimation);
        animationSet.addAnimation(getOutAlpha());
        return animationSet;
    }

    private AnimationSet getOutRight() {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(getOutAlpha());
        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        a.setDuration(3000);
        animationSet.addAnimation(a);
        return animationSet;
    }

    private AnimationSet getOutTop() {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(getOutAlpha());
        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        a.setDuration(3000);
        animationSet.addAnimation(a);
        return animationSet;
    }

    public void nextAnimation() {
        // Each case records the following step before setting its pair, so the out transitions run
        // fade, left, right, down, up and repeat; clearAnimation first stops any animation on the
        // switcher itself.
        switch (animationIndex) {
            case 0:
                animationIndex = 1;
                this.clearAnimation();
                this.setInAnimation(getInAlpha());
                this.setOutAnimation(getOutAlpha());
                break;
            case 1:
                this.clearAnimation();
                animationIndex = 2;
                this.setInAnimation(getInAlpha());
                this.setOutAnimation(getOutLeft());
                break;
            case 2:
                this.clearAnimation();
                animationIndex = 3;
                this.setInAnimation(getInAlpha());
                this.setOutAnimation(getOutRight());
                break;
            case 3:
                this.clearAnimation();
                animationIndex = 4;
                this.setInAnimation(getInAlpha());
                this.setOutAnimation(getOutBootom());
                break;
            case 4:
                this.clearAnimation();
                animationIndex = 0;
                this.setInAnimation(getInAlpha());
                this.setOutAnimation(getOutTop());
                break;
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        // Wrapping with the resources gives the drawable the screen's density.
        showDrawableAnimated(new BitmapDrawable(context.getResources(), bitmap));
    }

    public void showDrawableAnimated(Drawable drawable) {
        // The animations must be set first, since setImageDrawable switches to the next view with
        // the in and out animations in place at that moment.
        nextAnimation();
        this.setImageDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception thrown while drawing is printed instead of propagating.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies to the ImageView children present now, which include the two the factory made in the
     * constructor; other children are skipped.
     */
    public void setScaleType(ImageView.ScaleType type) {

        try {
            int childCount = this.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i) instanceof ImageView) {
                    ((ImageView) getChildAt(i)).setScaleType(type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
