/*
 * Entry point that configures the karaoke SDK. init copies one SdkConfig into static settings
 * spread across two sets of storage path and app config classes, picks a storage root, creates the
 * working folders, and then initializes the core, business, download, player and login factories
 * in that order. The getters return those factory singletons or modules from ServiceLocator, and
 * several pairs of getters return the same object. The application context is held statically so
 * that code without a Context can reach it through getAppContext and getFilesDirPath, both usable
 * only after init.
 */
package com.ralnenix.karaoke.core;

import android.content.Context;
import android.os.Environment;

import com.ralnenix.karaoke.impls.ui.widget2.BaseWidget;
import com.ralnenix.karaoke.interfaces.platform.KaraokeEnvironment;
import com.ralnenix.karaoke.interfaces.platform.LoginProvider;
import com.ralnenix.karaoke.interfaces.platform.ModuleProvider;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.platform.ServiceProvider;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.talbezo.karaoke.util.FileUtils;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.api.HostConfigs;
import com.talbezo.karaoke.api.ScreenSize;
import com.talbezo.karaoke.util.ClientParams;

import java.io.File;

/**
 * SDK入口类
 */
public class KaraokeSdk implements KaraokeEnvironment {

    /**
     * Built lazily by getInstance with a double-checked lock on the class.
     */
    private static KaraokeEnvironment instance;
    /**
     * Static and set by init, so it is null before init.
     */
    private static Context appContext;

    private static File createExternalDir(Context context,String dirName) {
        File sdFile = new File(Environment.getExternalStorageDirectory(), dirName);

        if (!sdFile.exists() && !sdFile.mkdirs()) {
            return null;
        }
        return sdFile;
    }

    /**
     * Chooses the root folder. External storage is tried only when the caller allows it,
     * StoragePaths is not in offline mode, the medium is mounted and write permission is granted.
     * Otherwise, or when the external folder cannot be made, the result is a folder of the same
     * name under the app's internal files dir. For example, with storage mounted but permission
     * denied, the result is filesDir/dirName.
     */
    private String resolveStorageDir(String dirName, boolean externalStorage) {
        String rootDirPath = null;

        String state = "";
        // Errors from the platform call are swallowed and state stays empty, so the mounted check
        // fails and internal storage is used.
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        } catch (IncompatibleClassChangeError e) {
        }
        boolean canUseExternalStroage = !com.talbezo.karaoke.api.StoragePaths.isOfflineMode() &&
                externalStorage &&
                Environment.MEDIA_MOUNTED.equals(state) &&
                hasStoragePermission(appContext);
        File externalDir = null;

        if (canUseExternalStroage) {
            externalDir = createExternalDir(appContext, dirName);
        }

        if (externalDir != null) {
            rootDirPath = externalDir.getAbsolutePath();
        } else {
            // SD存储不可用时，使用内部存储
            File internalDir = new File(appContext.getFilesDir(), dirName);
            if (!internalDir.exists()) {
                internalDir.mkdirs();
            }
            rootDirPath = internalDir.getAbsolutePath();
        }

