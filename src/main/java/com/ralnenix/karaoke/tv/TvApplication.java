/*
 * Concrete application for this flavour. It fills the shared host settings from its own resources,
 * supplies the channel and update channel, and swaps in its own native library name map. After the
 * base startup has run, it also installs its own home layout config.
 */
package com.ralnenix.karaoke.tv;

import com.ralnenix.kalaok.tv.k71.R;
import com.talbezo.karaoke.api.HostConfigs;
import com.talbezo.karaoke.config.ValueMap;

public class TvApplication extends CpApplication {


    /**
     * Called from initSdk after AppConfig.loadConfig and before HostConfigs.initHosts, so every
     * field set here is in place when the hosts are initialised. Each service gets a primary host,
     * a backup host from the resource with suffix _1, and a CDN host from the resource with suffix
     * _2. The advert and listen hosts have only a primary entry.
     */
    @Override
    public void configureHosts() {
        HostConfigs.mobHost = getResources().getString(R.string.mobHost);
        HostConfigs.contentHost = getResources().getString(R.string.contentHost);
        HostConfigs.activityHost = getResources().getString(R.string.activityHost);
        HostConfigs.activity2Host = getResources().getString(R.string.activity2Host);
        HostConfigs.loginHost = getResources().getString(R.string.loginHost);
        HostConfigs.roomHost = getResources().getString(R.string.roomHost);
        HostConfigs.msgHost = getResources().getString(R.string.msgHost);
        HostConfigs.oauthHost = getResources().getString(R.string.oauthHost);
        HostConfigs.uploadHost = getResources().getString(R.string.uploadHost);
        HostConfigs.payHost = getResources().getString(R.string.payHost);
        HostConfigs.logHost = getResources().getString(R.string.logHost);
        HostConfigs.advertHost = getResources().getString(R.string.adTestHost);
        HostConfigs.listenHost = getResources().getString(R.string.baiduMusicHost);

        HostConfigs.backupMobHost = getResources().getString(R.string.mobHost_1);
        HostConfigs.backupContentHost = getResources().getString(R.string.contentHost_1);
        HostConfigs.backupActivityHost = getResources().getString(R.string.activityHost_1);
        HostConfigs.backupActivity2Host = getResources().getString(R.string.activity2Host_1);
        HostConfigs.backupLoginHost = getResources().getString(R.string.loginHost_1);
        HostConfigs.backupRoomHost = getResources().getString(R.string.roomHost_1);
        HostConfigs.backupMsgHost = getResources().getString(R.string.msgHost_1);
        HostConfigs.backupOauthHost = getResources().getString(R.string.oauthHost_1);
        HostConfigs.backupUploadHost = getResources().getString(R.string.uploadHost_1);
        HostConfigs.backupPayHost = getResources().getString(R.string.payHost_1);
        HostConfigs.backupLogHost = getResources().getString(R.string.logHost_1);

        HostConfigs.cdnMobHost = getResources().getString(R.string.mobHost_2);
        HostConfigs.cdnContentHost = getResources().getString(R.string.contentHost_2);
        HostConfigs.cdnActivityHost = getResources().getString(R.string.activityHost_2);
        HostConfigs.cdnActivity2Host = getResources().getString(R.string.activity2Host_2);
        HostConfigs.cdnLoginHost = getResources().getString(R.string.loginHost_2);
        HostConfigs.cdnRoomHost = getResources().getString(R.string.roomHost_2);
        HostConfigs.cdnMsgHost = getResources().getString(R.string.msgHost_2);
        HostConfigs.cdnOauthHost = getResources().getString(R.string.oauthHost_2);
        HostConfigs.cdnUploadHost = getResources().getString(R.string.uploadHost_2);
        HostConfigs.cdnPayHost = getResources().getString(R.string.payHost_2);
        HostConfigs.cdnLogHost = getResources().getString(R.string.logHost_2);

        // These four values come from the same flavour resources as the hosts; desEnabled and
        // hostSwitchEnabled are booleans, while the key and type are strings.
        HostConfigs.appKey = getResources().getString(R.string.key);
        HostConfigs.appType = getResources().getString(R.string.type);
        HostConfigs.desEnabled = getResources().getBoolean(R.bool.isDes);
        HostConfigs.hostSwitchEnabled = getResources().getBoolean(R.bool.isSuportAutoSwitchServer);

    }

    /**
     * The channel and the update channel both feed ChannelConfig and the SDK init task through
     * initNetworkConfig.
     */
    @Override
    protected String getChannel() {
        return getResources().getString(R.string.channel);
    }

    @Override
    protected String getUpdateChannel() {
        return getResources().getString(R.string.updatechannel);
    }

    /**
     * Replaces the default SoLibraryNames, so the SoManager set up in initSdk gets this flavour's
     * library names.
     */
    @Override
    protected ValueMap createSoConfigProvider() {
        return new LibraryNameMap();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after the whole base startup, including initSdk, so getMainSkyHelper returns
        // DefaultHomeConfig until this line. It also runs in processes other than the main one,
        // where the base setup was skipped.
        setMainSkyHelper(new HomeGridConfig());
    }
}
