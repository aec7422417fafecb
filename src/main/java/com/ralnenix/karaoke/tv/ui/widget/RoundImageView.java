/*
 * Clips the regular centre-crop image drawing to a circle sized to the smaller view dimension,
 * then draws a ring on top. The ring appears only after setHasBorder(true) and a positive width
 * passed to setBorder. setImageSize overrides measurement.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.talbezo.karaoke.widget.imageview.KaraokeImageView;

/**
 * Image view drawn inside a circle, with an optional ring. setBorder takes the ring colour and
 * width; setImageSize fixes the size the view measures to (values of 0 or less keep the layout
 * size).
 */
public class RoundImageView extends KaraokeImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private boolean hasBorder;
    private int borderWidth;
    private int imageWidth;
    private int imageHeight;

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBorder(int borderColor, int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate();
    }

    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes must be positive; the fixed size then replaces the parent's measure specs
        // entirely.
        if (imageWidth > 0 && imageHeight > 0) {
            setMeasuredDimension(imageWidth, imageHeight);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle uses the full view size, not the padded area.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (radius <= 0) {
            return;
        }
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Save and restore limit the circular clip to the superclass drawing, so it does not carry
        // over to the ring or to later drawing on this canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (hasBorder && borderWidth > 0) {
            // Inset by half the stroke width so the ring's outer edge meets the circle's edge.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
