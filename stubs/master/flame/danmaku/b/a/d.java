// Stand-in for the obfuscated danmaku library's item base class (master.flame.danmaku.b.a.d,
// a BaseDanmaku): one comment-style item with its text, timing and measured size.
package master.flame.danmaku.b.a;

public abstract class d {

    /** Text. */
    public CharSequence b;

    /** Text split into lines, or null for one line. */
    public String[] c_3;

    /** Caller's attached object (tag). */
    public Object e;

    /** Priority. */
    public int f;

    /** Text size in px; 0 uses the displayer's default. */
    public float k;

    /** Text colour. */
    public int m;

    /** Text shadow colour. */
    public int n;

    /** Measured width in px. */
    public float o;

    /** Measured height in px. */
    public float p;

    /** Index, in the order items were added. */
    public int r;

    /** Whether the item is a live (just sent) one. */
    public boolean w;

    /** Start time on the danmaku clock, in ms. */
    protected long time;

    /** How long the item stays on screen, in ms. */
    protected long duration;

    /** Whether the item has been measured. */
    protected boolean measured;

    /** Whether the item is currently shown. */
    protected boolean shown;

    /** The clock the item is timed against. */
    protected f timer;

    /** Top of the item's line, in px. */
    protected float top;

    /** Duration in ms. */
    public long a() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The item's rectangle {left, top, right, bottom} at currTime, or null when not on screen. */
    public abstract float[] a(n displayer, long currTime);

    /** Sets the start time. */
    public void d(long time) {
        this.time = time;
    }

    /** Whether the item's time is over on its clock. */
    public boolean e() {
        return timer != null && timer.a - r() >= duration;
    }

    /** Whether the item is currently shown. */
    public boolean f() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isMeasured() {
        return measured;
    }

    public void setMeasured(boolean measured) {
        this.measured = measured;
    }

    public void setTimer(f timer) {
        this.timer = timer;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getTop() {
        return top;
    }

    /** Type: 1 scrolls right to left, 4 fixed at the bottom, 5 fixed at the top, 6 left to right. */
    public abstract int n();

    /** Start time. */
    public long q() {
        return time;
    }

    /** Actual start time (the start time; no offset is applied here). */
    public long r() {
        return time;
    }
}
