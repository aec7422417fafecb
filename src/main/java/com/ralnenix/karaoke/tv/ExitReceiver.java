/*
 * On any broadcast it receives, finishes every activity recorded in ActivityStack, calls
 * UmengAgent.enableReporting with the application context, and then kills its own process.
 */
package com.ralnenix.karaoke.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.ralnenix.karaoke.umeng.UmengAgent;
import com.ralnenix.logging.Logger;

public class ExitReceiver extends BroadcastReceiver {

	public ExitReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is only logged; every action is handled the same way.
		Logger.error("wlong","ExitReceiver------action="+intent.getAction());
		ActivityStack.getInstance().finishAll();
		UmengAgent.enableReporting(context.getApplicationContext());
		Process.killProcess(Process.myPid());
		System.exit(0);
	}

}
