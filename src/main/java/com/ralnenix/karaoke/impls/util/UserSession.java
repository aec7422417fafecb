package com.ralnenix.karaoke.impls.util;

import com.talbezo.karaoke.business.login.service.LoginServiceManager;

/**
 * The signed-in user as the players see it; answers from the login service.
 */
public class UserSession {
    private static UserSession instance;

    private UserSession() {
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /** The logged-in user's id, 0 when nobody is logged in. */
    public int getUserId() {
        return LoginServiceManager.getInstance().getUserId();
    }
}
