/*
 * Hosts an MvLibFragment in the base fragment activity, which obtains it through createFragment;
 * start opens the screen with the category id stored as the "id" int extra.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.impls.base.BaseFragmentActivity;
import com.ralnenix.karaoke.util.ActivityUtils;

public class CategoryChorusActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected BaseFragment createFragment() {
        return new MvLibFragment();
    }

    /**
     * The extra key here is "id", not the "categoryid" key that CategoryStarOrderActivity reads,
     * so code reading this intent has to use "id".
     */
    public static void start(Activity activity, int categoryId) {
        Intent intent = new Intent(activity, CategoryChorusActivity.class);
        intent.putExtra("id", categoryId);
        ActivityUtils.startActivity(activity, intent);
    }
}
