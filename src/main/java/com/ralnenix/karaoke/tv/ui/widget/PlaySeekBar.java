/*
 * Draws a horizontal playback bar as a gradient oval over a translucent track, sized only from an
 * exact measure spec. Playback updates come in through setProgress or updateProgress, which move
 * the right edge of the filled part. Touch drags move that edge directly and report the value
 * under the finger to an OnHorizontalSeekBarChangeListener, and while a drag is under way the
 * shared dragging flag blocks outside updates. Progress maps to x as padding + progress * (width -
 * 2 * padding) / max, with padding equal to half the height.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.talbezo.karaoke.util.DateUtils;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.ScreenUtils;

/**
 * 播放进度条
 */
public class PlaySeekBar extends View {
	
	
	
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; while it is true,
	 * updateProgress changes nothing, so the bar follows the finger.
	 */
	boolean dragging;
	
	
	private Rect progressBounds;
	private Rect backgroundBounds;
	private final int progressStartColor = 0xffee7910;
	private final int progressEndColor = 0xffee740b;
	private final int backgroundColor = 0x80ffffff;
	private final int trackColor = 0xff686dad;
	private OnHorizontalSeekBarChangeListener seekListener;

	
	private Paint barPaint;
	private Paint textPaint;
	private Bitmap thumbImage = BitmapFactory.decodeResource(getResources(),R.drawable.k_progress_bar);
	
	private int height = 0;
	/**
	 * Progress units for a full bar; setMax replaces zero or negative values with 100.
	 */
	private int max = 100;
	private int width = 0;
	
	private GradientDrawable progressDrawable = new GradientDrawable(Orientation.TOP_BOTTOM,new int[]{progressStartColor,progressEndColor});
	private GradientDrawable backgroundDrawable = new GradientDrawable(Orientation.TOP_BOTTOM,new int[]{backgroundColor,backgroundColor});
	private int padding = 0;
	private int verticalOffset = 0;
	public String timeText = "00:00";

	int progress = 50;
	int barHeight = 60;
	public PlaySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		progressDrawable = new GradientDrawable(Orientation.TOP_BOTTOM,new int[]{progressStartColor,progressEndColor});
		progressDrawable.setShape(GradientDrawable.OVAL);

		backgroundDrawable = new GradientDrawable(Orientation.TOP_BOTTOM,new int[]{backgroundColor,backgroundColor});
		backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
		
		barPaint = new Paint();
		textPaint = new Paint();
		barPaint.setColor(0xff4b4b4b);
		barPaint.setAntiAlias(true);
		barPaint.setTextSize(ScreenUtils.scaleWidth(context, 37));
	}
	
	/**
	 * Recomputes both bounds from the measured size and is called from onSizeChanged. Example:
	 * width 1000 and height 60 give padding 30 and verticalOffset 26, so the bars span y 26 to 34,
	 * and progress 50 of max 100 puts the right edge at (50 * 940 + 30 * 100) / 100 = 500.
	 */
	private void updateLayout(){
		width = this.getMeasuredWidth();
		height = this.getMeasuredHeight();
		barHeight = height;
		padding = barHeight / 2;
		verticalOffset = height * 4 / 9;
		if (padding>=0 && verticalOffset>=0) {
			progressBounds = new Rect(0, verticalOffset, (progress * (width - padding * 2) + padding * max) / max, height - verticalOffset);
			backgroundBounds = new Rect(0, verticalOffset, width, height - verticalOffset);
			
			if(seekListener != null){
				// Reports the current progress again after each resize.
				seekListener.onProgressChanged(this, progress);
			}
		}
	}
	
	/**
	 * Progress above max is cut to max, so the edge never passes width - padding; the edge only
	 * moves once layout has created progressBounds.
	 */
	public void updateProgress(int progress,String currentText){
		if(!dragging){
			this.timeText = currentText;
			if(progress>max) progress  = max;
			
			if(max > 0){
				this.timeText = currentText;
				this.progress = progress;
				if(progressBounds != null){
					progressBounds.right = (((progress * (width - padding * 2) + padding * max) / max) );
				}
				invalidate();
			}else{
				throw new IllegalAccessError("max Value error");
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean ret = false;
		if (!isEnabled()){
			ret = super.dispatchTouchEvent(event);
		}else{
			super.dispatchTouchEvent(event);
			ret = true;
			// MOVE and UP clamp x to padding..width - padding, so the value stays within 0..max;
			// for width 1000 and padding 30, x 500 gives 470 * 100 / 940 = 50.
			int realX = (int)event.getX();
			if (event.getAction() == MotionEvent.ACTION_MOVE){
				if(realX<padding)realX=padding;
				if(realX>width-padding)realX=width-padding;
				
				int value = (realX - padding) * max / (width - padding * 2);
				if(this.seekListener!=null)this.seekListener.onProgressChanged(this, value);

				progressBounds.right = realX;
				// The time label follows the finger, using value / 1000 as the duration given to
				// the formatter.
				timeText = DateUtils.formatDuration(value/1000);
				
				invalidate();
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL){
				dragging = false;
				if(realX<padding)realX=padding;
				if(realX>width-padding)realX=width-padding;
				if(this.seekListener!=null) {
					int value = (realX - padding) * max / (width - padding * 2);
					// Only the release reports a stop value, and the drawn edge stays at the last
					// MOVE position until the next updateProgress.
					this.seekListener.onStopTrackingTouch(this, value);
				}
				
			}else if (event.getAction() == MotionEvent.ACTION_DOWN){
				dragging = true;
			}

		}
		return ret;
	}
	
	public int getMax() {
		return max;
	}
	
	@Override
	protected void onDraw(Canvas pCanvas) {
		backgroundDrawable.setBounds(backgroundBounds);
		backgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		backgroundDrawable.draw(pCanvas);
		
		progressDrawable.setBounds(progressBounds);
		progressDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		progressDrawable.draw(pCanvas);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Any spec that is not EXACTLY gives 0, so the bar only gets a size when its parent passes
		// exact dimensions.
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? width : 0, heightMode == MeasureSpec.EXACTLY ? height : 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateLayout();
	}

	
	public void setMax(int max) {
		this.max = max <= 0 ? 100 : max;
	}

		
	public void setOnHorizontalSeekBarChangeListener(OnHorizontalSeekBarChangeListener seekListener) {
		this.seekListener = seekListener;
	}
	
	public void setProgress(int position){
		Logger.trace("PlaySeekBar", "play seek bar seek to"+position);
		// A position of 0 or less is ignored, so setProgress(0) leaves the bar where it was; other
		// values pass position / 1000 to the formatter as the label time.
		if(position > 0){
			updateProgress(position,DateUtils.formatDuration(position/1000));
		}
	}
	
	public interface OnHorizontalSeekBarChangeListener {
		
		public void onProgressChanged(PlaySeekBar seekBar, int progress);

		public void onStopTrackingTouch(PlaySeekBar seekBar, int progress);
	}

}
