/*
 * Reports a login's outcome without any data; LoginServiceImpl.loginForResult only ever calls
 * onSuccess.
 */
package com.ralnenix.karaoke.tv.login;

public interface LoginCallback {
    void onSuccess();

    void onFailure();
}
