/*
 * Static helpers for d items drawn with an n. They compute a byte count at four per pixel, draw
 * one item into a reusable f, store text and split it on a "/n" marker, and test text equality.
 * They also decide whether two items of the same type overlap, and b orders items by q(), then
 * n(), then text, then the f and r fields, then identity hash. The public overlap test runs the
 * private geometric check up to twice: at the current time, then at d1.r() + d1.a().
 */
package master.flame.danmaku.b.d;

import android.text.TextUtils;

import master.flame.danmaku.b.a.a.f;
import master.flame.danmaku.b.a.a.g;
import master.flame.danmaku.b.a.d;
import master.flame.danmaku.b.a.n;

public class b_2 {

    /**
     * Four bytes per pixel, so 100 by 50 gives 20000. The product is plain int arithmetic, so a
     * product past Integer.MAX_VALUE wraps around.
     */
    public static int a(int width, int height) {
        return width * height * 4;
    }

    /**
     * 将弹幕绘制到cacheManager提供的对象上
     */
    public static f a(d danmaku,
            n displayer, f cacheManager) {
        // A null cacheManager is replaced by a new f, so callers must keep the returned object,
        // not their argument.
        if (cacheManager == null) {
            cacheManager = new f();
        }
        float left = 0;
        float top = 0;
        // Both sizes are rounded up so the fractional part still fits: 10.2 becomes 11.
        int width = (int) Math.ceil(danmaku.o);
        int height = (int) Math.ceil(danmaku.p);
        boolean needWidth = false;
        cacheManager.a(width, height, displayer.h(), needWidth);
        // When h() yields null nothing is drawn, but the f, already sized above, is still
        // returned.
        g canvas = cacheManager.h();
        if (canvas != null) {
            ((master.flame.danmaku.b.a.b_2) displayer).a(danmaku, canvas.a, left, top, true);
            // The second call on the canvas, with four values from the displayer, is made only
            // when displayer.b() is true.
            if (displayer.b()) {
                canvas.a(displayer.e(), displayer.f(), displayer.k(),
                        displayer.l());
            }
        }
        return cacheManager;
    }

    public static void a(d danmaku, CharSequence text) {
        // The text is stored even when null or empty. c_3 is written only below, so text without
        // the marker leaves its earlier value in place.
        danmaku.b = text;
        // The marker is the two characters slash and n, not a newline escape.
        if (!TextUtils.isEmpty(text) && text.toString().contains("/n")) {
            // A limit of -1 keeps trailing empty pieces, so "a/nb/n" splits into "a", "b" and "".
            String toLines[] = String.valueOf(danmaku.b).split("/n", -1);
            if(toLines.length > 1) {
                danmaku.c_3 = toLines;
            }
        }
    }

    /**
     * Only matching types 1 and 6 can give true, so both arrays need at least three entries. Type
     * 1 tests right[0] < left[2]; with left[2] = 100 and right[0] = 80 it gives true.
     */
    private static boolean a(int type1, int type2, float[] left, float[] right) {
        boolean result = false;
        if (type1 == type2) {
            if (type1 == 1) {
                result = right[0] < left[2];
            } else if (type1 == 6) {
                result = right[2] > left[0];
            }
        }
        return result;
    }

    /**
     * Passing the same object twice gives false. Otherwise the result is true when both b values
     * are one reference (both null included) or equal by equals().
     */
    public static final boolean a(d d1, d d2) {
        boolean result = false;
        if (d1 != d2) {
            if (d1.b == d2.b) {
                result = true;
            } else if (d1.b != null && d1.b.equals(d2.b)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Each item's float array is taken at currTime; a null from either side counts as no overlap.
     */
    private static boolean a(n disp, d d1, d d2, long currTime) {
        float[] rect1 = d1.a(disp, currTime);
        float[] rect2 = d2.a(disp, currTime);
        if (rect1 != null && rect2 != null) {
            return a(d1.n(), d2.n(), rect1, rect2);
        }
        return false;
    }

    /**
     * Only items of equal type with d1.f() false can match, and d2 starting no later than d1 is an
     * immediate true. Otherwise the gap must be under deadline with neither e() true. Types 4 and
     * 5 then match without geometry. For example, r() values 1000 and 1500 with a deadline of 2000
     * leave a gap of 500, so the check runs.
     */
    public static boolean a(n disp, d d1, d d2, long deadline,
            long currTime) {
        boolean result = false;
        int type1 = d1.n();
        int type2 = d2.n();
        if (type1 == type2 && !d1.f()) {
            long startDiff = d2.r() - d1.r();
            if (startDiff <= 0) {
                result = true;
            } else if (Math.abs(startDiff) < deadline && !d1.e() && !d2.e()) {
                if (type1 != 5 && type1 != 4) {
                    result = a(disp, d1, d2, currTime);
                    if (!result) {
                        result = a(disp, d1, d2, d1.r() + d1.a());
                    }
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * A null d1 sorts first and a null d2 sorts last. The text step returns String.compareTo's raw
     * value, not only -1 or 1.
     */
    public static final int b(d d1, d d2) {
        int result = -1;
        if (d1 == d2) {
            result = 0;
        } else if(d1 == null) {
            result = -1;
        } else if (d2 == null) {
            result = 1;
        } else {
            
            // result starts at -1, so a smaller q() for d1, or a smaller n() below, falls through
            // every branch and keeps -1.
            long timeDiff = d1.q() - d2.q();
            if (timeDiff > 0) {
                result = 1;
            } else if (timeDiff >= 0) {
                int typeDiff = d1.n() - d2.n();
                if (typeDiff > 0) {
                    result = 1;
                } else if (typeDiff >= 0) {
                    // With d1.b null and d2.b non-null this test fails and result stays -1, so
                    // null text sorts first.
                    if (d1.b != null || d2.b == null) {
                        if (d1.b != null && d2.b == null) {
                            result = 1;
                        } else {
                            result = d1.b == null ? 0 : d1.b.toString().compareTo(d2.b.toString());
                            if (result == 0) {
                                int orderDiff = d1.f - d2.f;
                                if (orderDiff == 0) {
                                    int diff = d1.r - d2.r;
                                    if (diff != 0) {
                                        return diff >= 0 ? 1 : -1;
                                    }
                                    // This is the last tie-break; distinct objects with equal hash
                                    // codes still compare as 0.
                                    result = Integer.compare(d1.hashCode(), d2.hashCode());
                                }
                                else {
                                    result = orderDiff >= 0 ? 1 : -1;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
