/*
 * Shows an activity's information page in a WebView. The page URL is the value that
 * getActivityInfoHtml returns for the "id" extra, or for 0 when that extra is missing, and it is
 * loaded as soon as the view is created.
 */
package com.ralnenix.karaoke.tv.activity.activityinfo;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.activity.impls.ActivityApiImpl;
import com.talbezo.karaoke.business.activity.impls.ActivityInfoHtmlParams;
import com.talbezo.karaoke.business.activity.impls.ActivityInfoHtmlResponse;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.ralnenix.logging.Logger;

public class ActivityInfoHtmlActivity extends BaseXmlActivity {

    private WebView webView;

    private int activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_html_activity);
        initViews();
        loadHtml();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.h5_WebView);
    }

    private void loadHtml() {
        Intent intent = getIntent();
        activityId = intent.getIntExtra("id", 0);
        // The URL comes from the call's return value and is loaded directly. The result callback
        // passed alongside it changes nothing here.
        String url = ActivityApiImpl.getInstance().getActivityInfoHtml(new ActivityInfoHtmlParams(activityId), new ResultCallback<ActivityInfoHtmlResponse>() {
            @Override
            public void onSuccess(ActivityInfoHtmlResponse response) {

            }

            @Override
            public void onFailure(String code, String message) {

            }
        });
        Logger.debug("url:" + url);
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base class tears the activity down.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = getIntent();

        // When the launching intent carries isJumpHome true, the main screen is started with
        // CLEAR_TOP after this screen closes.
        if (intent != null && intent.getBooleanExtra("isJumpHome", false)) {
            Intent cIntent = new Intent(this, TvMainActivity.class);
            cIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(cIntent);
        }
    }

    @Override
    public void onRetryConnect() {

    }

    @Override
    public void onNetworkStatus(boolean isConnected, boolean isAnimating) {

    }
}
