/*
 * Shows download progress as a button: a rounded rectangle whose fill grows with progress, under a
 * centered label with the percent or a downloaded message. Sizes come from setSize and are scaled
 * through ScreenUtils. setTotal has to come before setProgress, which clamps the value, turns it
 * into a fraction and updates both the fill drawable and the label before redrawing. onDraw clips
 * to the rounded bounds and paints the fill, an optional foreground, then the text.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.util.ScreenUtils;

public class ProgressButton extends View {

	/**
	 * Unscaled size from setSize; both start at 0, so the bounds are empty until setSize is
	 * called.
	 */
	private int width;
	private int height;
	private int widthPx;
	private int heightPx;
	/**
	 * Corner radius; every updateSizes resets it to half the scaled height, so a setRoundAngle
	 * value only lasts until the next setSize.
	 */
	private int radiusPx;
	private RectF bounds;
	private int progressColor = 0xff81d135;
	private int textColor = 0xffffffff;
	private int textSize = 32;
	private int progress;
	private int total;
	private Paint textPaint;
	private Path clipPath;
	Drawable progressDrawable;
	Drawable foregroundDrawable;
	private String text;
	Context context;

	public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		updateSizes();
		initPaint();
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		updateSizes();
		initPaint();
	}

	public ProgressButton(Context context) {
		super(context);
		this.context = context;
		updateSizes();
		initPaint();
	}

	private void initPaint() {
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	private void updateText(float percentage) {
		// Between 0 and 1 the label is the truncated percent, so 0.257 gives "25%"; exactly 0.99
		// or 1.0 shows the downloaded string, and 0 leaves the label unchanged.
		if (percentage > 0.0f && percentage < 1.0f) {
			text = (int) (100 * percentage) + "%";
			if (percentage == 0.99f) {
				text = context.getResources().getString(R.string.karaoke_downloaded);
			}
		} else if (percentage == 1.0f) {
			text = context.getResources().getString(R.string.karaoke_downloaded);
		}

	}

	private void drawText(Canvas canvas, String text) {
		if (text == null) {
			return;
		}
		textPaint.setColor(textColor);
		if (text.length() >= 4) {
			textPaint.setTextSize(ScreenUtils.scaleWidth(context, 28));
		} else {
			textPaint.setTextSize(ScreenUtils.scaleWidth(context, 32));
		}
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		int halfHeight = heightPx / 2;
		// Centers the text vertically: with ascent -30, descent 8 and heightPx 60 the baseline is
		// (38 + 2) / 2 - 8 + 30 = 42.
		float baseline = (fontMetrics.descent - fontMetrics.ascent + 2) / 2 - fontMetrics.descent + halfHeight;

		canvas.drawText(text, widthPx / 2, baseline, textPaint);// 在控件中心按基线画出文字
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void updateSizes() {

		widthPx = ScreenUtils.scaleWidth(context, width);
		heightPx = ScreenUtils.scaleWidth(context, height);
		radiusPx = heightPx / 2;
		bounds = new RectF(0, 0, widthPx, heightPx);

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void updateProgressDrawable(float percent) {
		// Created at the first progress update, so the color filter takes progressColor as it is
		// at that moment, and a later setProgressColor does not change this drawable.
		if (progressDrawable == null) {
			progressDrawable = new ShapeDrawable();
			progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
		}
		
		if(percent == 0.99f || percent>=1){
			setBackgroundResource(R.drawable.list_item_button_default);
		}else{
			// Fill width is that fraction of the scaled width, so 200 px at 0.25 fills 0 to 50.
			progressDrawable.setBounds(0, 0, (int) (widthPx * percent), heightPx);
		}
		
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		updateSizes();
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (bounds != null) {
			canvas.clipRect(bounds);
			canvas.save();
		}

		// clipPath is created once and rebuilt on every draw from the current bounds and
		// radiusPx.
		if (clipPath == null) {
			clipPath = new Path();
		}
		clipPath.reset();
		clipPath.addRoundRect(bounds, radiusPx, radiusPx, Path.Direction.CCW);

		canvas.clipPath(clipPath);

		if (progressDrawable != null) {
			progressDrawable.draw(canvas);
		}
		if (foregroundDrawable != null) {
			foregroundDrawable.draw(canvas);
		}

		drawText(canvas, text);

	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

	}

	/**
	 * 设置进度
	 * 
	 * @param value
	 */
	public void setProgress(int value) {
		// Clamps to 0..total before dividing, which keeps the fraction at or below 1.
		value = value < 0 ? 0 : value;
		value = value > total ? total : value;
		progress = value;
		float percentage = Float.valueOf(value) / total;
		updateProgressDrawable(percentage);
		updateText(percentage);
		postInvalidate();
	}

	public void setProgressColor(int color) {
		progressColor = color;
	}

	public void setRoundAngle(int angle) {
		radiusPx = angle;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setTextSize(int size) {
		textSize = size;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
