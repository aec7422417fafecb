/*
 * Draws a scrolling karaoke pitch track: reference notes slide from right to left past a fixed
 * score line, and an icon marks the singer's current pitch. Callers pass setBasePitch once per
 * song, then call setPlayPos and setSingPitch repeatedly. setBasePitch and setPlayPos post a
 * redraw, while setSingPitch only shows up at the next one. onSizeChanged must run before drawing,
 * because it sets viewRect, scoreRect and topPadding, which drawPitch uses to map times and
 * pitches to pixels.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.audiocnlab.singscore.MI;
import com.audiocnlab.singscore.SingMI;
import com.talbezo.karaoke.util.ScreenUtils;
import me.lxw.dtl.view.ScreenAdapter;

public class PitchView extends View {
    /**
     * Note times share the unit of unit and timeSpan, so the window covers four units and the
     * current playPos lands one unit, a quarter of the width, from the left.
     */
    private final int unit = ScreenAdapter.screenWidth();
    private final int timeSpan = ScreenAdapter.screenWidth() * 4;// 可视窗口的时间长度
    private final Bitmap cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.k30_f_cur);
    private final Bitmap bezierBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f_cur_bz);
    private final Bitmap pitchIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.score_pitch_icon);

    private final Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pf_x);
    private final Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.karaoke_score_zhezhao);

    Paint linePaint = new Paint();
    RectF viewRect = new RectF();
    RectF barRect = new RectF();
    RectF pitchRect = new RectF();
    RectF spareRect = new RectF();
    RectF scoreRect = new RectF();

    RectF leftRect = new RectF();//左侧遮罩
    private Drawable pitchDrawable;
    int iconTop, iconBottom, iconWidth;

    /**
     * Lets an out-of-range sung pitch move the icon to mid-height only once; after that, invalid
     * pitches leave pitchRect unchanged.
     */
    boolean pending = true;
    private long playPos = 0;
    private MI basePitch = null;
    private SingMI singPitch = null;
    private int stepSize = 25;
    private int topPadding = 30;
    private int barHeight = 21;
    private Paint fillPaint = new Paint();

    /**
     * These start as inverted extremes so that the first note in setBasePitch replaces both.
     */
    private short maxPitch = -32768;
    private short minPitch = 32767;
    private int pitchRange = 32767;
    private NinePatch cursorPatch;
    private boolean voiceEnabled = true;

    /**
     * barHeight replaces its default of 21 with the cursor nine-patch height, and stepSize is
     * scaled to the screen width.
     */
    public PitchView(Context context) {
        super(context);
        linePaint.setColor(Color.RED);
        cursorPatch = new NinePatch(cursorBitmap, cursorBitmap.getNinePatchChunk(), null);
        stepSize = ScreenUtils.scaleWidth(getContext(), stepSize);
        barHeight = cursorBitmap.getHeight();
    }
    /**
     * Centres the icon on the score line and vertically on pitchRect.top; only pitchRect.top is
     * read here. A negative top is clamped to 0.
     */
    private void getPitch_Action(){
        if(pitchDrawable == null){
            pitchDrawable = new BitmapDrawable(pitchIconBitmap);
        }
        iconTop = (int) pitchRect.top - pitchIconBitmap.getHeight()/2;
        iconBottom = iconTop+pitchIconBitmap.getHeight();
        iconWidth = pitchIconBitmap.getWidth();
        if(iconTop <0){
            iconTop =0;
            iconBottom = pitchIconBitmap.getHeight();
        }
        pitchDrawable.setBounds(
                (int)(scoreRect.left+scoreRect.width()/2)-iconWidth/2,
                iconTop,
                (int)(scoreRect.left+scoreRect.width()/2)+iconWidth/2,
                iconBottom
        );
    }
    protected void drawPitch(Canvas canvas) {
        // Guards the divisions by timeSpan below.
        if (timeSpan <= 0) {
            return;
        }

        {
            canvas.drawBitmap(backgroundBitmap,null,scoreRect,null);
        }

        barRect.set(viewRect.left + viewRect.width() / 2, viewRect.top, viewRect.left + viewRect.width() / 2 + 1, viewRect.bottom);

        // After the first note, left is advanced by the Start delta instead of recomputed, so it
        // must be updated before the skip and break checks, even for notes off screen. This relies
        // on notes being ordered by Start.
        for (int i = 0; (basePitch != null && i < basePitch.pitch.length); i++) {
            long l = basePitch.Start[i] - playPos;
            long r = basePitch.End[i] - playPos;
            if (i == 0) {
                // Example: width 1920, unit 1920, timeSpan 7680, and a note starting 960 after
                // playPos gives 480 + 1920*960/7680 = 720.
                barRect.left = viewRect.left + viewRect.width() * unit / timeSpan + viewRect.width() * l / timeSpan;
            } else {
                barRect.left += (basePitch.Start[i] - basePitch.Start[i - 1]) * viewRect.width() / timeSpan;
            }

            // Skips notes whose right edge is left of x=0, that is, notes ending more than one
            // unit before playPos.
            if (r < -unit) {
                continue;
            }

            // Stops at the first note starting more than timeSpan after playPos.
            if (l > timeSpan) {
                break;
            }

            // maxPitch maps to topPadding, and each lower pitch step moves down by the usable
            // height divided by (pitchRange+1); the +1 keeps a single-pitch song from dividing by
            // zero. Example: height 200, padding 20, range 19 gives 8 px per step.
            barRect.bottom = topPadding + (maxPitch - basePitch.pitch[i]) * ((viewRect.height() - topPadding * 2) / (pitchRange + 1)) + barHeight/2;
            barRect.top = barRect.bottom - barHeight;
            barRect.right = barRect.left + (basePitch.End[i] - basePitch.Start[i]) * viewRect.width() / timeSpan;
            cursorPatch.draw(canvas, barRect);
            // The part of a note left of the score line is overdrawn in the theme colour and
            // clipped at scoreRect.left; left is kept, so the next note's incremental position
            // stays correct.
            if (barRect.left < scoreRect.left) {
            	Paint paint= new Paint();
                paint.setColor(getResources().getColor(R.color.them_color));
                barRect.set(barRect.left,barRect.top,scoreRect.left > barRect.right ? barRect.right : scoreRect.left,barRect.bottom);
                canvas.drawRect(barRect,paint);
            }
        }
        // The mask is drawn after the notes so that it covers the left quarter over them.
        leftRect.set(viewRect.left, viewRect.top, viewRect.left + viewRect.width() / 4, viewRect.bottom);
        canvas.drawBitmap(maskBitmap, null, leftRect, null);
        SingMI sing = singPitch;
        if (sing != null) {
            barRect.set(viewRect.left + viewRect.width() / 2, viewRect.top, viewRect.left + viewRect.width() / 2 + 1, viewRect.bottom);
            barRect.left =viewRect.width() / 4 - ScreenUtils.scaleWidth(getContext(),40);
            // Uses the same pitch mapping as the notes, without the half-bar offset.
            barRect.top = topPadding + (maxPitch - sing.pitch) * (viewRect.height() - topPadding * 2) / (pitchRange + 1);
            // Only a positive pitch inside the view moves the icon; otherwise the previous
            // position stays, except the first time, when pending centres it.
            if(sing.pitch > 0 && barRect.top <= viewRect.height() - 15 && barRect.top >= 0) {
                pitchRect.set(barRect);
            }else if(pending){
                pending = false;
                barRect.left =viewRect.width() / 4 - ScreenUtils.scaleWidth(getContext(),40);
                barRect.top = (viewRect.height() - 15f)/2;
                pitchRect.set(barRect);
            }
        }else {
            // With no sung data, the icon sits at mid-height.
            barRect.left = viewRect.width() / 4 - ScreenUtils.scaleWidth(getContext(), 35);
            barRect.top = (viewRect.height() - 15f)/2;
            pitchRect.set(barRect);
        }
        if (voiceEnabled) {
            getPitch_Action();
            pitchDrawable.draw(canvas);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPitch(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.error("score", "onSizeChanged---");
        viewRect.set(0, 0, MeasureSpec.getSize(w), MeasureSpec.getSize(h));
        scoreRect.set(
                (viewRect.width() * unit / timeSpan) - (int) ((2f * getResources().getDisplayMetrics().density) / 2),
                0,
                (viewRect.width() * unit / timeSpan) + (int) ((2f * getResources().getDisplayMetrics().density) / 2),
                viewRect.height()
        );
        // Example: height 210 and stepSize 25 give (10+25)/2 = 17.
        topPadding = (int) ((viewRect.height() % stepSize + stepSize) / 2.0f);
    }

    public void setScore(final int score) {
    }

    public void setBasePitch(final MI t) {
        // Missing or unequal parallel arrays are rejected because drawPitch indexes all three by
        // the same i; rejection clears the track but keeps the old min and max.
        if (t == null || t.pitch == null || t.Start == null || t.End == null
                || t.pitch.length != t.Start.length || t.pitch.length != t.End.length) {
            basePitch = null;
        } else {
            basePitch = t;
            maxPitch = -32768;
            minPitch = 32767;

            for (int i = 0; i < basePitch.pitch.length; i++) {
                if (minPitch > basePitch.pitch[i]) {
                    minPitch = basePitch.pitch[i];
                }

                if (maxPitch < basePitch.pitch[i]) {
                    maxPitch = basePitch.pitch[i];
                }
            }

            // Example: pitches 40 to 59 give pitchRange 19, so 20 vertical steps.
            pitchRange = maxPitch - minPitch;
        }

        postInvalidate();
    }

    public void setPlayPos(final long position) {
        playPos = position;
        // Shifted 50 units earlier and clamped so that it never goes below 0.
        playPos -= 50;

        if (playPos < 0) {
            playPos = 0;
        }

        postInvalidate();
    }

    public void setSingPitch(final SingMI u) {
        // A null is ignored, so the last sung pitch is kept, and no redraw is posted.
        if (u != null) {
            singPitch = u;
        }
    }

    // 是否显示音准图标
    public void setVoiceFlag(boolean flag) {
        // When false, drawPitch still updates pitchRect but neither positions nor draws the icon.
        this.voiceEnabled = flag;
    }
}
