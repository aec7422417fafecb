/*
 * Resizes a view tree in place so a value written for designWidth maps to the current screen's
 * width, or its height when standardKey is not "width". scaleTree walks the tree depth-first, and
 * scaleView rescales text size, max width, margins, minimum sizes, padding and layout size. Every
 * value goes through scaleInt, which leaves zero and negative values alone. Values are
 * overwritten, so adapting the same tree twice scales it twice.
 */
package me.lxw.dtl.view;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class ViewScaler {

    private static ViewScaler instance = null;

    public static ViewScaler getInstance() {
        if (instance == null) {
            synchronized (ViewScaler.class) {
                if (instance == null) {
                    instance = new ViewScaler();
                }
            }
        }
        return instance;
    }

    /**
     * Before ScreenAdapter has a context this returns 0. scale then turns any positive size into
     * 1.
     */
    public static int getBaseSize() {
        if (ScreenAdapter.context == null) {
            return 0;
        }
        return ScreenAdapter.standardKey != null && ScreenAdapter.standardKey.equals("width") ?
                ScreenAdapter.context.getResources().getDisplayMetrics().widthPixels :
                ScreenAdapter.context.getResources().getDisplayMetrics().heightPixels;
    }

    private void scaleView(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            // getMaxWidth and the minimum-size getters below exist only from API 16, hence the
            // version check.
            if (Build.VERSION.SDK_INT > 15) {
                ((TextView) view).setMaxWidth(scaleInt(((TextView) view).getMaxWidth()));
            }
            // Text size in pixels is truncated to int before scaling and applied back in pixels.
            setTextSizeScaled((TextView) view, (int) ((TextView) view).getTextSize());
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no layout params stops here, after its text size has already been scaled.
        if (params == null) {
            return;
        }

        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
            margin.topMargin = scaleInt(margin.topMargin);
            margin.leftMargin = scaleInt(margin.leftMargin);
            margin.rightMargin = scaleInt(margin.rightMargin);
            margin.bottomMargin = scaleInt(margin.bottomMargin);
        }
        if (Build.VERSION.SDK_INT > 15) {
            view.setMinimumHeight(scaleInt(view.getMinimumHeight()));
            view.setMinimumWidth(scaleInt(view.getMinimumWidth()));
        }
        view.setPadding(
                scaleInt(view.getPaddingLeft()),
                scaleInt(view.getPaddingTop()),
                scaleInt(view.getPaddingRight()),
                scaleInt(view.getPaddingBottom()));
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so scaleInt leaves them unchanged.
        params.width = scaleInt(params.width);
        params.height = scaleInt(params.height);

    }

    float scale(float origin) {
        if (origin <= 0) {
            return origin;
        }
        // With a 720-pixel base and designWidth 1080, an origin of 30 gives 20.
        float newSize = getBaseSize() * origin * 1.0F / ScreenAdapter.designWidth;
        // A positive input never becomes 0 or less; such results become 1.
        return newSize <= 0 ? 1 : newSize;
    }

    int scaleInt(int origin) {
        if (origin > 0) {
            origin = (int) scale(origin);
        }
        return origin;
    }

    void scaleTree(View root) {
        if (root == null) {
            return;
        }
        scaleView(root);
        if (root instanceof ViewGroup) {
            // Children are visited after their parent, so each view is scaled exactly once per
            // scaleTree call.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                scaleTree(((ViewGroup) root).getChildAt(i));
            }
        }
    }

    public void setTextSizeScaled(TextView view, int _size) {
        int size = scaleInt(_size);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
