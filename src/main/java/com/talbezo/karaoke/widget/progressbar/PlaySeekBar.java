/*
 * Draws a horizontal seek bar: a translucent track rectangle with an orange gradient fill drawn
 * over it, sized from the measured bounds. It reports drags through SeekListener. updateLayout
 * derives the geometry on each size change. updateProgress and setProgress move the fill from
 * playback, but they are ignored while a finger is down so they cannot overwrite the drag. Touch
 * positions map to values on the same scale as max, and the time text treats progress as
 * milliseconds.
 */
package com.talbezo.karaoke.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talbezo.karaoke.util.DateUtils;
import com.talbezo.karaoke.util.ScreenUtils;

public class PlaySeekBar extends View {
	/**
	 * 拖动开始进行变换
	 */
	boolean dragging;
	/**
	 * 进度条矩形
	 */
	private Rect progressRect;
	/**
	 * 背景矩形
	 */
	private Rect backgroundRect;
	/**
	 * SeekBar变换时回调
	 */
	private SeekListener seekListener;
	/**
	 * 进度条开头颜色
	 */
	private final int colorStart = 0xFFEE7910;
	/**
	 * 进度条结尾颜色
	 */
	private final int colorEnd = 0xFFEE740B;
	/**
	 * 背景颜色
	 */
	private final int colorTrack = 0x80ffffff;
	/**
	 * 左侧空白色
	 */
	private final int colorThumb = 0xFF686DAD;

	private int height = 0;
	/**
	 * seekbar最大值
	 */
	private int max = 100;

	private int width = 0;
	/**
	 * 进度条
	 */
	private GradientDrawable progressDrawable = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM, new int[] { colorStart,
					colorEnd });
	/**
	 * 背景
	 */
	private GradientDrawable backgroundDrawable = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM, new int[] { colorTrack,
					colorTrack });

	private int radius = 0;
	/**
	 * 进度条距离顶部位置
	 */
	private int barTop = 0;

	// 要显示的时间文本
	public String timeText = "00:00";

	private Paint textPaint;
	private Paint barPaint;

	int progress = 50;

	int thumbSize = 60;

	public PlaySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { colorStart,
						colorEnd });
		progressDrawable.setShape(GradientDrawable.OVAL);
		backgroundDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { colorTrack,
						colorTrack });
		backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
		textPaint = new Paint();
		barPaint = new Paint();
		textPaint.setColor(0xFF4B4B4B);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(ScreenUtils.scaleWidth(context, 37));
	}

	/**
	 * Derives geometry from the measured size. radius is half the height, and the bar fills the
	 * band from 4/9 to 5/9 of the height. The fill's right edge is radius +
	 * progress*(width-2*radius)/max. For example, width 500, height 60, max 100 and progress 50
	 * give radius 30, band y 26..34, and right edge (50*440+30*100)/100 = 250.
	 */
	private void updateLayout() {
		this.width = this.getMeasuredWidth();
		this.height = this.getMeasuredHeight();

		this.thumbSize = height;
		radius = thumbSize / 2;
		barTop = height * 4 / 9;
		if (radius < 0 || barTop < 0) {
			return;
		}
		this.progressRect = new Rect(0, barTop, (progress * (width - radius * 2)
				+ radius * max) / max, height - barTop);
		this.backgroundRect = new Rect(0, barTop, width, height - barTop);

		// Each size change reports the current progress to the listener, even though the user did
		// not move it.
		if (seekListener != null) {
			seekListener.onProgressChanged(this, this.progress);
		}
	}

	public void updateProgress(final int progress, String currentTimeText) {
		if (dragging) {
			return;
		}
		// 需要显示的时间
		this.timeText = currentTimeText;
		int progressTemp = progress;
		if (progressTemp > max) {
			progressTemp = max;
		}
		// setMax never stores a value below 1, so this guards the division by max below. Values
		// above max are clamped first.
		if (max <= 0) {
			throw new IllegalAccessError("max Value error");
		}

		// 显示时间
		timeText = currentTimeText;
		this.progress = progressTemp;
		// progressRect exists only after the first size change. Until then the value is only
		// stored, and updateLayout applies it.
		if (this.progressRect != null) {
			this.progressRect.right = ((width - radius * 2) * progressTemp + radius
					* max)
					/ max;
		}
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return super.dispatchTouchEvent(event);
		}

		// super still runs, but its result is dropped and true is returned, so every event of the
		// gesture keeps arriving here.
		super.dispatchTouchEvent(event);

		int x = (int) event.getX();
		int newProgress;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// 拖动进度条
			if (x < radius) {
				x = radius;
			}
			if (x > width - radius) {
				x = width - radius;
			}

			newProgress = ((x - radius) * max) / (width - radius * 2);
			// 监听回调
			if (seekListener != null) {
				seekListener.onProgressChanged(this, newProgress);
			}
			progressRect.right = x;
			timeText = DateUtils.formatDuration(newProgress / 1000);
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			// Release or cancel ends the drag so playback updates apply again, and the final
			// clamped position goes to onProgressEnd.
			dragging = false;
			if (x < radius) {
				x = radius;
			}
			if (x > width - radius) {
				x = width - radius;
			}
			if (seekListener != null) {
				newProgress = ((x - radius) * max) / (width - radius * 2);
				seekListener.onProgressEnd(this, newProgress);
			}

		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 开始拖动进度条
			dragging = true;
		}
		return true;
	}

	public int getMax() {
		return max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		backgroundDrawable.setBounds(backgroundRect);
		backgroundDrawable.setGradientType(GradientDrawable.RECTANGLE);
		backgroundDrawable.draw(canvas);
		progressDrawable.setBounds(progressRect);
		progressDrawable.setGradientType(GradientDrawable.RECTANGLE);
		progressDrawable.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int fixedWidth = 0;
		int fixedHeight = 0;
		if (widthMode == MeasureSpec.EXACTLY) {
			fixedWidth = widthSize;
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			fixedHeight = heightSize;
		}
		setMeasuredDimension(fixedWidth, fixedHeight);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.updateLayout();
	}

	/**
	 * Non-positive values fall back to 100. The fill is not rescaled until the next updateProgress
	 * or size change.
	 */
	public void setMax(int maxValue) {
		if (maxValue <= 0)
			maxValue = 100;
		this.max = maxValue;
	}

	public void setOnHorizontalSeekBarChangeListener(SeekListener listener) {
		this.seekListener = listener;
	}

	/**
	 * Treats progress as milliseconds; for example, 65000 passes 65 seconds to
	 * DateUtils.formatDuration.
	 */
	public void setProgress(int progress) {
		updateProgress(progress, DateUtils.formatDuration(progress / 1000));
	}

	public static interface SeekListener {
		/**
		 * 拖动中
		 */
		public void onProgressChanged(PlaySeekBar seekBar, int progress);

		/**
		 * 拖动结束回调
		 */
		public void onProgressEnd(PlaySeekBar seekBar, int progress);
	}

}
