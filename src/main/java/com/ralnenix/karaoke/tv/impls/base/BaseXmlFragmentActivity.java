/*
 * Passes the activity's pause and resume on to an optional PageLifecycle that a subclass assigns;
 * while it is null, only the framework callbacks run.
 */
package com.ralnenix.karaoke.tv.impls.base;

import android.support.v4.app.FragmentActivity;

public abstract class BaseXmlFragmentActivity extends FragmentActivity{

    protected PageLifecycle pageLifecycle;

    @Override
    protected void onPause() {
        super.onPause();
        if (pageLifecycle != null)
            pageLifecycle.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageLifecycle != null)
            pageLifecycle.resume();
    }
}
