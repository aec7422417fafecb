// Stand-in for the obfuscated danmaku library's abstract displayer (master.flame.danmaku.b.a.b_2,
// an AbsDisplayer): measures and draws items on a Canvas.
package master.flame.danmaku.b.a;

import android.graphics.Canvas;

public abstract class b_2 implements n {

    /** Draws danmaku on canvas with its top left corner at (left, top). */
    public abstract void a(d danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread);

    /** Measures danmaku (sets its o and p) unless already measured. */
    public abstract void measure(d danmaku);

    /** Sets the drawing area's size. */
    public abstract void setSize(int width, int height);
}
