/*
 * Lazily built singleton that implements LoginProvider by returning the LoginServiceManager
 * singleton; KaraokeSdk, in the same package, reaches it through the package-private getInstance.
 */
package com.ralnenix.karaoke.core;

import com.ralnenix.karaoke.interfaces.platform.LoginProvider;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;

public class LoginModuleFactory implements LoginProvider {

    private static LoginProvider instance;

    private LoginModuleFactory() {
    }

    static LoginProvider getInstance() {
        if (instance == null) {
            synchronized (LoginModuleFactory.class) {
                if (instance == null) {
                    instance = new LoginModuleFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public LoginServiceManager getLoginModule() {
        return LoginServiceManager.getInstance();
    }
}
