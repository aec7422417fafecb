/*
 * Animates a small equaliser of four white bars that redraws itself every 500 ms with new random
 * heights. Each onDraw recomputes the geometry from the measured size, picks a random top edge for
 * every bar and schedules the next frame while the visible flag is set or the view is VISIBLE.
 * setVisibleWave changes both the flag and the real visibility, while setStatus changes only the
 * flag.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 动画视图
 */

public class MusicWaveView extends View {

    private float viewWidth;// view宽度
    private float viewHeight;// view高度

    private float barWidth;// bar宽度
    private int maxBarHeight;

    private int barHeight1;// bar高度
    private int barHeight2;// bar高度
    private int barHeight3;// bar高度
    private int barHeight4;// bar高度

    private Paint paint;
    private Random random = new Random();
    private RectF bar1;
    private RectF bar2;
    private RectF bar3;
    private RectF bar4;

    public MusicWaveView(Context context) {
        this(context, null);
    }

    public MusicWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Not focusable, so it never takes key focus from the controls around it.
        setFocusable(false);
        setFocusableInTouchMode(false);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        bar1 = new RectF();
        bar2 = new RectF();
        bar3 = new RectF();
        bar4 = new RectF();
    }

    private boolean visible = true;

    public void setVisibleWave(boolean show) {
        visible = show;
        invalidate();
        if (show) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    public boolean get_Status() {
        return visible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Each bar is 9% of the width and they start at 10%, in slots 0, 3, 6 and 9, e.g. width
        // 1000 gives bars at 100-190, 370-460, 640-730 and 910-1000.
        barWidth = (float) ((viewWidth * 0.9) / 10.0);

        // Tops are random multiples of 5 below the view height, since the random value is
        // multiplied back by 5, e.g. height 100 gives maxBarHeight 20 and tops 0, 5, ... 95;
        // nextInt needs a positive bound, so the height must be at least 5 px.
        maxBarHeight = (int) (viewHeight / 5f);

        if (random == null) {
            random = new Random();
        }
        barHeight1 = random.nextInt(maxBarHeight);// 设置bar高度
        barHeight2 = random.nextInt(maxBarHeight);// 设置bar高度
        barHeight3 = random.nextInt(maxBarHeight);// 设置bar高度
        barHeight4 = random.nextInt(maxBarHeight);// 设置bar高度

        // 画矩形
        bar1.set((float) (viewWidth * 0.1), (barHeight1 * 5), (float) (viewWidth * 0.1 + barWidth),
                (float) (viewHeight * 0.9));
        bar2.set((float) (viewWidth * 0.1 + barWidth * 3), (barHeight2 * 5),
                (float) (viewWidth * 0.1 + barWidth * 4), (float) (viewHeight * 0.9));
        bar3.set((float) (viewWidth * 0.1 + barWidth * 6), (barHeight3 * 5),
                (float) (viewWidth * 0.1 + barWidth * 7), (float) (viewHeight * 0.9));
        bar4.set((float) (viewWidth * 0.1 + barWidth * 9), (barHeight4 * 5),
                (float) (viewWidth * 0.1 + barWidth * 10), (float) (viewHeight * 0.9));
        // 画出四个小矩形
        canvas.drawRect(bar1, paint);
        canvas.drawRect(bar2, paint);
        canvas.drawRect(bar3, paint);
        canvas.drawRect(bar4, paint);
        // The frame loop stops only when the flag is false and the view is not VISIBLE;
        // postInvalidateDelayed triggers the next onDraw, which schedules the one after it.
        if (visible || getVisibility() == View.VISIBLE) {
            // 500毫秒后重新执行

            getHandler().removeMessages(1);
            postInvalidateDelayed(500);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Same formulas as onDraw, so the fields are filled before the first draw; onDraw
        // recomputes them anyway.
        barWidth = (float) ((viewWidth * 0.9) / 10.0);
        maxBarHeight = (int) (viewHeight / 5f);
    }

    /**
     * Changes only the flag, with no redraw or visibility change, so a running loop continues
     * while the view stays VISIBLE.
     */
    public void setStatus(boolean show) {
        visible = show;
    }
}
