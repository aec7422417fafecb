// Stand-in for the obfuscated danmaku library's drawing cache (master.flame.danmaku.b.a.a.f, a
// DrawingCache): owns one holder (g).
package master.flame.danmaku.b.a.a;

public class f {

    private final g holder = new g();

    public f() {
    }

    /** Builds the holder's bitmap at width by height. checkSize is kept for the signature. */
    public void a(int width, int height, int density, boolean checkSize) {
        holder.build(width, height, density);
    }

    /** The holder. */
    public g h() {
        return holder;
    }
}
