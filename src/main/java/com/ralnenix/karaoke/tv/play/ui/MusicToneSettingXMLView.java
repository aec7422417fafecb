/*
 * Draws a horizontal pitch slider from ten thin bars laid side by side plus a round thumb image.
 * pitch runs from -5 to 5: for positive values bars 5 to 9 fill right of centre, for negative ones
 * bars 4 down to 0 fill left, and the thumb sits at the outer edge of the filled run. setPitch
 * repaints everything from a given value, moveLeft and moveRight change pitch by one and repaint
 * only the bar that changes, and setFocused swaps the fill colour and thumb drawable. All of them
 * share pitch, barColor and the bars list, which initBars fills once from the constructors.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 音调设置视图
 */
public class MusicToneSettingXMLView extends RelativeLayout {
    final int barCount = 10;// bar个数
    final int rightLimit = barCount / 2;// 右边限制
    final int leftLimit = barCount / 2;// 左边限制
    /**
     * Lowest pitch, -5 for ten bars; the upper end is +5 through barCount / 2.
     */
    final int minPitch = -(barCount / 2);
    /**
     * Fill colour for active bars; starts as opaque red and is replaced by the theme or inactive
     * colour through setFocused or a focused move.
     */
    public int barColor = Color.argb(255, 255, 18, 18);// 默认颜色
    private final int DefaultColor = -15198184;// 默认颜色 -15198184
    private final int InactiveColor = -10132897;// 非焦点时焦点颜色
    /**
     * Overwritten in initBars with the theme colour resource.
     */
    private int FocusColor = -60910;// 焦点颜色

    ArrayList<View> bars = new ArrayList<>(barCount);
    /**
     * Bar and thumb sizes are raw pixels; the -21 thumb margins used below are half of thumbWidth,
     * which centres the thumb on a bar edge.
     */
    final int barWidth = 70;
    final int thumbWidth = 42;
    final int thumbHeight = 42;
    int pitch = 0;
    boolean focused = false;
    Context context;

    public MusicToneSettingXMLView(Context context) {
        super(context);
        this.context = context;
        initBars(context);
    }

