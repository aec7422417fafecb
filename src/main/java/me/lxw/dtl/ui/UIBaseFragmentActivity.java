/*
 * FragmentActivity that scales each content view through ScreenAdapter. ScreenAdapter initializes
 * itself from the view's context on the first adapt.
 */
package me.lxw.dtl.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import me.lxw.dtl.view.ScreenAdapter;

public class UIBaseFragmentActivity extends FragmentActivity {

    @Override
    public void setContentView(int resid) {
        // The layout is inflated with no parent and passed on, so scaling applies.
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
