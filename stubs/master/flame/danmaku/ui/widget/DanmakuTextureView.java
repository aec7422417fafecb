// Stand-in for the obfuscated danmaku library's TextureView-based view
// (master.flame.danmaku.ui.widget.DanmakuTextureView). Items scroll right to left in lines on a
// clock that starts with b() and stops with e(); each frame (about 60 a second on the main
// looper, while there are items) the visible items are drawn with drawDanmakus(Canvas) on the
// texture's canvas when the surface is available. drawDanmakus can also be given any Canvas.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.a.c;
import master.flame.danmaku.a.f;
import master.flame.danmaku.b.a.a.AndroidDisplayer;
import master.flame.danmaku.b.a.a.e;
import master.flame.danmaku.b.a.d;
import master.flame.danmaku.b.a.m;
import master.flame.danmaku.b.b.a_2;

/**
 * Runs its frame loop and all drawing on the main looper, whereas the library's DanmakuTextureView
 * draws from its own handler thread. Items are not placed by the library's layout retainers: each
 * takes the line given by its add order modulo the lines that fit (or the type's line limit), so
 * items may overlap. The context's overlap settings, text style and duplicate merging, and the
 * drawing cache flag, are stored but not applied. Preparing only copies the parser's items and
 * marks the view prepared on the next main-looper turn.
 */
public class DanmakuTextureView extends TextureView implements f, TextureView.SurfaceTextureListener {

    private static final long FRAME_MS = 16;

    /** Gap between lines, in px. */
    private static final float LINE_GAP = 8f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final master.flame.danmaku.b.a.f timer = new master.flame.danmaku.b.a.f();

