/*
 * Draws timed lyric lines and highlights the one whose start time has been reached. setLrc loads
 * the lines, and setPlayPosition picks the current line and redraws only when that line changes.
 * After setPlayer and show, a Runnable posted on the view's handler reads the player position
 * every TICK_MS and passes it to setPlayPosition. This repeats until reset clears showing or no
 * player is set. onDraw uses lines, currentLine, mode and songName to draw either a centred block
 * of lines or a two-line strip.
 */
package com.ralnenix.karaoke.tv.play.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralnenix.karaoke.interfaces.lyric.LyricView;
import com.ralnenix.karaoke.interfaces.mv.MvControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows LRC lyrics (parsed by LrcParser) with the line at the play position highlighted. The
 * position comes from setPlayPosition, or, once setPlayer and show were called, from the player.
 * Mode 0 shows the lines around the current one; any other mode only the current and the next.
 */
public class LrcView extends View implements LyricView {

    /**
     * Polling period, in milliseconds, for the player position while the view is showing.
     */
    private static final int TICK_MS = 100;

    private List<LrcLine> lines = new ArrayList<LrcLine>();
    private int mode = 0;
    private int position = 0;
    /**
     * Index into lines of the highlighted line, or -1 while the position is before the first
     * line's time or no lyrics are loaded.
     */
    private int currentLine = -1;
    private MvControl player;
    private String songName;
    private boolean showing = false;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reschedules itself after each read, so it keeps running until showing is false or player is
     * null; the check comes first so a run already taken from the queue also stops.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!showing || player == null) {
                return;
            }
            setPlayPosition(player.getCurrentPosition());
            postDelayed(this, TICK_MS);
        }
    };

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalPaint.setColor(Color.WHITE);
        normalPaint.setTextSize(36);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(Color.YELLOW);
        currentPaint.setTextSize(42);
        currentPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** Sets the lyric text (LRC) and goes back to its start. */
    @Override
    public void setLrc(String lrc) {
        lines = LrcParser.parse(lrc);
        position = 0;
        currentLine = -1;
        invalidate();
    }

    @Override
    public void setSongName(String name) {
        songName = name;
        invalidate();
    }

    @Override
    public void setPlayer(MvControl player) {
        this.player = player;
    }

    /** Follows the player's position until reset. */
    @Override
    public void show() {
        setVisibility(VISIBLE);
        showing = true;
        // Removing before posting keeps a single tick queued when show is called more than once.
        removeCallbacks(tick);
        post(tick);
    }

    /** Moves the highlight to the line playing at time (milliseconds). */
    public void setPlayPosition(int time) {
        position = time;
        int index = -1;
        // The scan stops at the first line that starts later than time, so it relies on lines
        // being sorted by time. Example: start times 1000, 5000, 9000 with time 6000 give index 1,
        // and time 500 gives -1.
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getTime() <= time) {
                index = i;
            } else {
                break;
            }
        }
        // Redraws only when the line changes, so the 100 ms ticks do not repaint every time.
        if (index != currentLine) {
            currentLine = index;
            invalidate();
        }
    }

    /** Drops the lyrics and stops following the player. */
    public void reset() {
        showing = false;
        removeCallbacks(tick);
        lines = new ArrayList<LrcLine>();
        position = 0;
        currentLine = -1;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Row spacing comes from the larger highlight text size: 42 px × 1.6 = 67.2 px.
        float lineHeight = currentPaint.getTextSize() * 1.6f;
        float x = getWidth() / 2f;
        // With no lines, only the song name is drawn, if one is set; in the two-line mode a set
        // name also replaces the lyrics before the first line starts.
        if (lines.isEmpty() || (currentLine < 0 && mode != 0 && songName != null)) {
            if (songName != null) {
                canvas.drawText(songName, x, lineHeight, normalPaint);
            }
            return;
        }
        int current = Math.max(currentLine, 0);
        if (mode == 0) {
            float centerY = getHeight() / 2f;
            // Number of rows that fit above and below the centre. Example: height 720 gives 720 /
            // 67.2 / 2 ≈ 5.36, truncated to 5, so lines current-5 to current+5 are drawn, clamped
            // to the list bounds.
            int around = (int) (getHeight() / lineHeight / 2);
            for (int i = Math.max(0, current - around); i <= Math.min(lines.size() - 1, current + around); i++) {
                Paint paint = i == currentLine ? currentPaint : normalPaint;
                // The y value is the text baseline; the current line sits at the vertical centre
                // and the other lines are offset by whole rows.
                canvas.drawText(lines.get(i).getText(), x, centerY + (i - current) * lineHeight, paint);
            }
        } else {
            canvas.drawText(lines.get(current).getText(), x, lineHeight, currentLine >= 0 ? currentPaint : normalPaint);
            if (current + 1 < lines.size()) {
                canvas.drawText(lines.get(current + 1).getText(), x, lineHeight * 2, normalPaint);
            }
        }
    }
}
