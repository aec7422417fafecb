/*
 * Entry point for proportional screen scaling. init stores the application context and reads the
 * design size and the reference axis from manifest meta-data. adapt then hands a view tree to
 * ViewScaler, which resizes it in place. The helpers read this shared static state, so
 * context-dependent calls need init or an adapt first.
 */
package me.lxw.dtl.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕适配
 */
public class ScreenAdapter {
    private static final ViewScaler scaler = ViewScaler.getInstance();
    static Context context;
    /**
     * Selects the reference axis: "width" scales by screen width, any other value by screen
     * height.
     */
    static String standardKey = "width";
    /**
     * Design size in pixels that layouts were written for; 1080 unless "ui_target" meta-data
     * overrides it.
     */
    static int designWidth = 1080;

    /**
     * Makes init one-shot; later calls keep the first context and meta-data.
     */
    private static boolean initialized = false;

    public static float scale(float origin) {
        return scaler.scale(origin);
    }

    /**
     * context is null until init, so calling this earlier throws.
     */
    public static int screenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int scaleInt(int origin) {
        return (int) scale(origin);
    }

    /**
     * Returns null before init. With a root, View.inflate returns the root itself.
     */
    public static View inflate(int layoutId, ViewGroup root) {
        if (ScreenAdapter.context == null)
            return null;
        // Children present before inflating are skipped, so only new ones are adapted. For
        // example, a root with 3 children that gains 1 adapts only index 3.
        int start = root == null ? 0 : root.getChildCount();
        View view = View.inflate(context, layoutId, root);
        if (root == null) {
            ScreenAdapter.adapt(view);
        } else {
            for (int i = start; i < root.getChildCount(); i++) {
                ScreenAdapter.adapt(root.getChildAt(i));
            }
        }
        return view;
    }

    public static String getString(int id, Object... args) {
        return ScreenAdapter.context.getString(id, args);
    }

    public static void init(Context context) {
        if (context == null) {
            throw new RuntimeException("Context is null");
        }
        if (!initialized) {
            initialized = true;
            ScreenAdapter.context = context.getApplicationContext();
            try {
                // If the manifest has no meta-data, metaData is null and the exception is caught,
                // keeping both defaults. If "ui_target" was already read, that value stays.
                ApplicationInfo info = ScreenAdapter.context.getPackageManager().getApplicationInfo(
                        ScreenAdapter.context.getPackageName(), PackageManager.GET_META_DATA);
                designWidth = info.metaData.getInt("ui_target", 1080);
                standardKey = info.metaData.getString("ui_standard", "width");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void adapt(View root) {
        if (ScreenAdapter.context == null) {
            // Lazy initialization from the view's own context lets dialogs and fragment activities
            // work without calling init.
            init(root.getContext());
        }
        scaler.scaleTree(root);
    }
}
