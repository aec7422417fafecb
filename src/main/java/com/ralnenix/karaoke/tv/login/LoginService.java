/*
 * Contract for starting a login, starting one through the login screen with a request code, and
 * unbinding the account.
 */
package com.ralnenix.karaoke.tv.login;

import android.content.Context;

public interface LoginService {
    void login(Context context, LoginCallback callback);

    void loginForResult(Context context, LoginCallback callback, int requestCode);
    void unbind(Context context, ResultCallback callback);
}
