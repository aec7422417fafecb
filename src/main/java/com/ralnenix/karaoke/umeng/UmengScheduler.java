/*
 * Singleton that waits once per local day for a randomly drawn start hour and then runs a message
 * chain. The chain opens and resumes a session, pauses it 5000 later, then either queues a
 * reporting step or records a failure when there is no network. checkSchedule is polled from
 * outside and flips between waiting for that hour and waiting for the next day. The hour and the
 * failure flag are kept in preferences.
 */
package com.ralnenix.karaoke.umeng;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralnenix.karaoke.core.CoreModuleFactory;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.NetworkMonitor;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class UmengScheduler implements Handler.Callback{
	private static UmengScheduler instance=null;
	private Context appContext;
	int startHour = -1;
	/**
	 * True while waiting for startHour and false while waiting for the next day; every new
	 * instance begins waiting.
	 */
	private boolean waitingForStart = true;
	private boolean updateFailed = false;
	int lastDay = 0;
	/**
	 * A stored start hour of -1, or none, is replaced by a new random hour that is saved at once.
	 */
	private UmengScheduler(Context context) {
		appContext=context.getApplicationContext();
		PreferenceHelper helper = CoreModuleFactory.getInstance().getHttpClient();
		startHour = helper.getInt2("umeng_start_time", -1);
		if(startHour==-1){
			startHour = randomStartHour();
			helper.putInt("umeng_start_time", startHour);
		}			
		updateFailed = helper.getBoolean2("umeng_update_fail", false);
		NetworkMonitor.getInstance(appContext).addListener(new NetworkMonitor.NetworkListener() {
			
			@Override
			public void onStateChanged(boolean open, boolean wifi) {
				if(open && updateFailed){
					scheduleUpdate();
				}
			}
		});
	}
	
	public static UmengScheduler getInstance(Context context){
		if(instance==null){
			synchronized (UmengScheduler.class) {
				if(instance==null){
					instance=new UmengScheduler(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * SimpleDateFormat built this way uses the default locale and time zone, so hours and days
	 * follow the device's local clock.
	 */
	private static String formatNow(String pattern) {  
		String retStr = "";
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		Date curDate = new Date(System.currentTimeMillis());  
		try {
			retStr = formatter.format(curDate);  
		} catch (Exception e) {
	        if (AppConfig.debug) {
	        	Logger.errorFormatted("returnNowTime excepiton:" + e.getMessage());
	        }
		}
        return retStr;
	}
	
	private int randomStartHour() {
		Random r = new Random();
		return r.nextInt(24);
	}
	
	public void scheduleUpdate(){
		MainThreadPoster.cancelAll();
		MainThreadPoster.send(1, UmengScheduler.this);
	}
	
	public void checkSchedule(){
		PreferenceHelper helper = CoreModuleFactory.getInstance().getHttpClient();
		if (!waitingForStart) {
			//新的一天开始后，重新等待本轮开始时间
			int nowDay = Integer.parseInt(formatNow("yyyyMMdd"));
			// yyyyMMdd read as an int grows with each calendar day, so a larger value means the
			// day has changed since the last report.
			if(nowDay>lastDay){
				lastDay = nowDay;
				helper.putInt("umengtime", lastDay);
				waitingForStart = true;
				updateFailed = false;
				helper.putBoolean("umeng_update_fail", updateFailed);
			}			
		}else{
			//到达开始时间后上报一次，并分配下一轮开始时间
			int nowHour = Integer.parseInt(formatNow("HH"));
			// Fires in startHour or the hour after: with startHour 22, hours 22 and 23 give 0 and
			// 1. With startHour 23 only hour 23 fires, since hour 0 gives -23.
			int duration = nowHour - startHour;
			if (duration>=0&&duration<=1) {					
				waitingForStart = false;
				lastDay = Integer.parseInt(formatNow("yyyyMMdd"));
				helper.putInt("umengtime", lastDay);
				startHour = randomStartHour();
				helper.putInt("umeng_start_time", startHour);
				MainThreadPoster.send(1, this);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			UmengAgent.initSession(appContext);
			UmengAgent.onResume(appContext);
			MainThreadPoster.sendDelayed(2, 5000, this);
		}else if (msg.what == 2) {
			UmengAgent.onPause(appContext);
			// Without a network the failure is stored, and the NetworkMonitor listener then calls
			// scheduleUpdate when a connection opens; the flag stays set until checkSchedule sees
			// a new day.
			if (ClientParams.isNetworkAvailable(appContext)) {
				MainThreadPoster.sendDelayed(3, 30*60*1000, this);
			}else {
				updateFailed = true;
				CoreModuleFactory.getInstance().getHttpClient().putBoolean("umeng_update_fail", updateFailed);
			}
		}else if (msg.what == 3) {
			if (UmengAgent.reportingEnabled) {				
				UmengAgent.enableReporting(appContext);
			}
		}
		return false;
	}
}
