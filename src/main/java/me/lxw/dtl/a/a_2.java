package me.lxw.dtl.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import me.lxw.dtl.view.ScreenAdapter;

/**
 * Short-named entry points of the UI library, handing on to ScreenAdapter.
 */
public class a_2 {

    /** Same as ScreenAdapter.init. */
    public static void a(Context context) {
        ScreenAdapter.init(context);
    }

    /** Same as ScreenAdapter.scaleInt. */
    public static int a(int origin) {
        return ScreenAdapter.scaleInt(origin);
    }

    /** Same as ScreenAdapter.screenWidth. */
    public static int a() {
        return ScreenAdapter.screenWidth();
    }

    /** Same as ScreenAdapter.adapt. */
    public static void a(View root) {
        ScreenAdapter.adapt(root);
    }

    /** Same as ScreenAdapter.inflate. */
    public static View a(int layoutId, ViewGroup root) {
        return ScreenAdapter.inflate(layoutId, root);
    }

    /** Same as ScreenAdapter.getString. */
    public static String a(int id, Object... args) {
        return ScreenAdapter.getString(id, args);
    }
}
