package com.ralnenix.karaoke.tv.play;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.category.OnlinePlayController;
import com.talbezo.karaoke.ui.style.ToastHelper;

/**
 * Listens for camera plug-in and plug-out broadcasts. It shows a toast and, once no camera is
 * left, has the player set through setCallback close its camera if it is open.
 */
public class CameraReceiver extends BroadcastReceiver {
	private OnlinePlayController callback;
	/**
	 * 注册
	 * 
	 * @param activity
	 */
	public void register(Activity activity) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.CAMERA_PLUG_IN");
		filter.addAction("android.intent.action.CAMERA_PLUG_OUT");
		activity.registerReceiver(this, filter);
	}
	
	public void setCallback(OnlinePlayController callback) {
		this.callback = callback;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.CAMERA_PLUG_IN")) {
			if (OnlinePlayController.hasCamera()) {
				ToastHelper.showAppMessage(context, context.getString(R.string.playonline_cameraplugin));
			}
		}

		if (intent.getAction().equals("android.intent.action.CAMERA_PLUG_OUT")) {
			// This only fires once hasCamera reports no camera at all, so unplugging one of
			// several cameras stays silent.
			if (OnlinePlayController.hasCamera() == false) {
				ToastHelper.showAppMessage(context, context.getString(R.string.playonline_cameraplugout));
				// The camera is gone: an open camera closes (hidePreview stops it), nothing opens.
				if (callback != null && callback.getCurrentPlayer() != null && callback.getCurrentPlayer().isCameraOpen()) {
					callback.getCurrentPlayer().hidePreview();
				}
			}
		}
	}
}
