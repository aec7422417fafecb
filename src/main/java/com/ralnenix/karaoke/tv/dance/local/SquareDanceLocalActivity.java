/*
 * Hosts an MvLibFragment2 that shows a titled list, with the title carried in the "titleName"
 * extra that start puts on the intent. createFragment supplies the fragment and records a click
 * stat when the activity was opened with the local-accompaniment action. onResume and onPause
 * bracket module 13 in ModuleStatistics.
 */
package com.ralnenix.karaoke.tv.dance.local;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.impls.base.BaseFragmentActivity;
import com.ralnenix.karaoke.tv.mvlib.MvLibFragment2;
import com.ralnenix.karaoke.tv.stats.ClickStatUploader;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;

public class SquareDanceLocalActivity extends BaseFragmentActivity {

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, SquareDanceLocalActivity.class);
        intent.putExtra("titleName", title);
        context.startActivity(intent);
    }

    @Override
    protected BaseFragment createFragment() {
        String title = getIntent().getStringExtra("titleName");
        // start builds its intent without an action, so launches through start never record this
        // click.
        if ("com.ralnenix.karaoke.tv.LocalAccompanimentActivity".equals(getIntent().getAction())) {
            ClickStatUploader.getInstance().recordClick(activityHelper, 2, 2, this.getString(R.string.mvlib_local_accompaniment));
        }
        MvLibFragment2 fragment = new MvLibFragment2();
        Bundle bundle = new Bundle();
        // A missing title falls back to the local-accompaniment string.
        bundle.putString("title", title == null ? this.getString(R.string.mvlib_local_accompaniment) : title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the module-13 span that onResume opens, so each pause closes the span of the latest
        // resume.
        ModuleStatistics.getInstance().onModuleEnd(13);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleStatistics.getInstance().onModuleStart(13);
    }
}
