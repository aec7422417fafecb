/*
 * Logs package install, removal and change broadcasts, printing the package name and the action.
 * No other work is done for any of the three cases.
 */
package com.ralnenix.karaoke.tv.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppInstallReceiver extends BroadcastReceiver {
    private final String assistPackageName = "com.ralnenix.karaoke.assist";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The data string of these broadcasts has the form "package:<name>", and "package:" is 8
        // characters long. For example, "package:com.example.app" becomes "com.example.app".
        String packageName = intent.getDataString().substring(8);

        Log.e("applog","app pkgName= "+packageName);
        Log.e("applog","app action= "+action);

        if(action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            //处理安装广播事件
            Log.e("applog","app installed packageName========="+intent.getData().getSchemeSpecificPart());
        } else if(action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            //处理卸载广播事件
            Log.e("applog","app uninstalled");
        } else if(action.equals(Intent.ACTION_PACKAGE_CHANGED)) {
            //处理更新广播事件
            Log.e("applog","app changed");
        }
    }
}
