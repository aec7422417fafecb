/*
 * On the two listed platform types, forwards its own launching intent, with extras and data
 * intact, to TvMainActivity. On every platform it then finishes at once with no transition
 * animation.
 */
package com.ralnenix.karaoke.tv.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.util.ClientServiceLocator;

public class ReceiveShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_amlogic_haier_t968 || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_amlogic_haier_t866) {
            Intent intent = getIntent();
            intent.setClass(this, TvMainActivity.class);
            // CLEAR_TOP removes activities above an existing TvMainActivity in the target task
            // instead of stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
