/*
 * Entry activity that starts app services and voice recognition, then turns the launch intent into
 * either the main screen or an IntentRouter route. A data URI with host launch.example is unpacked
 * by handleDeepLink, which copies query parameters into intent extras, so the key_toView or
 * karaoke_key check at the end of onCreate routes both link launches and extra launches.
 * mainStarted stops the main screen from being started twice. The activity removes itself quickly:
 * through the CallbackManager action, on any pause, or on any resume after the first, each time
 * clearing the shared callback first.
 */
package com.ralnenix.karaoke.tv.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralnenix.jni.TlkgServiceManager;
import com.ralnenix.karaoke.callback.Action;
import com.ralnenix.karaoke.callback.CallbackManager;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.tv.IntentRouter;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.voice.VoiceSettings;
import com.ralnenix.karaoke.tv.voice.impls.VoiceBroadcastHelper;
import com.ralnenix.logging.Logger;

import java.util.List;

public class LauncherActivity extends Activity {
	public static String marketUrl="market://details?id=com.ralnenix.kalaok.tv.Skyworth.h01";
	private boolean initialized = false;
	/**
	 * Set when onCreate or handleDeepLink has already started the main screen.
	 */
	private boolean mainStarted = false;
	
	/**
	 * Scans every installed package with a case-insensitive name match; InitActivity uses it to
	 * forward Skyworth launches.
	 */
	public static boolean isSkyworthInstalled(Context context){
		boolean ret = false;
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for(int i=0; i<packages.size(); i++) {
			PackageInfo info = packages.get(i);
			if(info.packageName.equalsIgnoreCase("com.ralnenix.kalaok.tv.Skyworth.h01")){
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * The page key is the first non-empty value among the page, key_toView and karaoke_key
	 * parameters, so ?page=&key_toView=song gives song. The value home opens the main screen
	 * directly. Any other value, including null, is written under both key_toView and karaoke_key
	 * along with the other parameters, and an absent parameter becomes a null extra.
	 */
	private void handleDeepLink(Uri data){
		if(data == null) return;
		
		Intent receivedIntent = getIntent();
		String toViewValue = data.getQueryParameter("page");
		if(TextUtils.isEmpty(toViewValue)){
			toViewValue = data.getQueryParameter("key_toView");
		}

		if(TextUtils.isEmpty(toViewValue)){
			toViewValue = data.getQueryParameter("karaoke_key");
		}
		if("home".equals(toViewValue)) {
			TvMainActivity.startFromIntent(this, receivedIntent);
			mainStarted = true;
		} else {
			receivedIntent.putExtra("key_toView", toViewValue);
			receivedIntent.putExtra("karaoke_key", toViewValue);
			receivedIntent.putExtra("id", data.getQueryParameter("id"));
			receivedIntent.putExtra("name", data.getQueryParameter("name"));
			receivedIntent.putExtra("singerName", data.getQueryParameter("singerName"));
			receivedIntent.putExtra("typeId", data.getQueryParameter("typeId"));
			receivedIntent.putExtra("karaoke_home", data.getQueryParameter("karaoke_home"));
			receivedIntent.putExtra("id_toView", data.getQueryParameter("id_toView"));
			receivedIntent.putExtra("name_toView", data.getQueryParameter("name_toView"));
			receivedIntent.putExtra("ralnenix_key", data.getQueryParameter("ralnenix_key"));
			receivedIntent.putExtra("type", data.getQueryParameter("type"));
			receivedIntent.putExtra("position", data.getQueryParameter("position"));
			receivedIntent.putExtra("songType", data.getQueryParameter("songType"));
			receivedIntent.putExtra("danceid", data.getQueryParameter("danceid"));
			receivedIntent.putExtra("dancepiece", data.getQueryParameter("dancepiece"));
			receivedIntent.putExtra("back_id", data.getQueryParameter("back_id"));
			receivedIntent.putExtra("selectPosition", data.getQueryParameter("selectPosition"));
			receivedIntent.putExtra("rank_id", data.getQueryParameter("rank_id"));
			receivedIntent.putExtra("songid", data.getQueryParameter("songid"));
			receivedIntent.putExtra("rank_name", data.getQueryParameter("rank_name"));
			receivedIntent.putExtra("back_id", data.getQueryParameter("back_id"));
			// fullback=true overrides the karaoke_home extra with the string true.
			if ("true".equals(data.getQueryParameter("fullback"))) {
				receivedIntent.putExtra("karaoke_home", data.getQueryParameter("fullback"));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Storage refresh, optional service binding and service start run before the intent is
		// read, on every launch path.
		ExternalStorageManager2.getInstance().refresh();
		if(AppConfig.tlkgEnabled)
			TlkgServiceManager.getInstance().bind(this);

		TvMainActivity.initServices(getApplicationContext());
		// The voice listener is attached before recognition is started.
		VoiceBroadcastHelper.getInstance().setListener(VoiceSettings.getInstance().getListener());
		VoiceBroadcastHelper.getInstance().startRecognize(this.getApplicationContext());

		Logger.debug("devtrace", "-------onCreate------");
		Uri data = getIntent().getData();
		String localData = getIntent().getDataString();
		Bundle bundle = getIntent().getExtras();
		if (getIntent() != null && bundle != null) {
			for (String key : bundle.keySet()) {
				// Bundle.getString yields null for extras that are not strings, so such values are
				// logged as null.
				Logger.info("Bundle Content", "Key=" + key + ", content=" + bundle.getString(key));
			}
		}
		if (localData != null) {
			Logger.debug("devtrace", "data=" + localData.toString());
		}
		// A URI without a host opens the main screen; a host other than launch.example is ignored
		// here, and the extras decide below.
		if(data != null) {
			String host = data.getHost();
			if(!TextUtils.isEmpty(host)) {
				if("launch.example".equals(host)) {
					handleDeepLink(data);
				}
			} else {
				TvMainActivity.startMain(this);
				mainStarted = true;
			}
		} 
		// Lets other code close this launcher; the action clears itself before finishing, so it
		// runs only once.
		CallbackManager.getInstance().setCallback(new Action() {
			@Override
			public void perform() {
				if(!isFinishing()) {
					CallbackManager.getInstance().setCallback(null);
					finish();
				}
			}
		});
		// Also matches the keys handleDeepLink just wrote. A link with no page key therefore falls
		// back to the main screen, unless the main screen was already started above.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("key_toView")) || !TextUtils.isEmpty(getIntent().getStringExtra
						("karaoke_key"))) {
			IntentRouter.routeIntent(this, getIntent());
		}
		else if(!mainStarted) {
			TvMainActivity.startMain(this);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Only logs; getIntent keeps returning the original intent, so a new launch into this
		// instance is not routed.
		super.onNewIntent(intent);
		Logger.debug("devtrace", "-------onNewIntent------");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Any pause, such as when the main or routed screen comes to the front, finishes this
		// activity instead of leaving it in the back stack.
		if(!isFinishing()) {
			CallbackManager.getInstance().setCallback(null);
			finish();
		}
	}
	
	/**
	 * The first onResume only sets this flag; any later resume that finds the activity still alive
	 * finishes it.
	 */
	boolean resumedOnce = false;
	@Override
	protected void onResume() {
		super.onResume();
		if(resumedOnce && !isFinishing()) {
			CallbackManager.getInstance().setCallback(null);
			finish();
		}
		resumedOnce = true;
	}
}