    private c.a_2 callback;
    private master.flame.danmaku.b.a.a.c config;
    private AndroidDisplayer displayer;
    private m danmakus = new e();
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean danmakuVisible = true;
    private boolean drawingCache;
    private boolean surfaceReady;
    /** Uptime at which the clock read 0, while running. */
    private long clockBase;
    private int addedCount;
    /** Whether the frame loop stopped for lack of items. */
    private boolean resting;
    private final List<d> onScreen = new ArrayList<d>();

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!started || paused) {
                return;
            }
            updateFrame();
            // With no items left the loop rests until the next item is added.
            if (danmakus.a() > 0) {
                handler.postDelayed(this, FRAME_MS);
            } else {
                resting = true;
            }
        }
    };

    public DanmakuTextureView(Context context) {
        super(context);
        init();
    }

    public DanmakuTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOpaque(false);
        setWillNotDraw(false);
        setSurfaceTextureListener(this);
    }

    @Override
    public void setCallback(c.a_2 callback) {
        this.callback = callback;
    }

    @Override
    public void a(a_2 parser, master.flame.danmaku.b.a.a.c context) {
        this.config = context;
        displayer = new AndroidDisplayer(context, getResources().getDisplayMetrics().densityDpi);
        displayer.setSize(getWidth(), getHeight());
        danmakus = new e();
        m parsed = parser != null ? parser.getDanmakus() : null;
        if (parsed != null) {
            for (d item : parsed.b()) {
                a(item);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.a();
                }
            }
        });
    }

    @Override
    public boolean a() {
        return prepared;
    }

    @Override
    public void a(boolean enabled) {
        drawingCache = enabled;
    }

    @Override
    public void a(d danmaku) {
        if (danmaku == null) {
            return;
        }
        danmaku.setTimer(timer);
        danmaku.r = addedCount++;
        danmakus.a(danmaku);
        if (started && !paused && resting) {
            resting = false;
            handler.post(frame);
        }
    }

    @Override
    public void b() {
        if (!prepared) {
            return;
        }
        started = true;
        paused = false;
        clockBase = SystemClock.uptimeMillis() - timer.a;
        resting = false;
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    @Override
    public void c() {
        danmakuVisible = false;
        clearTexture();
    }

    @Override
    public void d() {
        if (started && paused) {
            paused = false;
            resting = false;
            clockBase = SystemClock.uptimeMillis() - timer.a;
            handler.removeCallbacks(frame);
            handler.post(frame);
        }
    }

    @Override
    public void e() {
        if (started && !paused) {
            timer.a(SystemClock.uptimeMillis() - clockBase);
            paused = true;
            handler.removeCallbacks(frame);
        }
    }

    @Override
    public void f() {
        danmakuVisible = true;
    }

    /** Whether the surface is ready for drawing. */
    public boolean g() {
        return surfaceReady;
    }

    @Override
    public long getCurrentTime() {
        if (started && !paused) {
            return SystemClock.uptimeMillis() - clockBase;
        }
        return timer.a;
    }

    /** Stops and drops every item. */
    public void release() {
        started = false;
        handler.removeCallbacks(frame);
        danmakus = new e();
        onScreen.clear();
    }

    /** Moves the clock, drops finished items and draws the visible ones on the texture. */
    private void updateFrame() {
        timer.a(SystemClock.uptimeMillis() - clockBase);
        if (callback != null) {
            callback.a(timer);
        }
        for (d item : danmakus.b()) {
            if (item.e()) {
                danmakus.b(item);
                onScreen.remove(item);
                item.setShown(false);
                if (config != null && config.getCacheStuffer().getProxy() != null) {
                    config.getCacheStuffer().getProxy().a(item);
                }
            }
        }
        if (surfaceReady && danmakuVisible) {
            Canvas canvas = lockCanvas();
            if (canvas != null) {
                try {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    drawDanmakus(canvas);
                } finally {
                    unlockCanvasAndPost(canvas);
                }
            }
        } else if (danmakuVisible) {
            // Without a surface the items are still laid out and reported as shown.
            layoutVisible(timer.a);
        }
        if (danmakus.a() == 0 && callback != null) {
            callback.b();
        }
    }

    /** Lays out the items visible at time now and returns them with their rectangles. */
    private List<Object[]> layoutVisible(long now) {
        List<Object[]> visible = new ArrayList<Object[]>();
        if (displayer == null) {
            return visible;
        }
        displayer.setSize(getWidth(), getHeight());
        for (d item : danmakus.b()) {
            if (item.q() > now) {
                continue;
            }
            if (!item.isMeasured()) {
                displayer.measure(item);
                item.setTop(lineTop(item));
            }
            float[] rect = item.a(displayer, now);
            if (rect == null) {
                continue;
            }
            if (!item.f()) {
                item.setShown(true);
                onScreen.add(item);
                if (callback != null) {
                    callback.a(item);
                }
            }
            visible.add(new Object[] {item, rect});
        }
        return visible;
    }

    /** Top of the line for a newly measured item: lines are used in turn, up to the line limit. */
    private float lineTop(d item) {
        int maxLines = config != null ? config.getMaxLines(item.n()) : 0;
        float lineHeight = item.p + LINE_GAP;
        int fit = lineHeight > 0 ? Math.max(1, (int) (Math.max(getHeight(), 1) / lineHeight)) : 1;
        int lines = maxLines > 0 ? Math.min(maxLines, fit) : fit;
        int line = item.r % lines;
        return LINE_GAP + line * lineHeight;
    }

    /** Draws the items visible now on canvas. */
    public void drawDanmakus(Canvas canvas) {
        if (!danmakuVisible || displayer == null) {
            return;
        }
        for (Object[] entry : layoutVisible(getCurrentTime())) {
            d item = (d) entry[0];
            float[] rect = (float[]) entry[1];
            displayer.a(item, canvas, rect[0], rect[1], false);
        }
    }

    private void clearTexture() {
        if (surfaceReady) {
            Canvas canvas = lockCanvas();
            if (canvas != null) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceReady = true;
        if (displayer != null) {
            displayer.setSize(width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (displayer != null) {
            displayer.setSize(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceReady = false;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
