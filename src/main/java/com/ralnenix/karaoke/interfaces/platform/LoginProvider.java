/*
 * Gives the LoginServiceManager, plus default getters that return the shared LoginModule from
 * ServiceLocator under several names.
 */
package com.ralnenix.karaoke.interfaces.platform;

import com.talbezo.karaoke.business.login.service.LoginServiceManager;

public interface LoginProvider {
    LoginServiceManager getLoginModule();

    /**
     * The user's login state under the names its callers use; each is the same login module.
     */
    default com.ralnenix.karaoke.util.ServiceLocator.LoginModule getUser() {
        // Every other default below delegates here, so overriding getUser changes them all; by
        // default the module comes from static ServiceLocator, not from getLoginModule.
        return com.ralnenix.karaoke.util.ServiceLocator.getLoginModule();
    }

    default com.ralnenix.karaoke.util.ServiceLocator.LoginModule getAccount() {
        return getUser();
    }

    default com.ralnenix.karaoke.util.ServiceLocator.LoginModule getSession() {
        return getUser();
    }

    default com.ralnenix.karaoke.util.ServiceLocator.LoginModule getUserManager() {
        return getUser();
    }

    default com.ralnenix.karaoke.util.ServiceLocator.LoginModule getCurrentUser() {
        return getUser();
    }

    default com.ralnenix.karaoke.util.ServiceLocator.LoginModule getLoginService() {
        return getUser();
    }
}
