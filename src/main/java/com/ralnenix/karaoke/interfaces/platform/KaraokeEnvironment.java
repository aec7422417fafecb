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
}
