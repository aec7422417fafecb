/*
 * Shows the my_account_activity layout and adds no behaviour of its own.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.app.Activity;
import android.os.Bundle;

import com.ralnenix.kalaok.lib.R;

public class MyAccountActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_activity);
    }

}
