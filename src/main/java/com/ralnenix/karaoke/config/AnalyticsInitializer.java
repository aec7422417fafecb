/*
 * Forwards activity lifecycle events to UmengAgent through static hooks, and on an instance's init
 * logs app details in debug builds and starts TCAgent. The static hooks need no setup of their
 * own. init runs logAppInfo first, then starts TCAgent only when the device is outside
 * isHaierGroup and the api AppConfig.tcAgentEnabled flag is set.
 */
package com.ralnenix.karaoke.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ralnenix.karaoke.umeng.UmengAgent;
import com.tendcloud.tenddata.TCAgent;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.api.AppInfo;
import com.ralnenix.logging.Logger;

public class AnalyticsInitializer {
    public static void trackActivityCreate(Activity activity){
        UmengAgent.initSession(activity);
    }

    public static void trackPageStart(Activity activity){
        // The activity's simple class name is the page name, and trackPageEnd uses the same name,
        // so the start and end of one screen pair up.
        UmengAgent.onPageStart(activity.getClass().getSimpleName());
        UmengAgent.onResume(activity);
    }

    private void logAppInfo(Context cxt) {
        if (com.ralnenix.karaoke.tv.AppConfig.debug) {
            String umkey = null;
            try {
                // Each null check guards the next lookup; if the package manager, the application
                // info or its meta-data bundle is missing, umkey stays null and is logged as null.
                if (cxt.getPackageManager() != null && cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA) != null && cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA).metaData != null) {
                    umkey = cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("EG_APP_ID");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger.log("key:" + umkey + " channel :" + AppInfo.channelName + " DebugConfigs.isDebug:" + com.talbezo.karaoke.api.AppConfig.debug);
        }
    }

    public static void trackPageEnd(Activity activity){
        UmengAgent.onPageEnd(activity.getClass().getSimpleName());
        UmengAgent.onPause(activity);
    }

    private void initTCAgent(Context context){
        if(com.talbezo.karaoke.api.AppConfig.tcAgentEnabled){
            TCAgent.LOG_ON = true;
            // init of TCAgent
            TCAgent.init(context);
            // app uncaught exception handling
            TCAgent.setReportUncaughtExceptions(true);
        }
    }

    public void init(Context context){
        logAppInfo(context);

        if(!DeviceModelChecker.getInstance().isHaierGroup()) {
            initTCAgent(context);
        }
    }
}
