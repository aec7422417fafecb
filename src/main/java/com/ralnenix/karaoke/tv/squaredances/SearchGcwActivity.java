/*
 * Hosts a SquareDanceFragment whose tag comes from the launching intent's "key" extra. When an
 * intent with "host" equal to "home" reaches the running activity, it opens the main screen.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.content.Context;
import android.content.Intent;

import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.impls.base.BaseFragmentActivity;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.util.ActivityUtils;

public class SearchGcwActivity extends BaseFragmentActivity {

    SquareDanceFragment fragment;

    public static void start(Context context) {
        // The intent is built on the application context and launched through ActivityUtils.
        Intent intent = new Intent(context.getApplicationContext(),
                SearchGcwActivity.class);
        ActivityUtils.startActivity(context, intent);
    }

    @Override
    protected BaseFragment createFragment() {
        fragment = new SquareDanceFragment();
        fragment.tag = getIntent().getStringExtra("key");
        return fragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("home".equals(intent.getStringExtra("host"))) {
            TvMainActivity.startMain(this);
        }
    }
}
