/*
 * Entry activity that starts the app services and then sends the user either to the main screen or
 * through IntentRouter. The choice depends on the launching URI's host and on two intent extras.
 * For a URI with host "tv.karaoke.com", handleUri first copies query parameters into the intent's
 * extras, so the later extras check sees them and routes the deep link. The activity also closes
 * itself: a CallbackManager callback, onPause, or a second onResume each clear the shared callback
 * and finish it.
 */
package com.ralnenix.karaoke.tv.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralnenix.karaoke.callback.Action;
import com.ralnenix.karaoke.callback.CallbackManager;
import com.ralnenix.karaoke.tv.IntentRouter;
import com.ralnenix.logging.Logger;

public class MainActivity extends Activity {

    /**
     * Stays false through the first onResume. Any later onResume, when the user comes back to this
     * activity, finishes it.
     */
    boolean resumed = false;

    /**
     * Set once the main screen has been started from the URI branch. The extras check further down
     * reads it so startMain is not called a second time.
     */
    private boolean isLaunched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TvMainActivity.initServices(getApplicationContext());
        Uri data = getIntent().getData();


        if (data != null) {
            String platform = data.getHost();

            // A URI with no host goes straight to the main screen. A non-empty host other than
            // "tv.karaoke.com" does nothing here.
            if (TextUtils.isEmpty(platform)) {
                TvMainActivity.startMain(this);
                isLaunched = true;
            } else if ("tv.karaoke.com".equals(platform)) {
                // handleUri writes into getIntent() itself, so the extras read below include the
                // values taken from the URI.
                handleUri(data);
            }
        }
        // CallbackManager holds a single callback. Performing it clears that slot before
        // finishing, and does nothing if the activity is already finishing.
        CallbackManager.getInstance().setCallback(new Action() {

            @Override
            public void perform() {
                if (!isFinishing()) {
                    CallbackManager.getInstance().setCallback(null);
                    finish();
                }
            }
        });

        Logger.error("applog","MainActivity-------getIntent().getStringExtra(\"key_toView\")======"+getIntent().getStringExtra("key_toView"));
        Logger.error("applog","MainActivity-------getIntent().getStringExtra(\"karaoke_key\")======"+getIntent().getStringExtra("karaoke_key"));



        // Routing is used when either key_toView or karaoke_key is non-empty. With both empty, the
        // main screen is started, unless the URI branch already did so.
        if(TextUtils.isEmpty(getIntent().getStringExtra("key_toView")) &&
                TextUtils.isEmpty(getIntent().getStringExtra("karaoke_key"))){
            if (!isLaunched) {
                TvMainActivity.startMain(this);
            }
        }else{
            IntentRouter.routeIntent(this, getIntent());
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground always ends this activity, unless it is already finishing.
        if (!isFinishing()) {
            CallbackManager.getInstance().setCallback(null);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumed && !isFinishing()) {
            CallbackManager.getInstance().setCallback(null);
            finish();
        }
        resumed = true;
    }



    private void handleUri(Uri data) {

        if (data != null) {
            Intent intent = getIntent();

            // The first non-empty value among page, key_toView and karaoke_key wins. For example,
            // "?key_toView=x" yields page "x".
            String page = data.getQueryParameter("page");

            // page 为空时依次尝试其他参数名
            if (TextUtils.isEmpty(page))
                page = data.getQueryParameter("key_toView");

            if (TextUtils.isEmpty(page))
                page = data.getQueryParameter("karaoke_key");

            // startFromIntent finishes this activity, and isLaunched keeps onCreate from starting
            // the main screen again.
            if ("home".equals(page)) {
                TvMainActivity.startFromIntent(this, intent);
                isLaunched = true;
            } else {
                // The same page value is stored under both keys. It is null when none of the three
                // parameters was present, and IntentRouter then runs only if the original intent
                // already carried one of the keys.
                intent.putExtra("key_toView", page);

                intent.putExtra("karaoke_key", page);
                intent.putExtra("id", data.getQueryParameter("id"));
                intent.putExtra("name", data.getQueryParameter("name"));
                intent.putExtra("singerName", data.getQueryParameter("singerName"));
                intent.putExtra("typeId", data.getQueryParameter("typeId"));
                intent.putExtra("karaoke_home",data.getQueryParameter("karaoke_home"));
                // When fullback is "true", it replaces the karaoke_home value with "true"; any
                // other fullback value leaves karaoke_home as copied above.
                if ("true".equals(data.getQueryParameter("fullback"))){
                    intent.putExtra("karaoke_home",data.getQueryParameter("fullback"));

                }


            }

        }
    }


}