        return rootDirPath;
    }

    //检查外存储器权限
    private static boolean hasStoragePermission(Context context) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED; any other value counts as not
        // granted.
        int perm = context.checkCallingOrSelfPermission(
                "android.permission.WRITE_EXTERNAL_STORAGE");
        Logger.error("jdoe", "hasExternalStoragePermission=perm =" + perm);
        if (perm == 0) {
            return true;
        }
        return false;
    }

    public static String getFilesDirPath(){
        // Ends with a separator so callers can append a file name directly; throws
        // NullPointerException if called before init.
        return appContext.getFilesDir().getAbsolutePath() + File.separator;
    }
    public static Context getAppContext(){
        return appContext;
    }
    private KaraokeSdk() {
    }

    public static KaraokeEnvironment getInstance() {
        if (instance == null) {
            synchronized (KaraokeSdk.class) {
                if (instance == null) {
                    instance = new KaraokeSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Copied from the config in init and kept static so it can be read without the instance.
     */
    public static boolean soundEnabled = false;

    @Override
    public void init(Context context, int appId, int channelId, SdkConfig config) {
        this.appContext = context.getApplicationContext();
        soundEnabled = config.soundEnabled;
        HostConfigs.defaultHost = config.serverUrl;
        AppConfig.showDebugInfo = config.showDebugInfo;
        AppConfig.pushEnabled = config.pushEnabled;
        AppConfig.skipSplash = config.skipSplash;
        AppConfig.offlineMode = config.offlineMode;
        AppConfig.autoLogin = config.autoLogin;
        com.ralnenix.karaoke.feature.AppConfig.deviceCode = SdkConfig.deviceType.getCode();
        com.talbezo.karaoke.api.StoragePaths.legacyPathLayout = config.ignoreCache;
        // Order matters: the offline flag must be set from config.tvMode before resolveStorageDir
        // runs below, because that method reads isOfflineMode to decide whether external storage
        // may be used.
        com.talbezo.karaoke.api.StoragePaths.setOfflineMode(config.tvMode);

        // config.soundEnabled is the flag that permits external storage here; the same root is
        // resolved a second time below for the feature StoragePaths.
        com.talbezo.karaoke.api.StoragePaths.setRootPath(resolveStorageDir(config.appName, config.soundEnabled));
        com.talbezo.karaoke.api.StoragePaths.setAppDirName(config.appName);
        com.talbezo.karaoke.api.StoragePaths.setMusicDirName(config.appChannel);

        //涉及文件夹相关使用
        com.ralnenix.karaoke.feature.StoragePaths.useParentDir = config.ignoreCache;
        com.ralnenix.karaoke.feature.StoragePaths.setEnabled(config.tvMode);
        com.ralnenix.karaoke.feature.StoragePaths.setRootDir(resolveStorageDir(config.appName, config.soundEnabled));
        com.ralnenix.karaoke.feature.StoragePaths.setTvRootDir(config.appName);
        com.ralnenix.karaoke.feature.StoragePaths.setMusicDir(config.appChannel);

        ClientParams.setDeviceType(config.platformName);
        // Both external storage managers are switched by config.adEnabled.
        ExternalStorageManager2.getInstance().setMonitoring(config.adEnabled);
        ExternalStorageManager.getInstance().setScanEnabled(config.adEnabled);
        ScreenSize.setDisplayMode(config.versionCode);
        ScreenSize.setScreenWidth(config.videoWidth);
        ScreenSize.setScreenHeight(config.videoHeight);
        BaseWidget.setDesignWidth(config.resolution);
        // initDefaults must follow the path setters above, since it creates the folders those
        // paths now point to.
        initDefaults();
        // The factories are initialized one after another with the application context; login
        // comes last, through the login module of LoginServiceManager.
        getConfigProvider().init(appContext);
        getAudioConfig().initialize(appContext);
        getModuleProvider().init(appContext);
        getModelProvider().init(appContext);
        getLoginProvider().getLoginModule().initialize(appContext);
    }

    /**
     * Creates the cache, music, record, works and ad folders for both path sets, plus the ad music
     * and ad image folders of the feature set.
     */
    private static void initDefaults() {
        FileUtils.makeDirs(com.talbezo.karaoke.api.StoragePaths.getCacheDir());
        FileUtils.makeDirs(com.talbezo.karaoke.api.StoragePaths.getMusicDir());
        FileUtils.makeDirs(com.talbezo.karaoke.api.StoragePaths.getRecordDir());
        FileUtils.makeDirs(com.talbezo.karaoke.api.StoragePaths.getWorksDir());
        FileUtils.makeDirs(com.talbezo.karaoke.api.StoragePaths.getAdvsDir());
        FileUtils.makeDirs(com.ralnenix.karaoke.feature.StoragePaths.getCacheDir());
        FileUtils.makeDirs(com.ralnenix.karaoke.feature.StoragePaths.getMusicDir());
        FileUtils.makeDirs(com.ralnenix.karaoke.feature.StoragePaths.getRecordDir());
        FileUtils.makeDirs(com.ralnenix.karaoke.feature.StoragePaths.getWorksDir());
        FileUtils.makeDirs(com.ralnenix.karaoke.feature.StoragePaths.getAdvsDir());
        FileUtils.makeDirs(com.ralnenix.karaoke.feature.StoragePaths.getAdvMusicDir());
        FileUtils.makeDirs(com.ralnenix.karaoke.feature.StoragePaths.getAdvImageDir());
    }
    @Override
    public ServiceProvider getConfigProvider() {
        return CoreModuleFactory.getInstance();
    }

    @Override
    public PlatformConfig getModelProvider() {
        return PlayerModuleFactory.getInstance();
    }

    @Override
    public BusinessModules getAudioConfig() {
        return BusinessModuleFactory.getInstance();
    }

    @Override
    public ModuleProvider getModuleProvider() {
        return DownloadModuleFactory.getInstance();
    }
    @Override
    public LoginProvider getLoginProvider() {
        return LoginModuleFactory.getInstance();
    }

    @Override
    public LoginProvider getUserModule() {
        // Returns the same LoginModuleFactory singleton as getLoginProvider.
        return getLoginProvider();
    }

    @Override
    public com.ralnenix.karaoke.util.ServiceLocator.LoginModule getAccountModule() {
        // These getters pass straight through to ServiceLocator. getStorage and getConfig both
        // return its device module, and getBusinessManager and getBusinessFactory its business
        // manager. getLoginModule, getAccount, getUserManager and getDataModule return its login
        // module, while getAccountModule uses a separate accessor.
        return com.ralnenix.karaoke.util.ServiceLocator.getAccountModule();
    }

    @Override
    public com.ralnenix.karaoke.util.ServiceLocator.LoginModule getLoginModule() {
        return com.ralnenix.karaoke.util.ServiceLocator.getLoginModule();
    }

    @Override
    public com.ralnenix.karaoke.util.ServiceLocator.DeviceModule getStorage() {
        return com.ralnenix.karaoke.util.ServiceLocator.getDeviceModule();
    }

    @Override
    public com.ralnenix.karaoke.util.ServiceLocator.DeviceModule getConfig() {
        return com.ralnenix.karaoke.util.ServiceLocator.getDeviceModule();
    }

    @Override
    public com.ralnenix.karaoke.util.ServiceLocator.BusinessManager getBusinessManager() {
        return com.ralnenix.karaoke.util.ServiceLocator.getBusinessManager();
    }

    @Override
    public com.ralnenix.karaoke.util.ServiceLocator.BusinessManager getBusinessFactory() {
        return com.ralnenix.karaoke.util.ServiceLocator.getBusinessManager();
    }

    @Override
    public com.ralnenix.karaoke.util.ServiceLocator.LoginModule getAccount() {
        return com.ralnenix.karaoke.util.ServiceLocator.getLoginModule();
    }

    @Override
    public com.ralnenix.karaoke.util.ServiceLocator.LoginModule getUserManager() {
        return com.ralnenix.karaoke.util.ServiceLocator.getLoginModule();
    }

    @Override
    public com.ralnenix.karaoke.util.ServiceLocator.LoginModule getDataModule() {
        return com.ralnenix.karaoke.util.ServiceLocator.getLoginModule();
    }
}
