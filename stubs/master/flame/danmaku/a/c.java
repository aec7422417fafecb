// Stand-in for the obfuscated danmaku library's draw controller (master.flame.danmaku.a.c): only
// its nested Callback.
package master.flame.danmaku.a;

public class c {

    /** Callback of a danmaku view. */
    public interface a_2 {
        /** The view is prepared (may be started). */
        void a();

        /** The clock moved. */
        void a(master.flame.danmaku.b.a.f timer);

        /** An item came on screen. */
        void a(master.flame.danmaku.b.a.d danmaku);

        /** Drawing finished: no items left. */
        void b();
    }
}
