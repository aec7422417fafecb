/*
 * Dims the whole view with semi-transparent black except for a rectangular window set by
 * setMaskPosition and setMaskSize. It paints four rectangles around that window: full-height
 * strips to its left and right, and strips above and below it. The setters only store values, so a
 * redraw must be requested separately. The view size comes from onSizeChanged and is 0 before the
 * first layout.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class EffectMaskView extends View {
    private int mViewWidth;
    private int mViewHeight;
    private float maskY;
    private float maskX;
    private float mMaksHeight=0;
    private float mMaksWidth=0;


    public EffectMaskView(Context context) {
        this(context,null);
    }

    public EffectMaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EffectMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaskSize(float mMaksWidth,float mMaksHeight){
      this.mMaksWidth=mMaksWidth;
      this.mMaksHeight=mMaksHeight;
    }

    public void setMaskPosition(float maskX,float maskY){
       this.maskX=maskX;
       this.maskY=maskY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#7F000000"));
        paint.setAntiAlias(true);
        canvas.drawRect(0, 0, maskX, mViewHeight, paint);
        canvas.drawRect(maskX + mMaksWidth, 0, mViewWidth, mViewHeight, paint);
        canvas.drawRect(maskX, 0, maskX + mMaksWidth, maskY, paint);
        // The right edge simplifies to maskX + mMaksWidth, so this strip covers only the window's
        // width below it.
        canvas.drawRect(maskX, maskY + mMaksHeight, mViewWidth - (mViewWidth - (maskX + mMaksWidth)), mViewHeight, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
    }
}
