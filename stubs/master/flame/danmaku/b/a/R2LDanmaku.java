// Stand-in part of the obfuscated danmaku library: an item that scrolls from the right edge to
// the left (type 1).
package master.flame.danmaku.b.a;

public class R2LDanmaku extends d {

    public R2LDanmaku(long duration) {
        this.duration = duration;
    }

    @Override
    public float[] a(n displayer, long currTime) {
        long elapsed = currTime - r();
        if (!measured || elapsed < 0 || elapsed > duration) {
            return null;
        }
        float distance = displayer.e() + o;
        float left = displayer.e() - distance * elapsed / duration;
        return new float[] {left, top, left + o, top + p};
    }

    @Override
    public int n() {
        return 1;
    }
}
