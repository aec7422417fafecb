/*
 * Started service whose onCreate runs it on a new thread, opens a session through UmengAgent and
 * calls release on the LoginServiceManager instance. The thread resumes the session, runs one
 * UmengScheduler check and waits ten seconds. It then pauses the session and clears running, which
 * ends the loop.
 */
package com.ralnenix.karaoke.umeng;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;

public class PushService extends Service implements Runnable{
	private boolean running=false;
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.error("MobclickAgent", "------PushService------onCreate---");
		new Thread(this).start();
		UmengAgent.initSession(this);
		LoginServiceManager.getInstance().release();
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void run() {
		running=true;
		Logger.error("MobclickAgent", "------PushService------run---");
		if (running) {
			UmengAgent.onResume(this);
		}else {
			UmengAgent.onPause(this);
		}
		
		while(running){
			Logger.error("MobclickAgent", "------PushService------loopUmeng---");
			UmengScheduler.getInstance(getApplicationContext()).checkSchedule();
			
			try {
				// An interrupted sleep skips the pause and the reset, so running stays true and
				// the schedule is checked again.
				Thread.sleep(10000);
				UmengAgent.onPause(this);
				running = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
