/*
 * Draws a vertical level bar from four layers: a background bitmap, a dark track rectangle, a fill
 * rectangle that rises from the track bottom in proportion to progress/max, and a thumb bitmap
 * placed relative to the fill top. updateRects builds both rectangles from the measured height
 * whenever the size changes. After that, setProgress moves only the fill's top edge and redraws,
 * and setFocuse swaps the thumb bitmap and the fill drawable. onMeasure keeps only EXACTLY sizes,
 * so the view needs fixed dimensions, and onDraw draws from the rectangles built in onSizeChanged.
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
import android.view.View;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.util.ScreenUtils;

/**
 * 音效控制条
 *         <p>
 *         宽高需使用固定尺寸，否则测量结果为0。
 */
public class EffectVerticalSeekBar extends View {
	/**
	 * These are static, so they are shared by every instance: each constructor call overwrites
	 * themeColor and focusGradient, and the single unfocusGradient gets its bounds from whichever
	 * bar draws it.
	 */
	private static int themeColor = 0xFFFF1212;
	private static GradientDrawable focusGradient;
	private static final GradientDrawable unfocusGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF65625F, 0xFF65625F});

	private OnProgressChangeListener progressListener;
	private boolean isDragging;
	private Bitmap thumbBitmap = null;
	private final Bitmap normalThumbBitmap;

	private Bitmap focusThumbBitmap;
	private final Bitmap backgroundBitmap;
	private int trackHeight;


	private int viewHeight = 0;
	private int max = 100;
	private Rect progressRect;// 进度条矩形区域
	private Rect backgroundRect;// 进度条背景矩形区域
	private GradientDrawable currentProgressDrawable = null;
	private GradientDrawable backgroundDrawable = null;
	private int trackLeft = 0;
	private int trackTop = 0;
	int progress = 50;
	private Paint paint;

	public EffectVerticalSeekBar(Context context) {
		this(context, null);
	}

	public EffectVerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		normalThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_icon);
		focusThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_focus_icon);
		backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_bg);
		themeColor = context.getResources().getColor(R.color.them_color);
		focusGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{themeColor, themeColor});
		unfocusGradient.setShape(GradientDrawable.RECTANGLE);
		focusGradient.setShape(GradientDrawable.RECTANGLE);
		currentProgressDrawable = unfocusGradient;
		thumbBitmap = normalThumbBitmap;
		backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF181818, 0xFF181818});
		backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
		paint = new Paint();
	}

	private int dp(int pixels) {
		return ScreenUtils.scaleWidth(getContext(), pixels);
	}

	private void updateRects() {
		int width = dp(4);
		viewHeight = getMeasuredHeight();
		trackTop = dp(29);
		trackLeft = dp(44);
		// The track is inset by trackTop at both ends, so trackHeight = viewHeight - 2 * trackTop.
		trackHeight = viewHeight - trackTop * 2;
		if ( trackLeft < 0 || trackTop < 0)
			return;
		// The fill top is trackTop + trackHeight - progress * trackHeight / max, using integer
		// division. For example, trackTop 29, trackHeight 242, progress 50 and max 100 give 29 +
		// 242 - 121 = 150, while the bottom edge stays at 271.
		progressRect = new Rect(trackLeft, trackTop + trackHeight - progress * trackHeight / max, trackLeft + width, trackTop + trackHeight);
		backgroundRect = new Rect(trackLeft, trackTop, trackLeft + width, trackTop + trackHeight);
		// The listener receives the current progress on each size change, even when progress
		// itself did not change.
		if (progressListener != null) {
			progressListener.onProgressChanged(this, progress);
		}
	}

	public int getMax() {
		return max;
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (backgroundBitmap!=null){
			canvas.drawBitmap(backgroundBitmap, dp(24), dp(30), paint);
		}
		backgroundDrawable.setBounds(backgroundRect);
		backgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		backgroundDrawable.draw(canvas);

		// Bounds are set on every draw because the fill drawables are static and may be shared
		// with other bars that use other rectangles.
		currentProgressDrawable.setBounds(progressRect);
		currentProgressDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		currentProgressDrawable.draw(canvas);

		if (thumbBitmap != null) {
			// The thumb is drawn at the left edge with its top dp(29) above the fill top, so it
			// moves with progress.
			canvas.drawBitmap(thumbBitmap, 0, progressRect.top - dp(29), paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		// AT_MOST and UNSPECIFIED leave that dimension at 0; for example, wrap_content yields zero
		// width or height.
		if (widthSpecMode == MeasureSpec.EXACTLY)
			width = MeasureSpec.getSize(widthMeasureSpec);

		if (heightSpecMode == MeasureSpec.EXACTLY)
			height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateRects();
	}

	@Override
	public void setBackgroundColor(int color) {
		// Replaces only the track drawable used in onDraw; the view's own background is untouched,
		// and the new colour appears on the next redraw.
		backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
		backgroundDrawable.setShape(GradientDrawable.RECTANGLE);

	}

	/**
	 * true selects the focus thumb and the theme-coloured fill, false selects the normal thumb and
	 * the grey fill; the redraw reuses the existing rectangles.
	 */
	public void setFocuse(boolean action) {
		if (action) {
			thumbBitmap = focusThumbBitmap;
			currentProgressDrawable = focusGradient;
		} else {
			thumbBitmap = normalThumbBitmap;
			currentProgressDrawable = unfocusGradient;
		}
		invalidate();
	}

	/**
	 * Non-positive values fall back to 100. The fill rectangle is not recomputed here, so the new
	 * max takes effect at the next setProgress or size change.
	 */
	public void setMax(int max) {
		if (max <= 0)
			max = 100;
		this.max = max;
	}

    public void setOnHorizontalSeekBarChangeListener(OnProgressChangeListener listener) {
        progressListener = listener;
    }

    public void setProgress(int progress) {
        if (isDragging)
            return;
        // Values above max are clamped; for example, 150 with max 100 draws a full track.
        if (progress > max)
            progress = max;
        if (max <= 0)
            max = 100;
        this.progress = progress;
        if (progressRect != null)
            progressRect.top = trackTop + trackHeight - progress * trackHeight / max;//重新设置进度条矩形区域
        invalidate();
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(EffectVerticalSeekBar bar, int progress);
    }
}
