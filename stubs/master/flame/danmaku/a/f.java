// Stand-in for the obfuscated danmaku library's view interface (master.flame.danmaku.a.f, an
// IDanmakuView).
package master.flame.danmaku.a;

import master.flame.danmaku.b.a.d;
import master.flame.danmaku.b.b.a_2;

public interface f {

    void setCallback(master.flame.danmaku.a.c.a_2 callback);

    /** Prepares the view with the parser's items and the settings. */
    void a(a_2 parser, master.flame.danmaku.b.a.a.c context);

    /** Whether prepared. */
    boolean a();

    /** Enables the drawing cache. */
    void a(boolean enabled);

    /** Adds an item. */
    void a(d danmaku);

    /** Starts. */
    void b();

    /** Hides the items. */
    void c();

    /** Resumes. */
    void d();

    /** Pauses. */
    void e();

    /** Shows the items. */
    void f();

    /** The danmaku clock in ms. */
    long getCurrentTime();

    boolean isShown();
}
