// Stand-in for the obfuscated danmaku library's abstract cache stuffer
// (master.flame.danmaku.b.a.a.b_2, a BaseCacheStuffer): measures an item and draws it on a Canvas.
package master.flame.danmaku.b.a.a;

import android.graphics.Canvas;
import android.text.TextPaint;

public abstract class b_2 {

    /** Told before an item is drawn and when it is released. */
    public interface a_2 {
        /** Before drawing. */
        void a(master.flame.danmaku.b.a.d danmaku, boolean fromWorkerThread);

        /** The item is released. */
        void a(master.flame.danmaku.b.a.d danmaku);
    }

    protected a_2 proxy;

    /** Sets the proxy. */
    public void a(a_2 proxy) {
        this.proxy = proxy;
    }

    public a_2 getProxy() {
        return proxy;
    }

    /** Measures danmaku with paint, setting its o (width) and p (height). */
    public abstract void a(master.flame.danmaku.b.a.d danmaku, TextPaint paint, boolean fromWorkerThread);

    /** Draws danmaku on canvas with its top left corner at (left, top). */
    public abstract void b(master.flame.danmaku.b.a.d danmaku, Canvas canvas, float left, float top,
                           boolean fromWorkerThread, TextPaint paint);

    /** Clears cached drawing data. */
    public abstract void a();
}
