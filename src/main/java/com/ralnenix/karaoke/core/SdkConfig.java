/*
 * Holds the settings passed to KaraokeSdk.init, collected through SdkConfigBuilder. build first
 * fills blanks with defaults and then copies the builder into this object, whose fields are mostly
 * final and package-private, so they are read within the core package. The constructor also writes
 * the static fields and switches the network Logger, so each build replaces those static values
 * for every reader.
 */
package com.ralnenix.karaoke.core;

import com.ralnenix.karaoke.impls.network.okhttp.Logger;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig.PlatformType;

public class SdkConfig {
    /**
     * Left public and non-final, like pushEnabled, offlineMode and autoLogin, so these can change
     * after build.
     */
    public boolean tvMode;
    final int resolution;
    final String appName;
    final String appChannel;
    final String platformName;
    final String serverUrl;
    final boolean showDebugInfo;
    public boolean pushEnabled;
    final boolean skipSplash;
    public boolean offlineMode;
    final boolean soundEnabled;
    final boolean ignoreCache;
    final int versionCode;
    final int videoWidth;
    final int videoHeight;
    final boolean adEnabled;

    public boolean autoLogin;
    public static boolean trialMode = false;
    /**
     * Static and filled from the builder on each build; setDeviceType supplies it, and
     * KaraokeSdk.init reads its code.
     */
    public static PlatformType deviceType;
    public static boolean analyticsEnabled = true;

    /**
     * Only build calls this, after applyDefaults, so the four string fields are never null or
     * blank here.
     */
    private SdkConfig(SdkConfigBuilder builder) {
        this.tvMode = builder.tvMode;
        this.resolution = builder.resolution;
        this.appName = builder.appName;
        this.appChannel = builder.appChannel;
        this.platformName = builder.platformName;
        this.serverUrl = builder.serverUrl;
        this.showDebugInfo = builder.showDebugInfo;
        this.pushEnabled = builder.pushEnabled;
        this.skipSplash = builder.skipSplash;
        this.offlineMode = builder.offlineMode;
        this.soundEnabled = builder.adEnabled;
        this.ignoreCache = builder.ignoreCache;
        this.versionCode = builder.versionCode;
        this.videoWidth = builder.videoWidth;
        this.videoHeight = builder.videoHeight;
        this.adEnabled = builder.soundEnabled;
        this.autoLogin = builder.autoLogin;
        this.deviceType = builder.trialMode;
        this.analyticsEnabled = builder.analyticsEnabled;
        this.trialMode = builder.forceUpdate;
        // The network Logger is passed true only when enablePreload was called; otherwise each
        // build passes false.
        Logger.setEnabled(builder.preload);
    }

    public static class SdkConfigBuilder {
        private boolean preload = false;
        private boolean tvMode;
        private int resolution;
        private String appName;
        private String appChannel;
        private String platformName;
        private String serverUrl;
        private boolean showDebugInfo;
        public boolean pushEnabled;
        private boolean skipSplash;
        public boolean offlineMode;
        private boolean adEnabled = true;
        private boolean ignoreCache = false;
        private boolean soundEnabled = true;
        private int versionCode;
        /**
         * Used when the video size is not set: 640 by 480. versionCode has no default and stays 0.
         */
        private int videoWidth = 640;
        private int videoHeight = 480;
        public boolean autoLogin;
        private boolean forceUpdate;
        private PlatformType trialMode;
        public boolean analyticsEnabled = true;

        /** 无作用 */
        public SdkConfigBuilder setReserved(boolean reserved) { return this; }

        /**
         * 为未设置的属性填入默认值
         */
        private void applyDefaults() {
            // Runs at build time, so setter order does not matter; a resolution of 0, the int
            // default, becomes 1080.
            if(resolution == 0){
                resolution = 1080;
            }
            // Blank means null or only whitespace after trim, so "  " is replaced as well.
            if(appName == null || appName.trim().equals("")) {
                appName = "SongBox_TV";
            }
            if(appChannel == null || appChannel.trim().equals("")){
                // The channel and platform defaults depend on tvMode. For example, with
                // setTvMode(true) and no channel set, both become "AndroidTV"; otherwise both
                // become "Android".
                if(tvMode){
                    appChannel = "AndroidTV";
                }else {
                    appChannel = "Android";
                }
            }
            if(platformName == null || platformName.trim().equals("")){
                if(tvMode){
                    platformName = "AndroidTV";
                }else{
                    platformName = "Android";
                }
            }
            if(serverUrl == null || serverUrl.trim().equals("")){
                serverUrl = "http://mob.karaoke.example";
            }
        }

        /**
         * Sets the flag that the constructor passes to the network Logger.
         */
        public SdkConfigBuilder enablePreload() {
            this.preload = true;
            return this;
        }

        public SdkConfigBuilder setResolution(int resolution) {
            this.resolution = resolution;
            return this;
        }

        public SdkConfigBuilder setDeviceType(PlatformType deviceType) {
            // Stored in the builder field named trialMode, which the constructor copies into the
            // static deviceType.
            this.trialMode = deviceType;
            return this;
        }

        public SdkConfigBuilder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public SdkConfigBuilder setShowDebugInfo(boolean showDebugInfo) {
            this.showDebugInfo = showDebugInfo;
            return this;
        }

        public SdkConfigBuilder setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }

        public SdkConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public SdkConfigBuilder setPushEnabled(boolean pushEnabled) {
            this.pushEnabled = pushEnabled;
            return this;
        }

        /** 获取本类的实例 */
        public SdkConfig build() {
            applyDefaults();
            return new SdkConfig(this);
        }

        public SdkConfigBuilder setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
            return this;
        }

        public SdkConfigBuilder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public SdkConfigBuilder setTvMode(boolean tvMode) {
            this.tvMode = tvMode;
            return this;
        }

        public SdkConfigBuilder setPlatformName(String platformName) {
            this.platformName = platformName;
            return this;
        }

        public SdkConfigBuilder setOfflineMode(boolean offlineMode) {
            this.offlineMode = offlineMode;
            return this;
        }

        public SdkConfigBuilder setSkipSplash(boolean skipSplash) {
            this.skipSplash = skipSplash;
            return this;
        }

        public SdkConfigBuilder setAdEnabled(boolean adEnabled) {
            this.adEnabled = adEnabled;
            return this;
        }

        public SdkConfigBuilder setIgnoreCache(boolean ignoreCache) {
            this.ignoreCache = ignoreCache;
            return this;
        }

        public SdkConfigBuilder setAnalyticsEnabled(boolean analyticsEnabled){
            this.analyticsEnabled = analyticsEnabled;
            return this;
        }
    }



}
