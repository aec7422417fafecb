/*
 * Draws the image as a filled circle centred in the padded content area, then strokes an optional
 * ring just inside the circle's edge. The bitmap is scaled to cover the circle's bounding square
 * and centred on it. Drawables that are not BitmapDrawable are rendered to a new bitmap on each
 * draw; when that is impossible, the view falls back to the superclass drawing. Otherwise the
 * superclass draw is skipped, so padding and the circle geometry decide the layout, not the scale
 * type.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.talbezo.karaoke.widget.imageview.KaraokeImageView;

/**
 * Image view that shows its picture clipped to a circle, centre-cropped, inside a thin ring.
 * loadImage comes from KaraokeImageView; the ring colour is set with setBorderColor (transparent
 * hides it).
 */
public class CircleImageView extends KaraokeImageView {
    private static final int DEFAULT_BORDER_WIDTH = 2;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private int borderColor = Color.WHITE;
    private int borderWidth = DEFAULT_BORDER_WIDTH;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    public void setBorderColor(int color) {
        // An unchanged colour returns early, so no redraw is requested.
        if (borderColor == color) {
            return;
        }
        borderColor = color;
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when there is no image or the padding leaves no room.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = Math.min(width, height) / 2f;

        // Centre-crop the bitmap into the circle's square.
        float diameter = radius * 2;
        // Takes the larger of the two factors so the image covers the square and the excess is
        // cropped. Example: diameter 100 and a 200×100 bitmap give scale max(0.5, 1) = 1. With cx
        // = cy = 50, the translation is (50 − 100, 50 − 50) = (−50, 0), cutting 50 px off each
        // side.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        shaderMatrix.reset();
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // After the cover scale, the circle lies inside the scaled bitmap, so the CLAMP edges are
        // not reached inside the circle.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, bitmapPaint);

        if (borderWidth > 0 && Color.alpha(borderColor) != 0) {
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the ring inside the circle; a 2 px ring is drawn at radius − 1.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Drawables reporting an intrinsic size of 0 or less cannot be rendered here, so the null
        // result sends onDraw to the superclass path.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // Rendering also sets the drawable's own bounds to its intrinsic size.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(c);
        return bitmap;
    }
}
