// Stand-in part of the obfuscated danmaku library: makes items for a context (its field u).
package master.flame.danmaku.b.a.a;

import master.flame.danmaku.b.a.R2LDanmaku;

public class DanmakuFactory {

    private final c context;

    DanmakuFactory(c context) {
        this.context = context;
    }

    /** A new item of the type, or null for a type this stand-in does not have (only 1). */
    public master.flame.danmaku.b.a.d a(int type) {
        if (type != 1) {
            return null;
        }
        return new R2LDanmaku((long) (c.BASE_DURATION * context.getScrollSpeedFactor()));
    }
}
