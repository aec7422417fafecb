/*
 * Opens one of several settings fragments in a single host activity, chosen by an int type carried
 * in the launch intent. start and startWithKaraokeHome build that intent, and createFragment maps
 * the type to a fragment. onBackKey can send the user to the main screen when the optional
 * karaoke_home extra holds the matching value.
 */
package com.ralnenix.karaoke.tv.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.impls.base.BaseFragmentActivity;
import com.ralnenix.karaoke.tv.login.LoginFragment;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.util.ActivityUtils;

public class StorageActivity extends BaseFragmentActivity {

    private BaseFragment fragment;

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, StorageActivity.class);
        intent.putExtra("type", type);
        ActivityUtils.startActivity(activity, intent);
    }

    public static void startWithKaraokeHome(Activity activity, int type, String homeKey) {
        Intent intent = new Intent(activity, StorageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("karaoke_home", homeKey);
        ActivityUtils.startActivity(activity, intent);
    }

    @Override
    protected BaseFragment createFragment() {
        // A missing extra gives 0. Type 0, or any other value without a case, matches nothing, so
        // the field is returned as it stands, which is null unless it was set earlier.
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 3:
                fragment = new DownloadQualitySetting();
                break;
            case 2:
                fragment = new StorageSettingFragment();
                break;
            case 4:
                fragment = new PhoneBindingSetting();
                break;
            case 5:
                fragment = new SettingPage();
                break;
            case 7:
                fragment = new SystemUpdateFragment();
                break;
            case 8:
                fragment = new LoginFragment();
                break;
            case 9:
                fragment = new AutoRecordSetting();
                break;
            case 10:
                fragment = new UseInfoFragment();
                break;
            case 11:
                fragment = new FeedbackSetting();
                break;
            case 6:
                fragment = new AboutUsFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void onBackKey() {
        super.onBackKey();
        // Only the exact string karaoke_home starts the main activity and finishes this one, after
        // the base back handling; a missing, empty or different value changes nothing here.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("karaoke_home"))) {
            String home = getIntent().getStringExtra("karaoke_home");
            if ("karaoke_home".equals(home)) {
                TvMainActivity.startMain(this);
                finish();
            }
        }
    }
}
