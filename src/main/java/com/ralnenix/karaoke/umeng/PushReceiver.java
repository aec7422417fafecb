/*
 * Logs the action of each broadcast this receiver gets and then starts PushService with an
 * explicit intent; with a null context it returns right after the log, so nothing starts.
 */
package com.ralnenix.karaoke.umeng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnenix.logging.Logger;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.error("MobclickAgent", "------PushReceiver------onReceive---"+intent.getAction());
		if(context == null)return ;
		context.startService(new Intent(context,PushService.class));
	}
}
