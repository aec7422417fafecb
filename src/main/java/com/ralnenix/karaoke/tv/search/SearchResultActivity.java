/*
 * Hosts a SearchResultFragment for the keyword in the "key" extra, which start sets. A new intent
 * whose "host" extra is "home" opens the main screen and leaves the fragment alone. Any other new
 * intent reuses the existing fragment: it sets the new keyword and calls reset.
 */
package com.ralnenix.karaoke.tv.search;

import android.app.Activity;
import android.content.Intent;

import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.impls.base.BaseFragmentActivity;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.util.ActivityUtils;

public class SearchResultActivity extends BaseFragmentActivity {

    SearchResultFragment resultFragment;

    public static void start(Activity activity, String key) {
        // Unlike SearchActivity.start, the calling activity itself is used for the Intent.
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("key", key);
        ActivityUtils.startActivity(activity, intent);
    }

    @Override
    public BaseFragment createFragment() {
        resultFragment = new SearchResultFragment();
        resultFragment.keyword = getIntent().getStringExtra("key");
        return resultFragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String host = intent.getStringExtra("host");
        if ("home".equals(host)) {
            TvMainActivity.startMain(this);
            return;
        }
        // resultFragment is assigned in createFragment; this reuse path expects it to exist
        // already.
        resultFragment.keyword = intent.getStringExtra("key");
        resultFragment.reset();
    }


}
