// Stand-in for the obfuscated danmaku library's parser base (master.flame.danmaku.b.b.a_2, a
// BaseDanmakuParser): supplies the items a view starts with.
package master.flame.danmaku.b.b;

import master.flame.danmaku.b.a.m;

public abstract class a_2 {

    private m danmakus;

    /** Parses the source into items. */
    protected abstract m b();

    /** The parsed items, parsed once. */
    public m getDanmakus() {
        if (danmakus == null) {
            danmakus = b();
        }
        return danmakus;
    }
}
