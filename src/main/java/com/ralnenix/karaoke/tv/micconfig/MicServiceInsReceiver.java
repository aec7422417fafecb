/*
 * Starts MicService when the system reports that a package was added, provided the new package's
 * name equals MicServiceManager.micPackageName and AppConfig.micServiceEnabled is true.
 */
package com.ralnenix.karaoke.tv.micconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.logging.Logger;

/**
 * K歌插件安装完成后开启插件服务
 */

public class MicServiceInsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("mhale", "action==" + action);
        if (action.equals("android.intent.action.PACKAGE_ADDED")) {
            Uri uri = intent.getData();
            // For PACKAGE_ADDED the data URI has the form "package:<name>", so the scheme-specific
            // part is the bare package name.
            String packageName = uri.getSchemeSpecificPart();
            Logger.debug("mhale", "packageName==" + packageName);

            // Only the mic plugin package triggers anything; every other install is logged and
            // ignored.
            if (MicServiceManager.micPackageName.equals(packageName)) {
                Logger.debug("mhale", "Going to open==" + packageName);
                // When the feature flag is off, installing the plugin starts nothing.
                if (AppConfig.micServiceEnabled) {
                    Intent serviceIntent = new Intent();
                    serviceIntent.setClass(context, MicService.class);
                    serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(serviceIntent);
                }
            } else {
                Logger.debug("mhale", "packageName！=" + packageName);
            }

        }
    }
}
