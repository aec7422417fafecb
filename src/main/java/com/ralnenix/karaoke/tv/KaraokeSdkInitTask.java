/*
 * Initialises the karaoke SDK as one InitTask. run copies the version code, channel and product
 * key into AppInfo and reads the installed version name. It then builds an SdkConfig from
 * AppConfig flags and fixed values, decides the two external-storage flags, and finally calls
 * KaraokeSdk.init with the built config. The AppInfo fields and storage flags are static, so they
 * stay set for later code.
 */
package com.ralnenix.karaoke.tv;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.core.SdkConfig.SdkConfigBuilder;
import com.ralnenix.karaoke.init.InitTask;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.api.AppInfo;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;

public class KaraokeSdkInitTask implements InitTask {
    /**
     * Copied into AppInfo.channelName and AppInfo.appId on each run.
     */
    private String channelName;
    private String productKey;

    public KaraokeSdkInitTask(String channelName, String productKey) {
        this.channelName = channelName;
        this.productKey = productKey;
    }

    /**
     * Any failure, such as the package not being found, is swallowed and AppInfo.versionName keeps
     * its earlier value.
     */
    private void loadVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            AppInfo.versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
    }

    /**
     * 初始化k歌
     */
    @Override
    public void run(Context context) {
        //设置app信息
        AppInfo.versionCode = AppConfig.viewVersion;
        AppInfo.channelName = channelName;
        AppInfo.appId = productKey;
        loadVersionName(context);

        Logger.error("tvlog", "BaseLocalConfiguration.isUseSdcard=" + AppConfig.useSpecialMode);

        SdkConfigBuilder builder = new SdkConfigBuilder()
                .setPlatformName("AndroidTV")
                .setAppName("/" + "RalnenixKalaok_TV")
                .setAppChannel("/" + "music")
                .setVideoWidth(640)
                .setVideoHeight(480)
                .setShowDebugInfo(AppConfig.debug)
                .setPushEnabled(AppConfig.signDebug)
                .setSkipSplash(AppConfig.openTalkingData)
                .setOfflineMode(AppConfig.openUMeng)
                .setAnalyticsEnabled(AppConfig.supportOnlineSing)
                .setReserved(AppConfig.changeInterface)
                .setIgnoreCache(false)
                .setAdEnabled(AppConfig.useSpecialMode)
                .setResolution(1920)
                .setTvMode(!AppConfig.useSpecialMode)
                .setServerUrl(AppConfig.host)
                .setDeviceType(ClientServiceLocator.clientType)
                ;
        // Preloading is only switched on in debug builds.
        if (AppConfig.debug) {
            builder.enablePreload();
        }

        // These later calls come after the chained setters; where a setter replaces its value, tv
        // mode ends off whatever useSpecialMode is.
        builder.setIgnoreCache(false);
        builder.setAppChannel("/" + "music");
        builder.setTvMode(false);
        //是否支持外存储
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Both storage flags are turned on only when external storage is mounted; otherwise
            // they keep their earlier values.
            ExternalStorageManager2.debug = true;
            ExternalStorageManager.forceScan = true;
        }
        /**
         * 长虹disable 外置存储
         */
        if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_changhong_mstar_638
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_changhong_mstar_648
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_changhong_mstar_838 
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_changhong_mtk) {
            // This check comes after the mount check, so on these four platform types both flags
            // end false even with storage mounted.
            ExternalStorageManager2.debug = false;
            ExternalStorageManager.forceScan = false;
        }
        // Runs last, after AppInfo and the storage flags have been set.
        KaraokeSdk.getInstance().init(context, 0, 0, builder.build());

    }
}
