// Stand-in for the obfuscated danmaku library's settings (master.flame.danmaku.b.a.a.c, a
// DanmakuContext). The setters return the context for chaining; u makes new items.
package master.flame.danmaku.b.a.a;

import java.util.HashMap;
import java.util.Map;

public class c {

    /** Scroll duration at speed factor 1, in ms. */
    public static final long BASE_DURATION = 3800;

    /** Item factory. */
    public final DanmakuFactory u = new DanmakuFactory(this);

    int style;
    float[] styleValues = new float[0];
    boolean duplicateMerging;
    float scrollSpeedFactor = 1f;
    float textScale = 1f;
    b_2 cacheStuffer = new j();
    b_2.a_2 cacheProxy;
    Map<Integer, Integer> maxLines = new HashMap<Integer, Integer>();
    Map<Integer, Boolean> preventOverlapping = new HashMap<Integer, Boolean>();

    public static c a() {
        return new c();
    }

    /** Text style (0 none, 1 shadow, 2 stroke, 3 projection) and its values. */
    public c a(int style, float... values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    /** Whether equal texts shown together are merged. */
    public c a(boolean enabled) {
        this.duplicateMerging = enabled;
        return this;
    }

    /** Scroll duration factor: 2 makes items twice as slow. */
    public c b(float factor) {
        this.scrollSpeedFactor = factor;
        return this;
    }

    /** Text size factor. */
    public c a(float scale) {
        this.textScale = scale;
        return this;
    }

    /** The stuffer that measures and draws items, and the proxy told before and after drawing. */
    public c a(b_2 stuffer, b_2.a_2 proxy) {
        this.cacheStuffer = stuffer;
        this.cacheProxy = proxy;
        if (stuffer != null) {
            stuffer.a(proxy);
        }
        return this;
    }

    /** Largest number of lines per item type. */
    public c a(Map<Integer, Integer> maxLines) {
        this.maxLines = maxLines != null ? maxLines : new HashMap<Integer, Integer>();
        return this;
    }

    /** Item types whose items must not overlap. */
    public c b(Map<Integer, Boolean> preventOverlapping) {
        this.preventOverlapping = preventOverlapping != null ? preventOverlapping : new HashMap<Integer, Boolean>();
        return this;
    }

    public b_2 getCacheStuffer() {
        return cacheStuffer;
    }

    public float getTextScale() {
        return textScale;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    /** Largest number of lines for the type, or 0 for no limit. */
    public int getMaxLines(int type) {
        Integer lines = maxLines.get(type);
        return lines != null ? lines : 0;
    }

    public boolean isOverlappingPrevented(int type) {
        Boolean prevented = preventOverlapping.get(type);
        return prevented != null && prevented;
    }
}
