// Stand-in for the obfuscated danmaku library's item collection (master.flame.danmaku.b.a.a.e,
// Danmakus), kept in start-time order.
package master.flame.danmaku.b.a.a;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.b.a.d;
import master.flame.danmaku.b.a.m;

/**
 * Unlike the library's set-based Danmakus, adding always succeeds and duplicates are kept.
 */
public class e implements m {

    private final List<d> items = new ArrayList<d>();

    public e() {
    }

    @Override
    public synchronized boolean a(d item) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).q() > item.q()) {
            i--;
        }
        items.add(i, item);
        return true;
    }

    @Override
    public synchronized boolean b(d item) {
        return items.remove(item);
    }

    @Override
    public synchronized int a() {
        return items.size();
    }

    @Override
    public synchronized List<d> b() {
        return new ArrayList<d>(items);
    }
}
