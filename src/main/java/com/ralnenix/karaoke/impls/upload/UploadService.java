/*
 * An Android bound service that, from onCreate to onDestroy, is registered as a listener with the
 * NetworkMonitor instance for the application context. Every onBind call hands the client a new
 * UploadBinder.
 */
package com.ralnenix.karaoke.impls.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ralnenix.karaoke.interfaces.model.IWorkModel;
import com.talbezo.karaoke.util.NetworkMonitor;

import java.util.ArrayList;

public class UploadService extends Service implements NetworkMonitor.NetworkListener{

	private ArrayList<IWorkModel> workModels = new ArrayList<IWorkModel>();

	@Override
	public IBinder onBind(Intent intent) {
		return new UploadBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Paired with removeListener in onDestroy, so the service is registered only while it
		// exists.
		NetworkMonitor.getInstance(getApplicationContext()).addListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NetworkMonitor.getInstance(getApplicationContext()).removeListener(this);
	}

	@Override
	public void onStateChanged(boolean wifi, boolean ppp) {

	}

	public class UploadBinder extends Binder {

	}

}
