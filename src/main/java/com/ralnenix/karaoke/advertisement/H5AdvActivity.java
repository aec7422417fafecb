/*
 * Shows a web page in a WebView for an ad link. start passes the url, an ad marker, and whether
 * back should lead to the home screen. Each onResume reads the url from the intent, finishes when
 * it is empty, and loads it. onDestroy stops and destroys the WebView.
 */
package com.ralnenix.karaoke.advertisement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.util.ActivityUtils;

import me.lxw.dtl.ui.UIBaseActivity;

public class H5AdvActivity extends UIBaseActivity {

    private WebView webView;
    private String url;
    private long startTime;

    private boolean isAdv = false;

    public static void start(Activity activity, String url,boolean isJumpHome) {
        Intent intent = new Intent(activity, H5AdvActivity.class);
        intent.putExtra("url", url);
        // start always marks the launch as an ad, so onCreate records startTime for every launch
        // that goes through it.
        intent.putExtra("isAdv", true);
        intent.putExtra("isJumpHome",isJumpHome);
        ActivityUtils.startActivity(activity, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the home activity is started with CLEAR_TOP, which
        // brings an existing home instance forward and removes the activities above it.
        if (getIntent() != null && getIntent().getBooleanExtra("isJumpHome", false)) {
            Intent intent = new Intent(this,TvMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5adv_layout);
        webView = (WebView) findViewById(R.id.h5Adv_WebView);
        isAdv = getIntent().getBooleanExtra("isAdv", false);
        if (isAdv) {
            startTime = System.currentTimeMillis();
        }

    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading stops before destroy, and the field is nulled so the null check skips this
            // on a repeat call.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The url is read again on every resume, so the page reloads each time the screen comes
        // back.
        url = getIntent().getStringExtra("url");
        if(TextUtils.isEmpty(url)){
            finish();
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient());
    }


}
