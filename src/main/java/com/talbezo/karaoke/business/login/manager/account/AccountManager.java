package com.talbezo.karaoke.business.login.manager.account;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.impls.TlLoginStatusRespons;
import com.talbezo.karaoke.business.login.impls.WxBingdOrLoginTvRespons;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.model.user.LoginModel;

/**
 * Account actions of the login screen, carried out by the login service (LoginServiceManager).
 */
public class AccountManager {
    private static AccountManager instance;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    private LoginServiceManager service() {
        return LoginServiceManager.getInstance();
    }

    /** Asks whether the TV login code has been scanned and confirmed. */
    public void queryLoginStatus(String loginCode, ResultCallback<TlLoginStatusRespons> callback) {
        service().checkTvLoginStatus(loginCode, callback);
    }

    /** The id the TV user is logged in under (0 when nobody is). */
    public int getUserId() {
        return service().getUserId();
    }

    /** Logs in again with the stored token (or as the device) and reports to the callback. */
    public void refreshLogin(ResultCallback<BaseHttpRespons> callback) {
        service().login(callback);
    }

    public void sendVerifyCode(String phone, int type, ResultCallback<BaseHttpRespons> callback) {
        service().requestVerificationCode(phone, type, callback);
    }

    public LoginModel getLoginInfo() {
        return service().getLoginModel();
    }

    /** Binds or logs in the TV with the code of a WeChat scan. */
    public void queryWxBindStatus(String code, ResultCallback<WxBingdOrLoginTvRespons> callback) {
        service().bindWeChatToTv(code, callback);
    }

    public void loginByPhone(String phone, String verifyCode, ResultCallback<BaseHttpRespons> callback) {
        service().phoneLogin(phone, verifyCode, callback);
    }

    /** Loads the logged-in user by logging in with the token just stored. */
    public void loadLoginUser(ResultCallback<BaseHttpRespons> callback) {
        service().login(callback);
    }
}
