/*
 * A single instance, created lazily, forwards login, loginForResult and unbind to a replaceable
 * LoginService, which is LoginServiceImpl by default. setService swaps the target. With a null
 * service every call returns without doing anything and no callback fires.
 */
package com.ralnenix.karaoke.tv.login;

import android.content.Context;

public class LoginManager implements LoginService {
    private static LoginManager instance;

    private LoginService service;

    private LoginManager() {
        service = new LoginServiceImpl();
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    @Override
    public void login(Context context, LoginCallback callback) {
        if (service != null) {
            service.login(context, callback);
        }
    }

    @Override
    public void loginForResult(Context context, LoginCallback callback, int requestCode) {
        if (service != null) {
            service.loginForResult(context, callback, requestCode);
        }
    }
    @Override
    public void unbind(Context context,ResultCallback callback) {
        if (service != null) {
            service.unbind(context,callback);
        }
    }

    /**
     * Takes effect for every later call made through getInstance(), since that instance is shared.
     */
    public void setService(LoginService service) {
        this.service = service;
    }
}