    public MusicToneSettingXMLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBars(context);
    }

    public MusicToneSettingXMLView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initBars(context);
    }

    private void initBars(Context context) {
        FocusColor = context.getResources().getColor(R.color.them_color);
        View leftView = null;
        for (int i = 0; i < barCount; i++) {
            View barView = createBar(leftView);
            // Each bar is placed right of the previous one by id, so bars are created and stored
            // from left to right.
            bars.add(i, barView);
            leftView = barView;
            this.addView(barView, barView.getLayoutParams());
        }
        thumb = new ImageView(context);
        LayoutParams thumbLp = new LayoutParams(thumbWidth, thumbHeight);
        thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        // The starting thumb sits left of bar 5 with a -21 right margin, centring it on the gap
        // between bars 4 and 5, which is pitch 0.
        thumbLp.addRule(RelativeLayout.LEFT_OF, bars.get(barCount / 2).getId());
        thumbLp.rightMargin = -21;
        thumbLp.addRule(RelativeLayout.CENTER_VERTICAL);
        thumbLp.topMargin = 2;
        thumb.setImageResource(R.drawable.progress_thumb);
        this.addView(thumb, thumbLp);
    }

    ImageView thumb;

    private void updateThumb(String method) {
        LayoutParams oldLayoutParams = (LayoutParams) thumb.getLayoutParams();
        // Fresh LayoutParams on every call, so a RIGHT_OF rule from an earlier move never sits
        // beside a new LEFT_OF rule.
        LayoutParams thumbLp = new LayoutParams(oldLayoutParams.width, oldLayoutParams.height);
        if ("right".equals(method)) {// 向右
            // Anchors after bar pitch+4, the last filled bar, e.g. pitch 2 after bar 6 and pitch 0
            // after bar 4, the centre.
            thumbLp.addRule(RelativeLayout.RIGHT_OF, bars.get(pitch + barCount / 2 - 1).getId());
            thumbLp.setMargins(-21, 0, 0, 0);
        } else {// 向左
            // Anchors before bar pitch+5, the first filled bar, e.g. pitch -2 before bar 3.
            thumbLp.addRule(RelativeLayout.LEFT_OF, bars.get(pitch + barCount / 2).getId());
            // At -5 the anchor is bar 0, the leftmost bar, and the full -42 margins are used there
            // instead.
            if (pitch == minPitch) {// 最左追加
                thumbLp.setMargins(-thumbWidth, 0, -thumbWidth, 0);
            } else {
                thumbLp.setMargins(0, 0, -21, 0);
            }
        }
        thumbLp.addRule(RelativeLayout.CENTER_VERTICAL);
        thumbLp.topMargin = 2;
        thumb.setLayoutParams(thumbLp);
    }

    /**
     * 创建单条bar
     *
     * @param leftView 左侧bar，为null时为第一条
     * @return bar
     */
    View createBar(View leftView) {
        View bar = new View(context);
        // Ids from UiUtils.nextRequestCode let later bars and the thumb refer to this bar in
        // RIGHT_OF and LEFT_OF rules.
        bar.setId(UiUtils.nextRequestCode());
        LayoutParams lp = new LayoutParams(barWidth, 7);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        if (leftView != null) {
            lp.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
        } else {
            lp.leftMargin = ScreenUtils.scaleWidth(getContext(), 23);
        }
        bar.setBackgroundColor(DefaultColor);
        bar.setLayoutParams(lp);
        return bar;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        if (focused) {
            barColor = FocusColor;
            thumb.setImageResource(R.drawable.progress_focus_thumb);
        } else {
            barColor = InactiveColor;
            thumb.setImageResource(R.drawable.progress_thumb);
        }
        // Recolours only the filled run, e.g. pitch 3 recolours bars 5, 6 and 7, pitch -2
        // recolours bars 4 and 3, and pitch 0 recolours none.
        if (pitch > 0) {
            for (int i = barCount / 2; i < pitch + barCount / 2; i++) {
                bars.get(i).setBackgroundColor(barColor);
            }
        } else {
            for (int i = barCount / 2 - 1; i > pitch + barCount / 2 - 1; i--) {
                bars.get(i).setBackgroundColor(barColor);
            }
        }
    }

    boolean moveLeft() {
        pitch--;
        // Clamped at -5, so another press at the left end repaints bar 0 and leaves the thumb
        // where it is.
        if (pitch < -barCount / 2) {
            pitch = -barCount / 2;
        }
        // When not focused, barColor keeps whatever value it had before.
        if (focused) {
            barColor = FocusColor;
        }
        // Only the bar crossed by this step changes: going from 1 to 0 clears bar 5, going from 0
        // to -1 fills bar 4.
        if (pitch >= 0) {
            bars.get(pitch + barCount / 2).setBackgroundColor(DefaultColor);
        } else {
            bars.get(pitch + barCount / 2).setBackgroundColor(barColor);
        }
        updateThumb("left");
        return true;
    }

    boolean moveRight() {
        pitch++;
        if (pitch > barCount / 2) {
            pitch = barCount / 2;
        }
        if (focused) {
            barColor = FocusColor;
        }

        // Mirror of moveLeft: going from -1 to 0 clears bar 4, going from 0 to 1 fills bar 5.
        if (pitch > 0) {
            bars.get(pitch - 1 + barCount / 2).setBackgroundColor(barColor);
        } else {
            bars.get(pitch - 1 + barCount / 2).setBackgroundColor(DefaultColor);
        }
        updateThumb("right");
        return true;
    }

    /**
     * Clears every bar, then fills the run for the new value; the value must lie in -5..5 because
     * it indexes the bar list directly. Zero takes the first branch, filling nothing and centring
     * the thumb.
     */
    public void setPitch(int pitch) {
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).setBackgroundColor(DefaultColor);
        }

        this.pitch = pitch;
        if (pitch >= 0) {
            for (int i = 1; i <= pitch; i++) {
                bars.get(i - 1 + barCount / 2).setBackgroundColor(barColor);
            }
            updateThumb("right");
        } else if (pitch < 0) {
            // Fills from bar 4 leftwards, e.g. pitch -3 fills bars 4, 3 and 2.
            for (int i = 0; i > pitch; i--) {
                bars.get(i - 1 + barCount / 2).setBackgroundColor(barColor);
            }
            updateThumb("left");
        }
    }
}
