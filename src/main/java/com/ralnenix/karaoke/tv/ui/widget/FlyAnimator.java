/*
 * Plays a short animation of a fixed icon flying from one view's screen position toward another's,
 * on a transparent full-window FrameLayout that the constructor adds to the activity's decor view.
 * Callers set the source and target with setViews and then call start. start reads the source's
 * screen location and passes it to flyFrom, which empties the container if busy is set and then
 * has startFly build the image and its rotate, scale and translate set. A listener counts running
 * sets. When the count reaches zero it posts a message, and the main-thread handler then removes
 * the flying views and clears busy. release drops pending messages and the handler.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnenix.kalaok.lib.R;

public class FlyAnimator {
    private Activity activity;
    private View fromView, toView;
    /**
     * Length in milliseconds of each part of the set: the rotation, the scale and the translation
     * each run this long.
     */
    private int duration = 1000;
    /**
     * Number of sets that have started and not yet ended, shared by every flight from this
     * instance, so the container is cleared only after the last one ends.
     */
    private int runningCount = 0;
    private FrameLayout container;
    private Drawable icon;

    public FlyAnimator(Activity activity) {
        this.activity = activity;
        // The overlay is added to the decor view once, here, and every flight reuses it.
        container = createContainer();

        icon = activity.getResources().getDrawable(R.drawable.select_song_success);
    }

    private View addFlyingView(ViewGroup container, View view, int[] pos) {
        int offsetX = pos[0];
        int offsetY = pos[1];
        container.addView(view);
        // Each flying image is a fixed 90 by 90 box whose top-left corner is placed at the given
        // position through its margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(90, 90);
        lp.leftMargin = offsetX;
        lp.topMargin = offsetY;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Set when the last running set ends and cleared by the handler after it empties the
     * container; while it is set, flyFrom empties the container before starting a new flight.
     */
    private boolean busy = false;
    private void flyFrom(Drawable drawable, int[] pos) {
        if (!busy) {
            startFly(drawable, pos);
            return;
        }

        // Emptying the container first removes images left from earlier flights; busy is cleared
        // before startFly and set again in finally whether or not startFly throws.
        try {
            container.removeAllViews();
            busy = false;
            startFly(drawable, pos);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            busy = true;
        }
    }

    private void startFly(Drawable drawable, int[] pos) {
        // Grows the image from nothing to one and a half times its size, pivoting at a tenth of
        // its width and height from its top-left corner.
        Animation scale = new ScaleAnimation(0.0f,
                1.5f,
                0.0f, 
                1.5f,
                Animation.RELATIVE_TO_SELF, 0.1F, 
                Animation.RELATIVE_TO_SELF, 0.1F
        );

        scale.setDuration(duration);
        scale.setFillAfter(true);

        ImageView view = new ImageView(activity);
        view.setImageDrawable(drawable);
        View v = addFlyingView(container, view, pos);
        v.setAlpha(0.9f);

        // The translation distance is the target's screen position minus the start position: for a
        // start at (100, 200) and a target at (400, 50), the image moves 300 right and 150 up.
        int[] endLoc = new int[2];
        toView.getLocationOnScreen(endLoc);
        int moveX = endLoc[0] - pos[0];
        int moveY = endLoc[1] - pos[1];

        Animation trans = new TranslateAnimation(
                0F, moveX, 0F, moveY
        );

        Animation rotate = new RotateAnimation(
                0, 360, RotateAnimation.RELATIVE_TO_SELF, (float) 0.5,
                RotateAnimation.RELATIVE_TO_SELF, (float) 0.5);
        rotate.setDuration(duration);
        trans.setDuration(duration);

        // The set's children share one interpolator, and fillAfter keeps the image at its final
        // spot, rotated and scaled, until the container is emptied.
        AnimationSet outSet = new AnimationSet(true);
        outSet.setFillAfter(true);
        outSet.addAnimation(rotate);
        outSet.addAnimation(scale);
        outSet.addAnimation(trans);

        outSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                runningCount++;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                runningCount--;
                // Only the last set to end schedules the cleanup, so images from overlapping
                // flights stay on screen until all of them have landed.
                if (runningCount == 0) {
                    busy = true;
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(outSet);
    }

    // Clears the flying views once every animation has finished.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        container.removeAllViews();
                    } catch (Exception e) {
                    }
                    // Clearing busy lets the next flyFrom start without emptying the container
                    // first.
                    busy = false;
                    break;
            }
        }
    };

    private FrameLayout createContainer() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout layout = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layout.setLayoutParams(params);
        layout.setBackgroundResource(android.R.color.transparent);
        decor.addView(layout);
        return layout;
    }

    public FlyAnimator setViews(View from, View to) {
        fromView = from;
        toView = to;
        return this;
    }

    /**
     * Nothing happens until a source view is set; toView must also be set, because startFly reads
     * its location.
     */
    public void start() {
        if (fromView != null) {
            int xy[] = new int[2];
            fromView.getLocationOnScreen(xy);
            flyFrom(icon, xy);
        }
    }

    /**
     * Drops any pending cleanup message and the handler; the overlay container stays in the decor
     * view.
     */
    public void release() {
        handler.removeMessages(0);
        handler = null;
    }
}
