package com.ralnenix.karaoke.interfaces.platform;

import com.talbezo.karaoke.business.login.service.LoginServiceManager;

/**
 * Exposes a LoginServiceManager from the tlcy login service package.
 */
public interface LoginProvider {
    LoginServiceManager getLoginModule();
}
