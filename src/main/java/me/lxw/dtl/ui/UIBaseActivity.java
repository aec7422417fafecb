/*
 * Activity base that initializes ScreenAdapter once its base context is attached, and scales every
 * content view passed to any setContentView overload.
 */
package me.lxw.dtl.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import me.lxw.dtl.view.ScreenAdapter;

public class UIBaseActivity extends Activity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // init runs after super so the context is usable; calls after the first are ignored.
        ScreenAdapter.init(newBase);
    }

    @Override
    public void setContentView(int resid) {
        // Inflating with no parent and routing through setContentView(View) makes layout resources
        // get scaled too.
        setContentView(View.inflate(this, resid, null));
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
