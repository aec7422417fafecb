/*
 * Dims the whole view with half-transparent black, except for a rectangular hole set by
 * setHoleSize and setHolePosition, and hides itself when a press starts outside that hole. The
 * dimming is drawn as four rectangles: full-height strips to the left and right of the hole, and
 * strips above and below it that span only the hole's width.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MaskView extends View {
    private float holeWidth=0;
    private float holeHeight=0;
    private float holeLeft;
    private float holeTop;
    private int viewWidth;
    private int viewHeight;
    OnOutsideTouchListener listener;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Only stores the size, so it appears at the next draw because nothing here calls invalidate.
     */
    public void setHoleSize(float width, float height) {
        holeWidth = width;
        holeHeight = height;
    }


    public void setHolePosition(float x, float y) {
        holeLeft = x;
        holeTop = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 0x7F000000 is black at alpha 127 of 255. The bottom strip's right edge reduces to
        // holeLeft + holeWidth, matching the top strip.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#7F000000"));
        paint.setAntiAlias(true);

        //draw left mask
        canvas.drawRect(0, 0, holeLeft, viewHeight, paint);
        //draw right mask

        canvas.drawRect(holeLeft + holeWidth, 0, viewWidth, viewHeight, paint);
        //draw top mask
        canvas.drawRect(holeLeft, 0, holeLeft + holeWidth, holeTop, paint);
        //draw bottom mask
        canvas.drawRect(holeLeft, holeTop + holeHeight, viewWidth - (viewWidth - (holeLeft + holeWidth)), viewHeight, paint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stored size bounds the right and bottom strips in onDraw.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction()== MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are compared with the hole, so the hole is tested as if the
            // view's origin were the screen's origin.
            float x = event.getRawX();
            float y = event.getRawY();
            if(!(x>holeLeft&&x<holeLeft+holeWidth&&y>holeTop&&y<holeTop+holeHeight)) {
                // Without a listener, an outside press falls through to View's default handling
                // and the mask stays visible.
                if(listener!=null) {
                    listener.onOutsideTouch();
                    setVisibility(GONE);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setListener(OnOutsideTouchListener listener) {
        this.listener = listener;
    }

    public interface OnOutsideTouchListener {
        void onOutsideTouch();
    }
}
