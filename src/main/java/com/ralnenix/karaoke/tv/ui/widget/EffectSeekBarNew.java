/*
 * A seek bar variant sized from its height. The thumb is a square bitmap as tall as the view, and
 * the track spans the middle fifth of the height between insets of half the thumb. A position
 * marker bitmap is drawn near the fill's right edge. Layout, progress mapping and touch handling
 * follow the same path as EffectSeekBar: onSizeChanged builds the rectangles, updateProgress moves
 * the fill unless a drag is active, and drags report values to the listener. updateProgress also
 * stores the text whose measured width offsets the marker.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenix.karaoke.util.CountdownViews;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.util.ScreenUtils;

public class EffectSeekBarNew extends View {
    private final int progressColor = 0xFF2A6DE7;
    private final int focusColor = 0xFF2A6DE7;
    private final int textColor = 0xffffffff;
    private final int shadowColor = 0xFF686DAD;
    private Bitmap thumb= BitmapFactory.decodeResource(getResources(), R.drawable.karaoke_tv_rsbz_yb_wdj);
    private Bitmap focusThumb=BitmapFactory.decodeResource(getResources(), R.drawable.karaoke_tv_rsbz_yb_dj);
    private Bitmap positionMarker=BitmapFactory.decodeResource(getResources(), R.drawable.effect_position);
    private Bitmap normalThumb=BitmapFactory.decodeResource(getResources(), R.drawable.karaoke_tv_rsbz_yb_wdj);
    private int viewHeight = 0;
    private int max = 100;
    int textSize;
    private int viewWidth = 0;
    private GradientDrawable progressDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{progressColor, progressColor});
    private GradientDrawable trackDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffffff, 0xffffffff});
    
    // 进度
    private Rect progressRect;
    // 轨道
    private Rect trackRect;

    private int thumbInset = 0;
    private int barTop = 0;
    private OnHorizontalSeekBarChangeListener listener;
    int thumbWidth = 0;

    public EffectSeekBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{progressColor, progressColor});
        progressDrawable.setShape(GradientDrawable.RECTANGLE);
        trackDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffffff, 0xffffffff});
        trackDrawable.setShape(GradientDrawable.RECTANGLE);
       // textPaint measures the text for the marker offset in onDraw; its size is 20 scaled to the
       // screen width.
       trackPaint=new Paint();
       textPaint=new Paint();
       textPaint.setColor(0xffffffff);
       textPaint.setAntiAlias(true);
       textSize = ScreenUtils.scaleWidth(context,20);
       thumbWidth = ScreenUtils.scaleWidth(getContext(), 37);
       textPaint.setTextSize(textSize);

    }

    int progress = 50;
    private Paint trackPaint;
    public String text="50";
    private Paint textPaint;
    int thumbHeight=60;
    boolean touching;

    /**
     * Calls are ignored during a drag. Otherwise this stores the text, clamps progress to max, and
     * moves the fill's right edge with the same formula as updateLayout.
     */
    public void updateProgress(int newProgress, String text) {
        if(touching){
            return;
        }
        this.text=text;
        progress = newProgress;
        if (progress > max) {
            progress = max;
        }
        if (max <= 0) {
            throw new IllegalAccessError("max Value error");
        }
        this.text=text;
        if (progressRect != null) {
            progressRect.right = ((viewWidth - thumbInset * 2) * progress + thumbInset * max) / max;
        }
        invalidate();

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A disabled view gets the default handling; otherwise the event still reaches super and
        // is always consumed.
        if(!isEnabled()){
            return super.dispatchTouchEvent(event);
        }
        super.dispatchTouchEvent(event);
        int x = (int) event.getX();

        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            if (x < thumbInset)
                x = thumbInset;
            if (x > viewWidth - thumbInset)
                x = viewWidth - thumbInset;
            // For example, width 300 and height 60 give an inset of 30, so x 150 maps to
            // 120*100/240 = 50. Only the fill edge follows the finger during a drag.
            int value = (x - thumbInset) * this.max / (viewWidth - thumbInset * 2);

            if (listener != null) {
                listener.onProgressChanged(this, value);
            }
            progressRect.right = x;
            invalidate();

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Ends the drag so updateProgress applies again, and reports the clamped value.
            touching=false;
            if (x < thumbInset)
                x = thumbInset;
            if (x > viewWidth - thumbInset)
                x = viewWidth - thumbInset;

            if (listener != null) {
                int value = (x - thumbInset) * this.max / (viewWidth - thumbInset * 2);
                listener.onProgressReleased(this, value);
            }
        }else if(event.getAction() == MotionEvent.ACTION_DOWN){
            touching=true;
        }

        return true;
    }

    public int getMax() {
        return max;
    }

    /**
     * For example, height 60 gives thumbHeight 60, inset 30 and barTop 24, so the bar runs from y
     * 24 to 36. At width 300 and progress 50, the fill ends at (50*240 + 3000)/100 = 150.
     */
    private void updateLayout() {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        thumbHeight=viewHeight;
        thumbInset = thumbHeight / 2;
        barTop =(viewHeight)*8/20;
        if (thumbInset >= 0 && barTop >= 0) {
            progressRect = new Rect(thumbInset, barTop, (progress * (viewWidth - thumbInset * 2) + thumbInset * max) / max,
                    viewHeight  - barTop);
            trackRect = new Rect(thumbInset, barTop, viewWidth - thumbInset, viewHeight - barTop);

            if (thumbHeight > 0) {
                // Each resize rescales whatever bitmaps these fields already hold to height ×
                // height.
                thumb=Bitmap.createScaledBitmap(thumb, thumbHeight, viewHeight, true);
                focusThumb=Bitmap.createScaledBitmap(focusThumb, thumbHeight, viewHeight, true);
                normalThumb=Bitmap.createScaledBitmap(normalThumb, thumbHeight, viewHeight, true);
            }

            // The thumb returns to the normal image after every resize, even if the bar was
            // focused.
            thumb=normalThumb;

            if (listener != null)
                listener.onProgressChanged(this, progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        trackDrawable.setBounds(trackRect);
        trackDrawable.setGradientType(GradientDrawable.RECTANGLE);
        trackDrawable.draw(canvas);
        progressDrawable.setBounds(progressRect);
        progressDrawable .setGradientType(GradientDrawable.RECTANGLE);
        progressDrawable.draw(canvas);
        // The thumb's left edge sits one inset left of the fill end, which centers the square
        // thumb on it. The marker is shifted left by half the text width and drawn 4 px from the
        // top.
        canvas.drawBitmap(thumb, progressRect.right - thumbInset, 0, null);
        float wf=textPaint.measureText(text);
        canvas.drawBitmap(positionMarker, progressRect.right-wf/2, 4, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only EXACTLY specs are honoured; other modes measure as 0.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth = 0;
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = sizeWidth;
        }
        int measuredHeight = 0;
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = sizeHeight;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Replaces the track drawable instead of the view background.
        trackDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
        trackDrawable.setShape(GradientDrawable.RECTANGLE);
    }

    /**
     * Swaps only the thumb image; the fill colour is the same in both states.
     */
    public void setFocuse(boolean focused) {

        if (focused) {
            thumb = focusThumb;
    }else {
            thumb = normalThumb;
        }
        invalidate();
    }

    /**
     * Non-positive values fall back to 100; the fill is not recomputed here.
     */
    public void setMax(int max) {
        if (max <= 0)
            max = 100;
        this.max = max;
    }

    public void setOnHorizontalSeekBarChangeListener(OnHorizontalSeekBarChangeListener l) {
        listener = l;
    }

    /**
     * Builds a duration string from progress/1000 and passes it on as the text measured in onDraw.
     */
    public void setProgress(int progress) {
        updateProgress(progress, CountdownViews.formatDuration(progress / 1000));
    }

    /**
     * The callbacks match EffectSeekBar: onProgressChanged fires on resize and drag moves, and
     * onProgressReleased on lift or cancel.
     */
    public interface OnHorizontalSeekBarChangeListener {
        void onProgressReleased(EffectSeekBarNew effectSeekBar, int value);
        void onProgressChanged(EffectSeekBarNew effectSeekBar, int value);
    }


}
