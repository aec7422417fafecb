/*
 * Draws a scrolling pitch guide in which each base note becomes a horizontal bar. A bar's x
 * follows its start time relative to playPos, and its y follows its pitch within the range that
 * setBasePitch finds. onMeasure fixes the drawing area, the dimmed left shadow and the indicator
 * column at width*leftOffset/timeSpan. drawPitchCurve then draws the bars, grays those whose right
 * edge lies left of the indicator, and places a point image at the indicator at the height of the
 * sung pitch. setBasePitch, setPlayPos and setSingPitch store data and request a redraw through
 * postInvalidate, which may be called from any thread.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.audiocnlab.singscore.MI;
import com.audiocnlab.singscore.SingMI;
import com.ralnenix.kalaok.lib.R;

/**
 * 音高曲线视图：基音条随播放位置从右向左滚动，经过播放指示点后变灰，演唱音高以指示点标出。
 */
public class DrawPitch extends View {
	/**
	 * 与播放指示位置的左侧偏移量, 就是刚开始画的时候，偏移多少
	 */
	private final int leftOffset = 1200;
	/**
	 * 主基音信息
	 */
	private MI pitchData;
	Context context;
	/**
	 * 时长；画笔基准时间
	 */
	private final int timeSpan = 4096;
	private long playPos;
	boolean ready = false;
	RectF pitchArea = new RectF();
	RectF viewRect = new RectF();
	RectF barRect = new RectF();
	RectF singRect = new RectF();
	RectF shadowRect = new RectF();
	RectF indicatorRect = new RectF();
	boolean firstFrame = true;
	int scoreLevel;
	private Drawable barDrawable;
	private SingMI singPitch;
	int lastX = 0;
	int barLeft = 0;
	private Paint backgroundPaint = new Paint();
	private Paint pitchPaint = new Paint();

	public DrawPitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawPitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		backgroundPaint.setColor(Color.argb(128, 0, 0, 0));
		backgroundPaint.setStyle(Paint.Style.FILL);
		lineSpacing = 25;
		initBarDrawable();
		barHeight = barDrawable.getBounds().height();

