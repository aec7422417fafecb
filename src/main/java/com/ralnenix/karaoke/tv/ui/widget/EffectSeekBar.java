/*
 * Draws a horizontal seek bar by hand: a track rectangle, a fill rectangle from the left inset to
 * the progress x, and a thumb bitmap centered on the fill's right edge. onSizeChanged builds both
 * rectangles. updateProgress moves the fill from code, while a touch drag moves it directly and
 * reports values to the listener. The touching flag, set on ACTION_DOWN, makes updateProgress
 * ignore outside updates until the finger lifts. setFocuse swaps both the thumb and the fill
 * between the normal and focus styles.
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

import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.util.CountdownViews;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.util.ScreenUtils;

public class EffectSeekBar extends View {
    private final int normalColor = 0xFF65625F;
    private int focusColor = 0xFFFF1212;
    private final int trackColor = 0xFF181818;
    private Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_thumb);
    private Bitmap focusThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_focus_thumb);
    private int viewHeight = 0;
    private int max = 100;
    private int viewWidth = 0;
    private GradientDrawable normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{normalColor, normalColor});
    private GradientDrawable focusDrawable;
    private GradientDrawable trackDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{trackColor, trackColor});
    private GradientDrawable currentDrawable;
    // 进度
    private Rect progressRect;
    // 轨道
    private Rect trackRect;
    private Paint thumbPaint;
    private int thumbInset = 0;
    private int barTop = 0;
    private Bitmap currentThumb;
    private OnHorizontalSeekBarChangeListener listener;
    int thumbWidth = 0;
    int thumbTop = 0;

    /**
     * Restyles the unfocused state: the normal fill takes the focus colour, the track becomes
     * half-transparent white, and the thumb uses the focus image.
     */
    public void resetStyle() {
        thumbTop = ScreenUtils.scaleHeight(getContext(), 12);
        normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{focusColor, focusColor});
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        currentDrawable = normalDrawable;
        trackDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x80FFFFFF, 0x80FFFFFF});
        trackDrawable.setShape(GradientDrawable.RECTANGLE);
        currentThumb = BitmapFactory.decodeResource(getResources(), R.drawable.progress_focus_thumb);
    }

    /**
     * The fill's right edge is (progress*(w - 2*inset) + inset*max)/max, that is, the inset plus
     * the proportional span. For example, width 400, inset 18, max 100 and progress 50 give (18200
     * + 1800)/100 = 200. The listener receives the current progress after each resize.
     */
    private void updateRects() {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        thumbInset = ScreenUtils.scaleHeight(getContext(), 18);

        // The bar is 6 px tall and centered vertically.
        barTop = viewHeight / 2 - 3;

        if (thumbInset >= 0 && barTop >= 0) {
            progressRect = new Rect(thumbInset, barTop, (progress * (viewWidth - thumbInset * 2) + thumbInset
                    * max)
                    / max, viewHeight / 2 + 3);
            trackRect = new Rect(thumbInset, barTop, viewWidth - thumbInset, viewHeight / 2 + 3);

            if (listener != null)
                listener.onProgressChanged(this, progress);
        }
    }

    public EffectSeekBar(Context context) {
        this(context, null);
    }

    public EffectSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The focus colour comes from a colour resource and is replaced by a fixed colour when
        // isAlternateColorModel returns true.
        focusColor =context.getResources().getColor(R.color.them_color);
        if (DeviceModelChecker.getInstance().isAlternateColorModel()) {
            focusColor = 0xFF00BBFF;
        }

        focusDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{focusColor, focusColor});
        // Screens up to 1280 px wide use the smaller thumb images.
        if (ScreenUtils.getScreenWidth(getContext()) <= 1280) {
            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_thumb_1280);
            focusThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_focus_thumb_1280);
        }
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        focusDrawable.setShape(GradientDrawable.RECTANGLE);
        currentDrawable = normalDrawable;
        trackDrawable.setShape(GradientDrawable.RECTANGLE);
        currentThumb = thumbBitmap;
        thumbPaint = new Paint();

        thumbWidth = ScreenUtils.scaleWidth(getContext(), 37);
    }

    int progress = 50;
    boolean touching;

    /**
     * Calls are ignored during a drag so code-driven updates do not move the fill under the
     * finger. Values above max are clamped. The rectangle exists only after the first size change,
     * so earlier calls only store progress.
     */
    public void updateProgress(int newProgress, String text) {
        if (touching)
            return;
        progress = newProgress;
        if (progress > max) {
            progress = max;
        }

        // max starts at 100 and setMax keeps it positive, so this check only guards the division
        // below.
        if (max <= 0) {
            throw new IllegalAccessError("max Value error");
        }
        if (progressRect != null) {
            progressRect.right = ((viewWidth - thumbInset * 2) * progress + thumbInset * max) / max;
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A disabled view gets the default handling; otherwise the event still reaches super but
        // is always consumed.
        if (!isEnabled())
            return super.dispatchTouchEvent(event);
        super.dispatchTouchEvent(event);
        int x = (int) event.getX();

        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            if (x < thumbInset)
                x = thumbInset;
            if (x > viewWidth - thumbInset)
                x = viewWidth - thumbInset;
            // Maps x back to progress. For example, width 400, inset 18 and x 200 give 182*100/364
            // = 50. During a drag only progressRect moves; the progress field stays unchanged.
            int value = (x - thumbInset) * this.max / (viewWidth - thumbInset * 2);

            if (listener != null) {
                listener.onProgressChanged(this, value);
            }
            progressRect.right = x;
            invalidate();

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Releasing or cancelling ends the drag, which re-enables updateProgress, and reports
            // the clamped final value.
            touching = false;
            if (x < thumbInset)
                x = thumbInset;
            if (x > viewWidth - thumbInset)
                x = viewWidth - thumbInset;

            if (listener != null) {
                int value = (x - thumbInset) * this.max / (viewWidth - thumbInset * 2);
                listener.onProgressReleased(this, value);
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        }

        return true;
    }

    public int getMax() {
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        trackDrawable.setBounds(trackRect);
        trackDrawable.setGradientType(GradientDrawable.RECTANGLE);
        trackDrawable.draw(canvas);

        currentDrawable.setBounds(progressRect);
        currentDrawable.setGradientType(GradientDrawable.RECTANGLE);
        currentDrawable.draw(canvas);

        if (currentThumb != null) {
            // thumbInset is overwritten with half the thumb width. After the first draw,
            // updateProgress and the touch mapping use this inset rather than the scaled one from
            // updateRects. thumbTop is also recomputed here, replacing any value set by resetStyle
            // or setImageThumbTop.
            thumbInset = currentThumb.getWidth() / 2;
            thumbTop = progressRect.top - currentThumb.getWidth() / 2 + progressRect.height() / 2;
            canvas.drawBitmap(currentThumb, progressRect.right - thumbInset, thumbTop, thumbPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only EXACTLY specs are honoured; other modes measure as 0, so the bar needs a fixed or
        // match_parent size.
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
        updateRects();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Replaces the track drawable instead of the view background; the change shows on the next
        // draw.
        trackDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
        trackDrawable.setShape(GradientDrawable.RECTANGLE);
    }

    /**
     * A non-positive id clears both the focus thumb and the current thumb, so no thumb is drawn
     * until setFocuse(false) restores the normal one.
     */
    public void setFocusIcon(int id) {
        if (id > 0) {
            focusThumbBitmap = BitmapFactory.decodeResource(getResources(), id);
        } else {
            focusThumbBitmap = null;
            currentThumb = null;
        }
    }

    public void setFocuse(boolean focused) {

        if (focused) {
            currentThumb = focusThumbBitmap;
            currentDrawable = focusDrawable;
        } else {
            currentThumb = thumbBitmap;
            currentDrawable = normalDrawable;
        }
        invalidate();
    }

    public void setImageThumbTop(int top) {
        thumbTop = top;
    }

    /**
     * Non-positive values fall back to 100. The fill is not recomputed until the next
     * updateProgress call or resize.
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
     * Builds a duration string from progress/1000 and hands it to updateProgress, which applies
     * the same touch guard and clamping.
     */
    public void setProgress(int progress) {
        updateProgress(progress, CountdownViews.formatDuration(progress / 1000));
    }

    /**
     * onProgressChanged fires on each resize and drag move; onProgressReleased fires on lift or
     * cancel.
     */
    public interface OnHorizontalSeekBarChangeListener {

        void onProgressReleased(EffectSeekBar effectSeekBar, int value);

        void onProgressChanged(EffectSeekBar effectSeekBar, int value);
    }

}
