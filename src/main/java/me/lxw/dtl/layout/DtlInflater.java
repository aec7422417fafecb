package me.lxw.dtl.layout;

import android.view.View;
import android.view.ViewGroup;

import me.lxw.dtl.view.ScreenAdapter;

/**
 * Inflates a layout scaled to the screen, handing on to ScreenAdapter.
 */
public class DtlInflater {

    public static View inflate(int layoutId, ViewGroup root) {
        return ScreenAdapter.inflate(layoutId, root);
    }
}