		density = getScreenDensity(context);
	}

	float density;

	/**
	 * Reads the density from the default display of the window service; a value of 2.0 or less
	 * selects the small indicator point in getPitch_Action.
	 */
	static float getScreenDensity(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		return dm.density;
	}

	/**
	 * These images load in field initializers, which run after the View constructor, so
	 * getResources is already usable here.
	 */
	private Drawable rightPointDrawable = getResources().getDrawable(R.drawable.k30_f_right_point);

	private Drawable tinyPointDrawable = getResources().getDrawable(R.drawable.k30_f_er_tiny_point);

	private Drawable morePointDrawable = getResources().getDrawable(R.drawable.k30_f_er_more_point);

	Drawable pointDrawable;

	int pointWidth;

	int pointTop, pointBottom;

	/**
	 * 按分数选择播放点图片，并根据演唱位置更新其范围
	 */
	private void getPitch_Action() {
		// A score of 0 is treated like a high score. For example, 85 or 0 picks
		// rightPointDrawable, 65 picks tinyPointDrawable, and 30 or exactly 50 picks
		// morePointDrawable. A negative score matches no branch and keeps the previous image.
		if (scoreLevel >= 80 || scoreLevel == 0) {
			pointDrawable = rightPointDrawable;
		} else if (scoreLevel < 80 && scoreLevel > 50) {
			pointDrawable = tinyPointDrawable;
		} else if (scoreLevel > 0) {
			pointDrawable = morePointDrawable;
		}
		// The point is centered on singRect.top. It is 26 px tall and 10 px wide at density 2.0 or
		// below, and 100 px tall and 20 px wide above that, then clipped to the view height; its
		// right edge sits on the indicator's left edge.
		if (density <= 2.0f) {
			pointTop = (int) singRect.top - 13;
			pointBottom = (int) singRect.top + 13;
			pointWidth = 10;
		} else {
			pointTop = (int) singRect.top - 50;
			pointBottom = (int) singRect.top + 50;
			pointWidth = 20;
		}

		if (pointTop < 0) {
			pointTop = 0;
		}
		if (pointBottom > getHeight()) {
			pointBottom = getHeight();
		}
		pointDrawable.setBounds((int) indicatorRect.left - pointWidth,
				pointTop, (int) indicatorRect.left, pointBottom);
	}

	/**
	 * The 12 px bound height set here becomes barHeight in the constructor, overriding the field's
	 * initial 21. The null guard lets drawPitchCurve call this every frame without replacing the
	 * drawable.
	 */
	public void initBarDrawable() {
		if (barDrawable == null) {
			barDrawable = new ShapeDrawable();
			barDrawable.setBounds(0, 0, 20, 12);
			barDrawable.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.SRC_IN);
		}
	}

	/**
	 * Synchronized with setBasePitch so pitchData, minPitch and pitchRange cannot change partway
	 * through a frame.
	 */
	protected synchronized void drawPitchCurve(Canvas canvas) {
		canvas.drawARGB(128, 0, 0, 0);
	    
		canvas.drawRect(shadowRect, backgroundPaint);
		barRect.set(pitchArea.left + pitchArea.width() / 2, pitchArea.top,
				pitchArea.left + pitchArea.width() / 2 + 1, pitchArea.bottom);
        
		initBarDrawable();
		onPrepareDraw();// 在外部准备绘图之前

		for (int i = 0; pitchData != null && i < pitchData.pitch.length; i++) {
			long startPos = pitchData.Start[i] - playPos; // 剩下的时间起点，大于0表示没画完
			long endPos = pitchData.End[i] - playPos; // 剩下的时间终点，大于0表示没画完

			// The first note is placed relative to the indicator: x = left +
			// width*leftOffset/timeSpan + width*startPos/timeSpan. For example, with width 2048 a
			// note starting 1024 after playPos lands at 600 + 512 = 1112.
			if (i == 0) { // 如果第一次，快速定位到key startPos
				barRect.left = pitchArea.left + pitchArea.width() * leftOffset
						/ timeSpan + pitchArea.width() * startPos / timeSpan;

			} else {
				// Each later note advances from the previous note's left by the difference in
				// start times. This must run before the visibility checks below, because skipping
				// it for hidden notes would shift every later bar.
				barRect.left = barRect.left
						+ (pitchData.Start[i] - pitchData.Start[i - 1])
						* pitchArea.width() / timeSpan;
			}

			// Notes that ended more than leftOffset before playPos lie off the left edge. The
			// break on startPos > timeSpan ends the whole loop, so notes are expected in ascending
			// start order.
			if (endPos >= -leftOffset) { // 如果endPos超出了左侧，则不进行画笔操作
				if (startPos > timeSpan) { // 画笔超出右侧停止下一轮画笔画笔
					break;
				} else { // 计算需要画笔位置

					// Pitch maps linearly. minPitch gives top = bottom - marginY, which the clamp
					// below pulls up to bottom - marginY - barHeight; maxPitch gives top = marginY
					// + barHeight, since pitchArea starts at 0.
					barRect.top = pitchArea.bottom
							- marginY
							- (pitchArea.height() - 2 * marginY - barHeight)
							* (pitchData.pitch[i] - minPitch) / pitchRange;
					barRect.top = barRect.top < marginY ? marginY
							: barRect.top;
					barRect.top = barRect.top > pitchArea.bottom - marginY
							- barHeight ? pitchArea.bottom - marginY
							- barHeight : barRect.top;
					barRect.bottom = barRect.top + barHeight;
					// The bar width is the note duration scaled by width/timeSpan, while the
					// drawable itself is drawn 8 px tall from barRect.top.
					barRect.right = barRect.left
							+ (pitchData.End[i] - pitchData.Start[i])
							* pitchArea.width() / timeSpan;
					barLeft = (int) barRect.left;

					barDrawable.setBounds(barLeft, (int) barRect.top,
							(int) barRect.right, (int) barRect.top + 8);
					// 修改画笔颜色，已经画过的变灰
					if (barRect.right < this.indicatorRect.left)
						barDrawable.setColorFilter(Color.rgb(122, 122, 122),
								PorterDuff.Mode.SRC_IN);
					else
						barDrawable.setColorFilter(Color.WHITE,
								PorterDuff.Mode.SRC_IN);
					barDrawable.draw(canvas);
				}
			}
		}

		// 有演唱音高时按音高定位，超出范围时首帧放在中间
		if (singPitch != null) {
			barRect.set(pitchArea.left + pitchArea.width() / 2, pitchArea.top,
					pitchArea.left + pitchArea.width() / 2 + 1, pitchArea.bottom);

			barRect.left = pitchArea.width() / 2 - 20;

			barRect.top = pitchArea.bottom
					- marginY
					- (pitchArea.height() - 2 * marginY - 15)
					* (singPitch.pitch - minPitch) / pitchRange;

			barRect.top = pitchArea.bottom
					- marginY
					- (pitchArea.height() - 2 * marginY - 15)
					* (singPitch.pitch - minPitch) / pitchRange;

			// The sung position is accepted only for a positive pitch whose top lies within
			// 0..height-15. Otherwise singRect keeps its last value, except on the very first
			// frame, when it is centered.
			if (singPitch.pitch > 0 && barRect.top <= pitchArea.height() - 15
					&& barRect.top >= 0) {
				singRect.set(barRect);
			} else {
				if (firstFrame) {
					firstFrame = false;
					barRect.left = pitchArea.width() / 2 - 20;
					barRect.top = (pitchArea.height() - 15) / 2;
					singRect.set(barRect);
				}
			}

		} else {
			// Without a sung pitch, the point is re-centered vertically every frame.
			barRect.left = pitchArea.width() / 2 - 15;
			barRect.top = (pitchArea.height() - 15) / 2;
			singRect.set(barRect);
		}

		// This call must follow the singRect update because it positions the point from
		// singRect.top.
		getPitch_Action();
		pointDrawable.draw(canvas);

	}

	/**
	 * Returns the indicator's left x, the same edge at which the point image ends.
	 */
	public int getPithLeft() {
		return (int) indicatorRect.left;
	}

	/**
	 * Empty hook run on every frame before the bars are drawn; subclasses may override it.
	 */
	public void onPrepareDraw() {

	}

	private int lineSpacing = 25;
	/**
	 * 上下留边距
	 */
	private int marginY = 30;

	private int zeroOffset = 0;
	private int barHeight = 21;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Clips drawing to the full measured view size.
		canvas.clipRect(viewRect);
		drawPitchCurve(canvas);
	}

	/**
	 * 根据测量尺寸计算绘制区域、阴影区域、播放指示区域与上下边距。
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewRect.set(0, 0, MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
		// pitchArea leaves 80 px free at the bottom of the view.
		pitchArea.set(0, 0, MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec) - 80);

		// For example, with width 1920 and density 2 the indicator x is 1920*1200/4096 = 562.5 and
		// the half-width is (int)(2*4.5) = 9. The shadow then covers 0..553.5 and the indicator
		// 553.5..571.5.
		shadowRect.set(
				0,
				0,
				viewRect.width()
						* leftOffset
						/ timeSpan - (int) (getResources()
						.getDisplayMetrics().density * 9.0f / 2.0f),
				viewRect.height());
		indicatorRect.set(
				viewRect.width()
						* leftOffset
						/ timeSpan - (int) (getResources()
						.getDisplayMetrics().density * 9.0f / 2.0f),
				0,
				viewRect.width()
						* leftOffset
						/ timeSpan + (int) (getResources()
						.getDisplayMetrics().density * 9.0f / 2.0f),
				viewRect.height());

		// marginY is half of lineSpacing plus the remainder of the height; for example, a height
		// of 210 gives (10 + 25)/2 = 17.
		marginY = (int) ((pitchArea.height() % lineSpacing + lineSpacing) / 2.0f);
	}

	/**
	 * 基音数据最大值，跟着画笔数据动态变化
	 */
	private short maxPitch = -32768;

	/**
	 * 基音数据最小值
	 */
	private short minPitch = 32767;

	/**
	 * 基音数据范围
	 */
	private int pitchRange = 32767;

	public synchronized void setBasePitch(MI mi) {

		// Data is accepted only when pitch, Start and End exist and have equal lengths; anything
		// else clears both the base pitch and the sung pitch.
		if (mi != null && mi.pitch != null && mi.Start != null && mi.End != null
				&& mi.pitch.length == mi.Start.length && mi.pitch.length == mi.End.length) {
			pitchData = mi;

			// minPitch and maxPitch are reset, so the range follows the current data only.
			minPitch = Short.MAX_VALUE;
			maxPitch = Short.MIN_VALUE;
			for (int i = 0; i < pitchData.pitch.length; i++) {
				if (minPitch > pitchData.pitch[i]) {
					minPitch = pitchData.pitch[i];
				}
				if (maxPitch < pitchData.pitch[i]) {
					maxPitch = pitchData.pitch[i];
				}
			}
			// pitchRange is kept at least 1 so the division in drawPitchCurve stays defined when
			// all pitches are equal; for example, pitches 40..70 give 30.
			pitchRange = Math.max(1, maxPitch - minPitch);
		} else {
			pitchData = null;
			singPitch = null;

		}

		postInvalidate();
	}

	public void setPlayPos(long pos) {
		playPos = pos;
		postInvalidate();
	}

	public void setSingPitch(SingMI mi) {
		// A null argument leaves the previous sung pitch in place; only setBasePitch clears it.
		if (mi != null) {
			singPitch = mi;
		}
		postInvalidate();
	}
}
