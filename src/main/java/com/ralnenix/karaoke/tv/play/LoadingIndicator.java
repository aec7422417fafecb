/*
 * Shows and hides a weak-network loading cue made of a rotating icon and a network speed view.
 * attachTo creates both widgets, adds them to the given panel and keeps them hidden. Until
 * attachTo has run with a non-null panel, the three fields stay null, so showLoading and
 * hideLoading return without doing anything. showLoading turns both widgets on and starts the
 * rotation. hideLoading turns both off, clears the rotation and stops the speed view.
 */
package com.ralnenix.karaoke.tv.play;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.tv.main.IdCounter;
import com.ralnenix.karaoke.tv.ui.widget.NetworkSpeedView;

public class LoadingIndicator {


    private NetworkSpeedView slidePanel;


    private ImageWidget loadingIcon;
    private Animation rotateAnimation;

    public void showLoading() {
        // The visibility check on the speed view stops a second call from restarting the rotation
        // while the cue is already showing.
        if (loadingIcon == null ||
                slidePanel == null ||
                rotateAnimation == null||
                slidePanel.isVisible()) {
            return;
        }
        loadingIcon.setVisibleOrGone(true);
        loadingIcon.startAnimation2(rotateAnimation);

        slidePanel.setVisibleOrGone(true);
        slidePanel.setDirection(NetworkSpeedView.TrafficDirection.DOWN);

    }

    public void attachTo(RelativeView panel) {
        if (panel != null) {
            loadingIcon = new ImageWidget(panel.getContext2());
            loadingIcon.setFocusIndex(R.drawable.weaknet_loading);
            loadingIcon.setId(IdCounter.nextId());
            loadingIcon.setPosition(40, 40);
            loadingIcon.setRotation(11);
            loadingIcon.setRotation(10);
            loadingIcon.setTopMargin(50);
            loadingIcon.applyRightMargin(250);
            loadingIcon.setVisibleOrGone(false);
            panel.attachTo(loadingIcon);
            // A new LinearInterpolator replaces whatever interpolator the animation resource sets,
            // so the icon spins at a constant speed through each cycle.
            rotateAnimation = AnimationUtils.loadAnimation(panel.getContext2(), R.anim.weaknet_loading);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);

            slidePanel = new NetworkSpeedView(panel.getContext2());
            slidePanel.setPosition(ViewGroup.LayoutParams.WRAP_CONTENT, 50);
            slidePanel.setRotation(11);
            slidePanel.setRotation(10);
            slidePanel.setGravity2(Gravity.CENTER);
            slidePanel.setTopMargin(45);
            slidePanel.applyRightMargin(130);
            slidePanel.setTextColor2(-1426063361);
            slidePanel.setTextSize2(30);
            // Both widgets start hidden, so adding them to the panel shows nothing until
            // showLoading runs.
            slidePanel.setVisibleOrGone(false);
            panel.attachTo(slidePanel);

        }

    }


    public void hideLoading() {
        if (loadingIcon == null ||
                slidePanel == null ||
                rotateAnimation == null) {
            return;
        }
        // Unlike showLoading, there is no visibility check here, so this may be called whether or
        // not the cue is showing.
        loadingIcon.setVisibleOrGone(false);

        loadingIcon.clearAnimation2();

        slidePanel.setVisibleOrGone(false);
        slidePanel.stop();

    }
}
