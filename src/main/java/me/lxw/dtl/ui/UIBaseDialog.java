/*
 * Dialog whose setContentView overloads scale the content view. It never calls init, so adapt
 * initializes ScreenAdapter from the view's context on first use.
 */
package me.lxw.dtl.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import me.lxw.dtl.view.ScreenAdapter;

public class UIBaseDialog extends Dialog {
    public UIBaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(int resid) {
        // Routes through setContentView(View) so the inflated layout is scaled as well.
        setContentView(View.inflate(getContext(), resid, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ScreenAdapter.adapt(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ScreenAdapter.adapt(view);
    }
}
