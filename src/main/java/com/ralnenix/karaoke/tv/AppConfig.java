/*
 * Copies flavour settings from the application's resources into static fields, here and in several
 * other modules, so later code reads plain flags instead of resources. loadConfig reads everything
 * through KaraokeApplication.getInstance(), so it must run only after that instance is set;
 * initSdk calls it before the hosts are configured. It also seeds the stored auto-record
 * preference once, from the flavour default.
 */
package com.ralnenix.karaoke.tv;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.advertisement.AdvertisementFactory;
import com.ralnenix.karaoke.feature.LoginConfig;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.tv.mainsky.home.HomePresenterImpl;
import com.ralnenix.karaoke.umeng.UmengAgent;
import com.talbezo.karaoke.util.PreferenceHelper;

public class AppConfig {

    public static boolean enabledDefault = true;

    public static boolean enabledFlag = false;

    public static int parentId;

    public static int style;
    // 是否统计
    public static boolean openUMeng;

    public static boolean openTalkingData;

    // 是否能够在线点歌
    public static boolean supportOnlineSing;

    // 是否使用融云
    public static boolean rongCloud;

    // 是否自动录音
    public  static boolean autoRecord;

    public static boolean useLocalSo;
    public static boolean useNewEffect;

    public static int viewVersion;

    /**
     * Defaults to true and is reassigned in initSdk from the client type.
     */
    public static boolean needDownload = true;
    public static boolean useSpecialMode = false;

    /**
     * Set by loadConfig from the isDebug resource and then passed on to the SDK's own debug flag.
     */
    public static boolean debug;

    public static boolean signDebug;

    public static boolean changeInterface;

    public static String host;

    public static void loadConfig() {
        openUMeng = KaraokeApplication.getInstance().getResources()
                .getBoolean(R.bool.isOpenUMeng);

        openTalkingData = KaraokeApplication.getInstance().getResources()
                .getBoolean(R.bool.isOpenTalkingData);
        supportOnlineSing = KaraokeApplication.getInstance().getResources()
                .getBoolean(R.bool.isSupportOnlineSing);
        parentId = KaraokeApplication.getInstance().getResources()
                .getInteger(R.integer.parentId);
        style = KaraokeApplication.getInstance().getResources()
                .getInteger(R.integer.style);

        rongCloud = KaraokeApplication.getInstance().getResources()
                .getBoolean(R.bool.isRongCloud);

        autoRecord = KaraokeApplication.getInstance().getResources()
                .getBoolean(R.bool.autoRecord);

        useLocalSo = KaraokeApplication.getInstance().getResources()
                .getBoolean(R.bool.isUseLocalSo);

        useNewEffect = KaraokeApplication.getInstance().getResources()
                .getBoolean(R.bool.isUseNewEffect);

        // The feature module keeps its own copy of this flag, so that copy is set right after the
        // value is read.
        com.ralnenix.karaoke.feature.AppConfig.useLocalSo = useLocalSo;
        viewVersion = KaraokeApplication.getInstance().getResources()
                .getInteger(R.integer.vv);

        // Must run after autoRecord has been read, since the stored seed depends on it.
        initAutoRecordPref();

        debug = KaraokeApplication.getInstance().getResources().getBoolean(R.bool.isDebug);
        // The SDK-level switches read the same flavour values under their own names.
        com.talbezo.karaoke.api.AppConfig.debug = debug;
        com.talbezo.karaoke.api.AppConfig.umengEnabled = openUMeng;
        com.talbezo.karaoke.api.AppConfig.tcAgentEnabled = openTalkingData;

        signDebug = KaraokeApplication.getInstance().getResources().getBoolean(R.bool.isSingnDubug);

        changeInterface= KaraokeApplication.getInstance().getResources().getBoolean(R.bool.isChangeInterface);

        host = KaraokeApplication.getInstance().getResources().getString(R.string.host);

        UmengAgent.fastMode = KaraokeApplication.getInstance().getResources()
                .getBoolean(R.bool.isUMengDebug);


        // One resource value sets the otherLogin flag of both the TV config and the login config
        // through a chained assignment.
        TvConfigManager.otherLogin = LoginConfig.otherLogin = KaraokeApplication.getInstance().getResources()
                .getBoolean(R.bool.isOtherLogin);

        //关闭广告

        AdvertisementFactory.setCloseAd(KaraokeApplication.getInstance().getResources().getBoolean(R.bool.isCloseAd));

        // The home presenter's useDefaultHome follows the isSupport4K resource.
        HomePresenterImpl.useDefaultHome = KaraokeApplication.getInstance().getResources().getBoolean(R.bool.isSupport4K);
    }

    /**
     * Writes the "autoRecord" preference only when none is stored yet, which is detected by the -1
     * default, so a value already stored is never overwritten. With autoRecord true the stored
     * value is 0, and with false it is 1.
     */
    private static void initAutoRecordPref() {
        if(PreferenceHelper.getInstance(KaraokeApplication.getInstance()).getInt("autoRecord",-1) == -1) {
            if(autoRecord) {
                PreferenceHelper.getInstance(KaraokeApplication.getInstance()).putInt("autoRecord", 0);
            } else {
                PreferenceHelper.getInstance(KaraokeApplication.getInstance()).putInt("autoRecord", 1);
            }
        }
    }
}
