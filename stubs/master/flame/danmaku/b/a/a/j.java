// Stand-in for the obfuscated danmaku library's plain text stuffer (master.flame.danmaku.b.a.a.j,
// a SimpleTextCacheStuffer): draws the background, then each text line (stroke, then text).
package master.flame.danmaku.b.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.b.a.d;

public class j extends b_2 {

    public j() {
    }

    private String[] lines(d danmaku) {
        if (danmaku.c_3 != null) {
            return danmaku.c_3;
        }
        return new String[] {danmaku.b == null ? "" : danmaku.b.toString()};
    }

    @Override
    public void a(d danmaku, TextPaint paint, boolean fromWorkerThread) {
        float width = 0;
        String[] lines = lines(danmaku);
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        danmaku.o = width;
        danmaku.p = lines.length * (metrics.descent - metrics.ascent);
    }

    @Override
    public void b(d danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, TextPaint paint) {
        a(danmaku, canvas, left, top);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        String[] lines = lines(danmaku);
        for (int i = 0; i < lines.length; i++) {
            float baseline = top + i * lineHeight - metrics.ascent;
            a(danmaku, lines[i], canvas, left, baseline, paint);
            a(danmaku, lines[i], canvas, left, baseline, paint, fromWorkerThread);
        }
    }

    /** Draws the stroke of one line; nothing by default. */
    public void a(d danmaku, String lineText, Canvas canvas, float left, float baseline, Paint paint) {
    }

    /** Draws one line of text with its baseline at baseline. */
    public void a(d danmaku, String lineText, Canvas canvas, float left, float baseline, TextPaint paint,
                  boolean fromWorkerThread) {
        if (danmaku.m != 0) {
            paint.setColor(danmaku.m);
        }
        canvas.drawText(lineText, left, baseline, paint);
    }

    /** Draws the background; nothing by default. */
    protected void a(d danmaku, Canvas canvas, float left, float top) {
    }

    @Override
    public void a() {
    }
}
