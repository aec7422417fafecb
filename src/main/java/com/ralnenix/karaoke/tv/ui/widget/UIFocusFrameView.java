/*
 * Draws a nine-patch focus frame over other views on a TV layout. The frame starts invisible at a
 * default rectangle. setFocusFrame or setTargetFocusView snaps it to a view's window position,
 * while setScaleFocusFrame grows a node by 5% with a short animation and then resizes the frame
 * from values read before the animation started. setRestoreFocusFrame shrinks the node back.
 * setTargetViewData and setScaleFocusFrame write the frame and target rectangles together, so
 * onDraw shows the same box whichever pair it picks.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.kalaok.lib.R;

/**
 * Description: 用于在TV样式下点亮布局的焦点框效果，并使焦点框的位置、大小响应焦点动画及焦点响应。
 */
public class UIFocusFrameView extends View {
    private Paint paint;
    private Bitmap focusBitmap = null;
    private NinePatch focusPatch = null;

    private float frameLeft, frameTop, frameRight, frameBottom;   // 焦点框的位置、大小变量
    private float targetLeft, targetTop, targetRight, targetBottom; // 需要移动到的目标点 left, top, right, bottom坐标点

    // 默认焦点框的位置及大小
    private final float defaultLeft = 85;
    private final float defaultTop = 210;
    private final float defaultWidth = 350;
    private final float defaultHeight = 400;

    private View targetView = null; // 当前获得焦点的View

    /**
     * Reused buffer for getLocationInWindow, holding x then y.
     */
    private int location[] = new int[2];

    public UIFocusFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化帧框坐标位置
        resetDefaults();
        // 初始化画笔资源
        initPaint();
        // Stays hidden until a focus call makes it visible.
        setVisibility(INVISIBLE);
    }

    public UIFocusFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 初始化帧框坐标位置
        resetDefaults();
        // 初始化画笔资源
        initPaint();
        setVisibility(INVISIBLE);
    }

    // 初始化画笔资源
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        focusBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_focus);
        // The nine-patch chunk from the decoded bitmap lets the image stretch to any rectangle
        // without scaling its borders.
        focusPatch = new NinePatch(focusBitmap, focusBitmap.getNinePatchChunk(), null);
    }

    private void setFrameBounds(float left, float top, float right, float bottom) {
        frameLeft = left;
        frameTop = top;
        frameRight = right;
        frameBottom = bottom;
    }

    // 使用.9.png 资源绘制焦点框
    private void drawFrame(Canvas canvas, float left, float top, float right, float bottom) {
        if (focusPatch != null) {
            // Float bounds are truncated to whole pixels.
            Rect rect = new Rect((int) (left - 0), (int) (top - 0), (int) (right + 0), (int) (bottom + 0));
            focusPatch.draw(canvas, rect);
        }
    }


    // 缺省的焦点框位置
    private void resetDefaults() {
        // With no target view, onDraw uses the frame fields, which here span (85, 210) to (435,
        // 610).
        targetView = null;
        frameLeft = defaultLeft;
        frameTop = defaultTop;
        frameRight = defaultLeft + defaultWidth;
        frameBottom = defaultTop + defaultHeight;

        targetLeft = 0;
        targetTop = 0;
    }

    // 计算出获得焦点View的坐标位置关系
    private void setTargetViewData(View currentView) {
        targetView = currentView;
        // The coordinates are relative to the window and are drawn as they are in this view's
        // canvas.
        currentView.getLocationInWindow(location);
        targetLeft = location[0];
        targetTop = location[1];
        targetRight = location[0] + currentView.getWidth();
        targetBottom = location[1] + currentView.getHeight();
        setFrameBounds(targetLeft, targetTop, targetRight, targetBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getVisibility() == INVISIBLE || getVisibility() == View.GONE) {
            return;
        }

        // targetView is set to a view only by setTargetViewData; after setScaleFocusFrame it may
        // still be null, which is why the frame fields are kept in step with the target ones.
        if (targetView == null) {
            drawFrame(canvas, frameLeft, frameTop, frameRight, frameBottom);
        } else {
            drawFrame(canvas, targetLeft, targetTop, targetRight, targetBottom);
        }
    }

    /**
     * Shows the frame and snaps it to the node's view; bringToFront then raises this view above
     * its siblings so the frame draws on top.
     */
    public void setFocusFrame(ViewNode currentView) {
        setVisibility(VISIBLE);
        setTargetFocusView(currentView.getView2());
        this.bringToFront();
    }

    public void setRestoreFocusFrame(ViewNode currentView) {
        // Scales the node from 1.05 back to 1.0 about its centre over 50 ms, and fillAfter keeps
        // the end size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.05f, 1.0f, 1.05f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(50);
        currentView.startAnimation2(scaleAnimation);
    }

    public void setScaleFocusFrame(ViewNode currentView) {
        currentView.requestLayout();
        // extent is the 5% growth, computed in float, so it is only close to 0.05.
        final float extent = 1.05f - 1.0f;
        // left and right take the node's width and height, and top and bottom take its scroll
        // offsets.
        final int left = currentView.getWidth2();
        final int right = currentView.getHeight2();
        final int top = currentView.getScrollX();
        final int bottom = currentView.getScrollY();
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1 + extent, 1.0f, 1 + extent, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(50);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each edge moves out by half of 5% of the span between its pair of values: with
                // left 100 and right 300 the span is 200 and the shift is about 5, so dleft is 96
                // after the +1 and dright is 305.
                int dleft = (int) (left - (right - left) * extent / 2) + 1;
                int dtop = (int) (top - (bottom - top) * extent / 2) + 1;
                int dright = (int) (right + (right - left) * extent / 2);
                int dbottom = (int) (bottom + (bottom - top) * extent / 2);
                setVisibility(View.VISIBLE);
                targetLeft = dleft;
                targetTop = dtop;
                targetRight = dright;
                targetBottom = dbottom;
                // The frame changes only when the animation ends, so during the 50 ms it keeps its
                // previous box.
                setFrameBounds(targetLeft, targetTop, targetRight, targetBottom);
                bringToFront();
                invalidate();
            }
        });
        currentView.startAnimation2(scaleAnimation);
    }

    public void setTargetFocusView(View view) {
        // A null view is ignored and the frame keeps its previous box.
        if (view != null) {
            setTargetViewData(view);
            invalidate();
        }
    }
}
