/*
 * Hosts a SearchFragment and gives it the "key" extra as its starting keyword. A new intent whose
 * "host" extra is "home" opens the main screen; any other new intent is ignored.
 */
package com.ralnenix.karaoke.tv.search;

import android.app.Activity;
import android.content.Intent;

import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.impls.base.BaseFragmentActivity;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.util.ActivityUtils;

public class SearchActivity extends BaseFragmentActivity {

    SearchFragment searchFragment;

    /**
     * start adds no "key" extra, so a fragment created from it begins with a null keyword.
     */
    public static void start(Activity activity) {
        ActivityUtils.startActivity(activity, new Intent(activity.getApplicationContext(), SearchActivity.class));
    }

    @Override
    public BaseFragment createFragment() {
        searchFragment = new SearchFragment();
        searchFragment.keyword = getIntent().getStringExtra("key");
        return searchFragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String host = intent.getStringExtra("host");
        if ("home".equals(host)) {
            TvMainActivity.startMain(this);
        }

    }
}
