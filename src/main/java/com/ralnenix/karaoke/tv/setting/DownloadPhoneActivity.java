/*
 * Hosts the DownloadPhoneSetting fragment in the shared fragment activity. start passes a type
 * string through the launch intent, and onBackKey reads it back after the base back handling has
 * run.
 */
package com.ralnenix.karaoke.tv.setting;

import android.app.Activity;
import android.content.Intent;

import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.impls.base.BaseFragmentActivity;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.util.ActivityUtils;

public class DownloadPhoneActivity extends BaseFragmentActivity {

    @Override
    public BaseFragment createFragment() {
        return new DownloadPhoneSetting();
    }

    /**
     * The type is stored under "ralnenix_key". onBackKey only checks it for the value "1".
     */
    public static void start(Activity activity, String type){
        Intent intent = new Intent(activity, DownloadPhoneActivity.class);
        intent.putExtra("ralnenix_key", type);
        ActivityUtils.startActivity(activity, intent);
    }

    @Override
    public void onBackKey() {
        super.onBackKey();
        // On a match, TvMainActivity is started with FLAG_ACTIVITY_CLEAR_TOP and this activity
        // finishes; any other value, or none, leaves back handling to the base class.
        if ("1".equals(getIntent().getStringExtra("ralnenix_key"))){
            Intent intent = new Intent(this,TvMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
