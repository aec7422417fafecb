/*
 * Implements LoginService for this login path. Both login methods first try a stored "logintoken"
 * through the server token login. Without a token they check that the user-center app is installed
 * at the required version, opening its store page if not, and otherwise hand off to
 * TCLLoginManager. unbind clears the server login and resets local login state. Results reach the
 * given LoginCallback or ResultCallback, and some paths call neither.
 */
package com.ralnenix.karaoke.tv.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.util.PreferenceHelper;

public class TCLLoginOperator implements LoginService{

    @Override
    public void login(final Context context, final LoginCallback listener) {
        final String token = PreferenceHelper.getInstance(context).getString2("logintoken",null);
        Log.e("TCLLoginManager", "initLogin-----------hasToken=" + !TextUtils.isEmpty(token));
        if (!TextUtils.isEmpty(token)) {//已有token，直接登录
            // The token path relays the server result directly and never consults TCLLoginManager.
            ServiceLocator.getAppModule().getBusinessManager().getLoginBusiness().tokenLogin(new ResultCallback<BaseHttpRespons>() {
                @Override
                public void onSuccess(BaseHttpRespons body) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFailure(String message, String errorCode) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            });
            return;
        }

        if (!TCLLoginManager.getInstance().isUserCenterInstalled(context)) {
            TCLLoginManager.getInstance().openUserCenterApp(context);
        } else if (TCLLoginManager.getInstance().getLoggedIn()){
            KaraokeSdk.getInstance().getBusinessManager().getLoginBusiness().refreshLoginState();
            if (listener != null) {
                listener.onSuccess();
                // Runs after the success callback and only when a listener was given.
                PreferenceHelper.getInstance(context).putString("logintoken",null);
            }
        }
    }

    @Override
    public void loginForResult(final Context context, final LoginCallback listener, int expectPage) {
        Log.d("TCLLoginManager", "------operateLogin----");
        final String token = PreferenceHelper.getInstance(context).getString2("logintoken",null);
        Log.e("TCLLoginManager", "operateLogin-----------hasToken=" + !TextUtils.isEmpty(token));
        if (!TextUtils.isEmpty(token)) {//已有token，直接登录
            ServiceLocator.getAppModule().getBusinessManager().getLoginBusiness().tokenLogin(new ResultCallback<BaseHttpRespons>() {
                @Override
                public void onSuccess(BaseHttpRespons body) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFailure(String message, String errorCode) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            });
            return;
        }
        if (!TCLLoginManager.getInstance().isUserCenterInstalled(context)) {
            TCLLoginManager.getInstance().openUserCenterApp(context);
        } else {
            if (LoginServiceManager.getInstance().isThirdPartyLogin() && LoginServiceManager.getInstance().isDelegateLoggedIn()) {
                LoginActivity.launchWithShareCode(context,true,0, expectPage);
            }else {
                Log.e("TCLLoginManager", "toLogoinTCLUserCenter--TCLLoginManager.getInstance().isLogin()-" + TCLLoginManager.getInstance().getLoggedIn());
                if (!TCLLoginManager.getInstance().getLoggedIn()) {

                        TCLLoginManager.getInstance().loginWithUserCenter(listener);


                } else {
                    TCLLoginManager.getInstance().loginWithCallback(listener);
                }
            }

        }
    }

    @Override
    public void unbind(final Context context, final com.ralnenix.karaoke.tv.login.ResultCallback callback) {
        Log.d("TCLLoginManager", "------operateLogout----");
        LoginServiceManager.getInstance().clearLogin(new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons body) {
            TCLLoginManager.getInstance().setLoggedIn(false);
            if(callback!=null){
                callback.onSuccess();
            }
                   KaraokeSdk.getInstance().getBusinessManager().getLoginBusiness().getLoginInfo().user.tv_vip = 0;

                   /** 发送退出登录广播 */
                   Intent intent = new Intent("action_downLoad");
                   intent.putExtra("downState", 1);
                   context.sendBroadcast(intent);


            }

            @Override
            public void onFailure(String message, String errorCode) {
                    if (callback != null) {
                        callback.onFailure();
                    }
            }
        });
    }
}
