// Stand-in part of the obfuscated danmaku library: the displayer that measures and draws items
// on an Android Canvas through the context's cache stuffer.
package master.flame.danmaku.b.a.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;

import master.flame.danmaku.b.a.d;

/**
 * Unlike the library's AndroidDisplayer, the largest cache size is the set drawing size rather
 * than the canvas's largest bitmap size, and the context's text style (shadow, stroke) is not
 * applied.
 */
public class AndroidDisplayer extends master.flame.danmaku.b.a.b_2 {

    /** Default text size in px at text scale 1. */
    public static final float DEFAULT_TEXT_SIZE = 25f;

    private final c context;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private int densityDpi;
    private boolean hardwareAccelerated;

    public AndroidDisplayer(c context, int densityDpi) {
        this.context = context;
        this.densityDpi = densityDpi;
    }

    public void setHardwareAccelerated(boolean accelerated) {
        this.hardwareAccelerated = accelerated;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private void preparePaint(d danmaku) {
        float size = danmaku.k > 0 ? danmaku.k : DEFAULT_TEXT_SIZE;
        paint.setTextSize(size * context.getTextScale());
        paint.setColor(danmaku.m != 0 ? danmaku.m : Color.WHITE);
        if (danmaku.n != 0) {
            paint.setShadowLayer(2f, 0, 0, danmaku.n);
        } else {
            paint.clearShadowLayer();
        }
    }

    @Override
    public void measure(d danmaku) {
        if (danmaku.isMeasured()) {
            return;
        }
        preparePaint(danmaku);
        context.getCacheStuffer().a(danmaku, paint, false);
        danmaku.setMeasured(true);
    }

    @Override
    public void a(d danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread) {
        b_2 stuffer = context.getCacheStuffer();
        if (stuffer.getProxy() != null) {
            stuffer.getProxy().a(danmaku, fromWorkerThread);
        }
        preparePaint(danmaku);
        stuffer.b(danmaku, canvas, left, top, fromWorkerThread, paint);
    }

    @Override
    public boolean b() {
        return hardwareAccelerated;
    }

    @Override
    public int e() {
        return width;
    }

    @Override
    public int f() {
        return height;
    }

    @Override
    public int h() {
        return densityDpi;
    }

    @Override
    public int k() {
        return width;
    }

    @Override
    public int l() {
        return height;
    }
}
