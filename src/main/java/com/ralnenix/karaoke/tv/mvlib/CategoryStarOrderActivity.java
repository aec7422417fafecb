/*
 * Hosts an MvLibCategoryFragment whose categoryType comes from the "categoryid" int extra,
 * defaulting to 0. When the intent carries the star-order action, createFragment records one click
 * for module 7 before building the fragment. onResume and onPause open and close module 7
 * statistics around each stretch in which the screen is in the foreground.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.impls.base.BaseFragmentActivity;
import com.ralnenix.karaoke.tv.stats.ClickStatUploader;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.util.ActivityUtils;

public class CategoryStarOrderActivity extends BaseFragmentActivity {
    private MvLibCategoryFragment fragment;
    /**
     * Starts with no action and no extras, so this path records no click and leaves categoryType
     * at 0.
     */
    public static void start(Context context) {
        ActivityUtils.startActivity(context, new Intent(context, CategoryStarOrderActivity.class));
    }

    @Override
    protected BaseFragment createFragment() {
        if("com.ralnenix.karaoke.tv.CategoryStarOrderActivity".equals(getIntent().getAction())) {
            ClickStatUploader.getInstance().recordClick(activityHelper, 7, 7, "歌星点歌");
        }

        fragment = new MvLibCategoryFragment();
        if(getIntent() != null && fragment != null) {
            Log.e("Karaoke", "key = " + getIntent().getIntExtra("categoryid", 0));
            fragment.categoryType = getIntent().getIntExtra("categoryid", 0);
        }
        return fragment;

    }

    @Override
    protected void onPause() {
        super.onPause();
        ModuleStatistics.getInstance().onModuleEnd(7);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleStatistics.getInstance().onModuleStart(7);
    }
}
