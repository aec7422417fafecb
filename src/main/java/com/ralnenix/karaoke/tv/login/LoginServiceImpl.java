/*
 * Carries out the three LoginService operations through the business login services and maps their
 * outcomes onto LoginCallback and ResultCallback. login forwards to the app module's login
 * service. loginForResult opens LoginActivity and waits for a login status change. unbind clears
 * the login, resets tv_vip and broadcasts the change.
 */
package com.ralnenix.karaoke.tv.login;

import android.content.Context;
import android.content.Intent;

import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.base.BusinessCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;

public class LoginServiceImpl implements LoginService {
    @Override
    public void login(Context context, final LoginCallback callback) {
        // Only queries the binding status and opens no screen. The context is not used, and a null
        // callback is allowed. The service's login (stored token, else the device) ends in that query.
        ServiceLocator.getAppModule().getLoginModule().getLoginService().login(new BusinessCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons respons) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void loginForResult(Context context, final LoginCallback callback, int requestCode) {
        // Registered before the screen opens so that no status change is missed. It removes itself
        // after the first change whether or not the user is logged in, and calls onSuccess only
        // when logged in; onFailure is never called here.
        LoginServiceManager.getInstance().addLoginListener(new LoginStatusListener() {
            @Override
            public void onStatusChanged() {
                if (LoginServiceManager.getInstance().isLoggedIn()) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
                LoginServiceManager.getInstance().removeLoginListener(this);
            }
        });
        // Passes autoFinish true and toPage 0, a value no ToPage constant holds, since those are 5
        // to 24 and 100.
        LoginActivity.launchWithShareCode(context, true, 0, requestCode);
    }

    @Override
    public void unbind(final Context context, final ResultCallback callback) {
        LoginServiceManager.getInstance().clearLogin(new BusinessCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons respons) {
                // After a successful clear, tv_vip goes to 0 and an "action_downLoad" broadcast
                // with downState 1 is sent before the callback. context is used here, so it must
                // be non-null by then.
                KaraokeSdk.getInstance().getDataModule().getLoginService().getUserInfo().user.tv_vip = 0;
                Intent intent = new Intent("action_downLoad");
                intent.putExtra("downState", 1);
                context.sendBroadcast(intent);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });

    }
}
