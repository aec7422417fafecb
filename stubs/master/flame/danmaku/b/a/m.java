// Stand-in for the obfuscated danmaku library's item collection (master.flame.danmaku.b.a.m,
// an IDanmakus).
package master.flame.danmaku.b.a;

import java.util.List;

public interface m {

    /** Adds an item. */
    boolean a(d item);

    /** Removes an item. */
    boolean b(d item);

    /** Number of items. */
    int a();

    /** A copy of the items, in time order. */
    List<d> b();
}
