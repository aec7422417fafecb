/*
 * Declares the login contract the screens call: logins by stored token, auto, third-party or phone
 * code; binding the TV, WeChat or a phone number; querying and clearing session state; and
 * registering LoginStatusListener objects for change notices. LoginServiceImpl sends each call
 * over the network, and LoginServiceManager forwards each call to whichever implementation it
 * holds. Results arrive through ResultCallback objects, and the returned Future objects let a
 * caller cancel a request.
 */
package com.talbezo.karaoke.business.login.service;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.impls.BingdingTvRespons;
import com.talbezo.karaoke.business.login.impls.PhoneNumBindResponse;
import com.talbezo.karaoke.business.login.impls.PhoneVerificationCheckResponse;
import com.talbezo.karaoke.business.login.impls.ThirdLoginParamas;
import com.talbezo.karaoke.business.login.impls.TlLoginStatusRespons;
import com.talbezo.karaoke.business.login.impls.WxBingdOrLoginTvRespons;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.model.user.LoginModel;

import java.util.concurrent.Future;

public interface LoginService {

    Future login(ResultCallback<BaseHttpRespons> callback);

    Future thirdPartyLogin(ThirdLoginParamas thirdLoginParamas, ResultCallback<BaseHttpRespons> callback);

    void bindTv(int tvType, ResultCallback<BingdingTvRespons> callback);

    void addLoginListener(LoginStatusListener listener);

    void requestVerificationCode(String phonenum,int type,ResultCallback<BaseHttpRespons> resultListener);

    void phoneLogin(String phonenum, String code,ResultCallback<BaseHttpRespons> resultListener);

    boolean isLoggedIn();

    /**
     * LoginServiceImpl returns true as soon as the request is sent. The real status arrives only
     * through resultListener, which it calls without a null check.
     */
    boolean checkTvLoginStatus(String tvcode, ResultCallback<TlLoginStatusRespons> resultListener);

    void queryBindingStatus(ResultCallback<BaseHttpRespons> resultListener);

    void removeLoginListener(LoginStatusListener listener);

    void checkPhoneVerification(String phonenum,ResultCallback<PhoneVerificationCheckResponse> resultListener);

    void bindPhoneNumber(String phonenum, String code,ResultCallback<PhoneNumBindResponse> resultListener);

    /**
     * In LoginServiceImpl this is true only for binding status 2 or 3, while isBindingRequired is
     * true for every status except -1 and 1.
     */
    boolean hasPendingBinding();

    void logout(ResultCallback<BaseHttpRespons> resultListener);

    void bindWeChatToTv(String code,ResultCallback<WxBingdOrLoginTvRespons> resultListener);

    boolean isBindingRequired();

    LoginModel getLoginModel();

    void clearLogin(ResultCallback<BaseHttpRespons> resultListener);

    int getUserId();

    boolean isTvBound();

    void refreshLogin();

    boolean isThirdPartyLogin();

    boolean isLoginFailed();

    void release();

}
