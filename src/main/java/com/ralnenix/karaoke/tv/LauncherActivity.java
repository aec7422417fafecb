/*
 * Entry activity that starts shared services and voice recognition, then decides where to go. A
 * deep link on the expected host is either turned into intent extras or opens the home screen, an
 * intent carrying a routing key goes to IntentRouter, and otherwise the main screen opens.
 * launchedFlag stops this code from opening the main screen twice. The activity finishes itself on
 * its first pause, on its second resume, or when the callback set in CallbackManager fires.
 */
package com.ralnenix.karaoke.tv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralnenix.jni.TlkgServiceManager;
import com.ralnenix.karaoke.callback.Action;
import com.ralnenix.karaoke.callback.CallbackManager;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.voice.VoiceSettings;
import com.ralnenix.karaoke.tv.voice.impls.VoiceBroadcastHelper;
import com.ralnenix.logging.Logger;

public class LauncherActivity extends Activity {

	/**
	 * Set once startMain or startFromIntent has run, so that the fallback at the end of onCreate
	 * does not open the main screen again.
	 */
	private boolean launchedFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExternalStorageManager2.getInstance().refresh();

		if (AppConfig.bindTlkgService) {
            TlkgServiceManager manager = TlkgServiceManager.getInstance();
            manager.bind(this);
        }
		TvMainActivity.initServices(getApplicationContext());

		VoiceBroadcastHelper.getInstance().setListener(VoiceSettings.getInstance().getVoiceListener());
		VoiceBroadcastHelper.getInstance().startRecognize(getApplicationContext());
		Logger.error("wlong","-------onCreate------");
        Intent intent = getIntent();
		Uri data = intent.getData();
		String dataString = getIntent().getDataString();
		if(dataString!=null) {
			Logger.error("wlong", "data=" + dataString.toString());
		}
		// The URI's host is held in scheme. A link on the expected host is parsed by
		// handleDeepLink, a URI with no host opens the main screen at once, and any other host is
		// ignored here.
		if (data != null) {
			String scheme = data.getHost();
			if (!TextUtils.isEmpty(scheme)) {
				if ("tv.karaoke.com".equals(scheme)) {
                    handleDeepLink(data);
				}
			} else {
				TvMainActivity.startMain(this);
				launchedFlag = true;
			}
		}

		// The callback finishes this activity only if it is not already finishing, and it clears
		// itself from CallbackManager before doing so.
		CallbackManager.getInstance().setCallback(new Action() {
			@Override
			public void perform() {
				if (!isFinishing()) {
					CallbackManager.getInstance().setCallback(null);
					finish();
				}
			}
		});

		// Without either key the main screen opens, unless it was already started above. Otherwise
		// the intent, including any extras copied from a deep link, is routed.
		if (TextUtils.isEmpty(getIntent().getStringExtra("key_toView")) && TextUtils.isEmpty(getIntent().getStringExtra("karaoke_key"))) {
			if (!launchedFlag) {
				TvMainActivity.startMain(this);
			}
		} else {

            IntentRouter.routeIntent(this, getIntent());
		}
	}

    /**
     * The target key is the first non-empty value among the "page", "key_toView" and "karaoke_key"
     * query parameters. For example, ?page=song&id=5 puts "song" under both key_toView and
     * karaoke_key and "5" under id, so onCreate then routes the intent. Parameters missing from
     * the URI are stored as null extras.
     */
    private void handleDeepLink(Uri data) {
        if (data != null) {

            Intent viewIntent = getIntent();
            String key = data.getQueryParameter("page");

            if (TextUtils.isEmpty(key)) {
                key = data.getQueryParameter("key_toView");
            }
            if (TextUtils.isEmpty(key)) {
                key = data.getQueryParameter("karaoke_key");
            }

            // For "home", the main screen starts from the unchanged intent and no extras are
            // added; launchedFlag then stops the fallback in onCreate from opening the main screen
            // a second time.
            if ("home".equals(key)) {
                TvMainActivity.startFromIntent(this, viewIntent);
                launchedFlag = true;
            } else {

                viewIntent.putExtra("key_toView", key);
                viewIntent.putExtra("karaoke_key", key);

                viewIntent.putExtra("id", data.getQueryParameter("id"));
                viewIntent.putExtra("name", data.getQueryParameter("name"));

                viewIntent.putExtra("singerName", data.getQueryParameter("singerName"));
                viewIntent.putExtra("typeId", data.getQueryParameter("typeId"));
                viewIntent.putExtra("karaoke_home", data.getQueryParameter("karaoke_home"));

                viewIntent.putExtra("id_toView", data.getQueryParameter("id_toView"));
                viewIntent.putExtra("name_toView", data.getQueryParameter("name_toView"));

                viewIntent.putExtra("ralnenix_key", data.getQueryParameter("ralnenix_key"));

                viewIntent.putExtra("type", data.getQueryParameter("type"));

                viewIntent.putExtra("position", data.getQueryParameter("position"));
                viewIntent.putExtra("songType", data.getQueryParameter("songType"));

                viewIntent.putExtra("danceid", data.getQueryParameter("danceid"));
                viewIntent.putExtra("dancepiece", data.getQueryParameter("dancepiece"));

                viewIntent.putExtra("back_id", data.getQueryParameter("back_id"));
                viewIntent.putExtra("selectPosition", data.getQueryParameter("selectPosition"));
                viewIntent.putExtra("rank_id", data.getQueryParameter("rank_id"));
                viewIntent.putExtra("songid", data.getQueryParameter("songid"));
                viewIntent.putExtra("rank_name", data.getQueryParameter("rank_name"));
                viewIntent.putExtra("back_id", data.getQueryParameter("back_id"));


                // When fullback is "true", karaoke_home is overwritten with "true", replacing the
                // value copied from its own parameter above.
                String fullback = data.getQueryParameter("fullback");
                if ("true".equals(fullback)) {
                    viewIntent.putExtra("karaoke_home", data.getQueryParameter("fullback"));
                }
            }
        }
    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.error("wlong","-------onNewIntent------");
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Leaving the foreground finishes the launcher, and the callback is cleared first so that
		// it cannot finish the activity again.
		if (!isFinishing()) {
			CallbackManager.getInstance().setCallback(null);
			finish();
		}
	}


	/**
	 * Lets the first resume, which follows onCreate, pass; any later resume finishes the activity.
	 */
	boolean resumedOnce = false;
	@Override
	protected void onResume() {
		super.onResume();

		if (resumedOnce && !isFinishing()) {
			CallbackManager.getInstance().setCallback(null);
			finish();
		}

		resumedOnce = true;
	}
}
