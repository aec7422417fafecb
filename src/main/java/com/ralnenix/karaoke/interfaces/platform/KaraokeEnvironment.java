package com.ralnenix.karaoke.interfaces.platform;

import android.content.Context;

import com.ralnenix.karaoke.core.BusinessModules;
import com.ralnenix.karaoke.core.SdkConfig;

/**
 * Getter names differ from their types: getAudioConfig returns BusinessModules and
 * getModelProvider returns PlatformConfig.
 */
public interface KaraokeEnvironment {
    void init(Context context, int limitMB, int gcLimitMB, SdkConfig config);

    BusinessModules getAudioConfig();

    ServiceProvider getConfigProvider();

    PlatformConfig getModelProvider();

    ModuleProvider getModuleProvider();

    LoginProvider getLoginProvider();

    /** The user's login module; the same provider as getLoginProvider. */
    LoginProvider getUserModule();

    /** The login state of the user account, over the login provider's module. */
    com.ralnenix.karaoke.util.ServiceLocator.LoginModule getAccountModule();

    com.ralnenix.karaoke.util.ServiceLocator.LoginModule getLoginModule();

    /** Device-local storage (the app's preferences). */
    com.ralnenix.karaoke.util.ServiceLocator.DeviceModule getStorage();

    com.ralnenix.karaoke.util.ServiceLocator.DeviceModule getConfig();

    /** The business services; the login ones route to the login module. */
    com.ralnenix.karaoke.util.ServiceLocator.BusinessManager getBusinessManager();

    com.ralnenix.karaoke.util.ServiceLocator.BusinessManager getBusinessFactory();

    /** Each of these is the user's login module under the name its callers use. */
    com.ralnenix.karaoke.util.ServiceLocator.LoginModule getAccount();

    com.ralnenix.karaoke.util.ServiceLocator.LoginModule getUserManager();

    com.ralnenix.karaoke.util.ServiceLocator.LoginModule getDataModule();

    /** The user's login provider, under the name the account callers use. */
    default LoginProvider getAccountManager() {
        return getUserModule();
    }

    /** Holds the activity in front. */
    default com.ralnenix.karaoke.tv.ActivityHolder getActivityHolder() {
        return com.ralnenix.karaoke.tv.ActivityHolder.getInstance();
    }

    /** The business module registry, the same as getAudioConfig. */
    default BusinessModules getModules() {
        return getAudioConfig();
    }
}
