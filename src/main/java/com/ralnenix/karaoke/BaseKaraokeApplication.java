/*
 * Keeps a static reference to the running application, set in onCreate, so code without a Context
 * can reach the application context.
 */
package com.ralnenix.karaoke;

import android.app.Application;
import android.content.Context;

public class BaseKaraokeApplication extends Application {

	private static BaseKaraokeApplication instance;

	public static Context getAppContext() {
		// This dereferences the instance set in onCreate, so calling it before the application's
		// onCreate has run throws a NullPointerException.
		return instance.getApplicationContext();
	}

	public boolean isEnabled() {
		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
