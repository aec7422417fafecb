/*
 * Runs startup work only in the app's main process, which is identified as the process whose name
 * equals the package name. Any other process of the app skips the load setting, the version check
 * and the effect loading.
 */
package com.ralnenix.karaoke.init;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.ralnenix.karaoke.core.SdkConfig;
import com.ralnenix.karaoke.tv.play.effect.EffectDownloadManager;
import com.talbezo.karaoke.config.ApiUrlConfig;
import com.talbezo.karaoke.config.AppManager;
import com.ralnenix.logging.Logger;

public class MainProcessInitTask implements InitTask {

    /**
     * Finds this process's name by matching its pid against the running app processes. It returns
     * null when the service or the list is unavailable, or when no entry matches.
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    @Override
    public void run(Context appContext) {
        String name = getCurrentProcessName(appContext);
        Logger.log("ann===ss==" + name);
        // A null name never equals the package name, so an unresolved process runs nothing. On the
        // effect manager, init2 is called before load.
        if (TextUtils.equals(name, appContext.getPackageName())) {
            ApiUrlConfig.getInstance().setLoadEnabled(SdkConfig.trialMode);
            AppManager.getInstance().checkVersion();
            EffectDownloadManager.getInstance().init2(appContext);
            EffectDownloadManager.getInstance().load();
        }
    }
}
