// Stand-in for the obfuscated danmaku library's clock (master.flame.danmaku.b.a.f, a DanmakuTimer).
package master.flame.danmaku.b.a;

public class f {

    /** Current time in ms. */
    public long a;

    /** Sets the time and returns how far it moved. */
    public long a(long time) {
        long delta = time - a;
        a = time;
        return delta;
    }
}
