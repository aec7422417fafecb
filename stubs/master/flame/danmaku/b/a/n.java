// Stand-in for the obfuscated danmaku library's displayer interface (master.flame.danmaku.b.a.n,
// an IDisplayer).
package master.flame.danmaku.b.a;

public interface n {

    /** Whether drawing is hardware accelerated. */
    boolean b();

    /** Width in px. */
    int e();

    /** Height in px. */
    int f();

    /** Screen density in dpi. */
    int h();

    /** Largest cache width in px. */
    int k();

    /** Largest cache height in px. */
    int l();
}
