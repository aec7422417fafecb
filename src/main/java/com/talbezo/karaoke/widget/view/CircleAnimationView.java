/*
 * Builds a horizontal, focusable row with three children created in code: an icon, a label that
 * reads "已点歌曲:" by default, and a count number. Callers set the icon, size, text, color and count
 * through setters. When setHasAnimation(true) has been called and AppConfig.animationDisabled is
 * false, each focus change animates the label's width. Gaining focus grows it open and losing
 * focus shrinks it shut, using two animators that are built on first use and then shared.
 */
package com.talbezo.karaoke.widget.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbezo.karaoke.api.AppConfig;

/**
 * 已点歌曲显示
 */

public class CircleAnimationView extends LinearLayout {
    /**
     * Together with AppConfig.animationDisabled, this decides whether onFocusChanged runs the
     * width animation; it starts false and only setHasAnimation changes it.
     */
    private boolean hasAnimation = false;
    LayoutParams selfParams;
    /**
     * Both are built on first use in animateTextWidth and then reused, so each keeps the widths
     * measured from the label text at that moment.
     */
    ObjectAnimator hideAnimator, showAnimator;

    private final TextView numberText;
    private final TextView songLabel;
    private final ImageView icon;

    public CircleAnimationView(Context context) {
        this(context, null);
    }

    public CircleAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleAnimationView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Making the view focusable lets it take focus, so onFocusChanged, which drives the label
        // animation, gets called.
        setFocusable(true);
        setOrientation(HORIZONTAL);
        selfParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(selfParams);

        icon = new ImageView(context);
        // Sizes and margins here are raw pixels, not density-independent units; setIconSize can
        // later replace the 30 by 30.
        LayoutParams iconParams = new LayoutParams(30, 30);
        iconParams.setMargins(10, 10, 10, 10);
        icon.setLayoutParams(iconParams);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        songLabel = new TextView(context);
        songLabel.setTextColor(0xffd2d2d2);
        songLabel.setPadding(0, 0, 0, 0);
        songLabel.setGravity(Gravity.CENTER_VERTICAL);
        songLabel.setSingleLine();
        if (!AppConfig.animationDisabled && hasAnimation) {
            songLabel.setVisibility(GONE);
        }
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = 20;
        lp.gravity = Gravity.CENTER_VERTICAL;
        songLabel.setLayoutParams(lp);

        addView(icon);
        addView(songLabel);
        songLabel.setText("已点歌曲:");

        numberText = new TextView(context);
        numberText.setTextColor(0xffd2d2d2);
        numberText.setPadding(0, 0, 22, 0);
        numberText.setGravity(Gravity.CENTER_VERTICAL);
        numberText.setSingleLine();
        LayoutParams numberParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numberParams.gravity = Gravity.CENTER_VERTICAL;
        numberParams.rightMargin = 20;
        numberText.setLayoutParams(numberParams);
        numberText.setText("");
        addView(numberText);
    }

    private void animateTextWidth(boolean focus) {
        // Cancelling both first stops a running animation from still writing the label width while
        // the opposite one starts.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (focus) {
            if (showAnimator == null) {
                // The "Width" property makes ObjectAnimator call TextView.setWidth; the end width
                // is the text's measured pixel width plus 10, so a label measuring 80 px grows
                // from 0 to 90 over 300 ms.
                showAnimator = ObjectAnimator.ofInt(this.songLabel, "Width", 0, (int) songLabel.getPaint().measureText(songLabel.getText().toString()) + 10);
                showAnimator.setDuration(300);
            }
            showAnimator.start();
            // Setting VISIBLE lets a label that was GONE appear while it grows.
            songLabel.setVisibility(VISIBLE);
        } else {
            if (hideAnimator == null) {
                hideAnimator = ObjectAnimator.ofInt(this.songLabel, "Width", (int) songLabel.getPaint().measureText(songLabel.getText().toString()) + 10, 0);
                hideAnimator.setDuration(200);
            }
            // Shrinks the label to 0 over 200 ms; it stays VISIBLE at zero width rather than
            // becoming GONE.
            hideAnimator.start();
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and affects only the number text.
     */
    public void setNumberVisibility(int visibility) {
        numberText.setVisibility(visibility);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!AppConfig.animationDisabled && hasAnimation) {
            animateTextWidth(focused);
        }
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setIcon(int iconRes) {
        icon.setImageResource(iconRes);
    }

    public void setIconSize(int iconSize) {
        // The cast holds because the constructor gave the icon LinearLayout.LayoutParams; setting
        // them again makes the view lay out anew.
        LinearLayout.LayoutParams lp = (LayoutParams) icon.getLayoutParams();
        lp.width = iconSize;
        lp.height = iconSize;
        icon.setLayoutParams(lp);
    }

    public void setNumber(int number) {
        // The number text starts empty, so no count shows until this is called.
        numberText.setText(String.valueOf(number));
    }

    public void setText(String label) {
        songLabel.setText(label);
    }

    public void setTextColor(int color) {
        songLabel.setTextColor(color);
        numberText.setTextColor(color);
    }

    public void setTextSize(int textSize) {
        // The size is taken as pixels, not sp, and the same value is applied to both texts.
        songLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                textSize);
        numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                textSize);
    }
}
