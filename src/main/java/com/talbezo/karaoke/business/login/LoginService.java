/*
 * Login and account-binding HTTP operations declared as an interface; each method takes a
 * parameter object and a ResultCallback typed to its response, and returns a raw Future. Device,
 * wxBindOrLoginTv, third-party, token and auto login sit beside phone verification and binding, TV
 * binding, mic logging, login code and status requests, logout and verification. sendMicLog and
 * requestMicLog are default methods forwarding unchanged to micLog, so an implementer supplies
 * only the abstract methods. Because the Future is raw, its get() yields Object, and the response
 * type is fixed only by the callback's type argument.
 */
package com.talbezo.karaoke.business.login;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.login.impls.BindingTvParamas;
import com.talbezo.karaoke.business.login.impls.BingdingTvRespons;
import com.talbezo.karaoke.business.login.impls.DeviceLoginParamas;
import com.talbezo.karaoke.business.login.impls.LoginRespons;
import com.talbezo.karaoke.business.login.impls.ManufacturersBindingResponse;
import com.talbezo.karaoke.business.login.impls.MicLogParamas;
import com.talbezo.karaoke.business.login.impls.MicLogRespons;
import com.talbezo.karaoke.business.login.impls.PhoneNumBindParams;
import com.talbezo.karaoke.business.login.impls.PhoneNumBindResponse;
import com.talbezo.karaoke.business.login.impls.PhoneVerificationCheckParamas;
import com.talbezo.karaoke.business.login.impls.PhoneVerificationCheckResponse;
import com.talbezo.karaoke.business.login.impls.PhoneVerificationParamas;
import com.talbezo.karaoke.business.login.impls.ThirdLoginParamas;
import com.talbezo.karaoke.business.login.impls.TlLogOutParamas;
import com.talbezo.karaoke.business.login.impls.TlLoginCodeRespons;
import com.talbezo.karaoke.business.login.impls.TlLoginStatusParamas;
import com.talbezo.karaoke.business.login.impls.TlLoginStatusRespons;
import com.talbezo.karaoke.business.login.impls.TokenLoginParamas;
import com.talbezo.karaoke.business.login.impls.VerificationParamas;
import com.talbezo.karaoke.business.login.impls.WxBindOrLoginTvParamas;
import com.talbezo.karaoke.business.login.impls.WxBingdOrLoginTvRespons;

import java.util.concurrent.Future;

/**
 * 
 * @Description: 登录Http接口定义
 * 
 */
public interface LoginService {
    public Future deviceLogin(
            final DeviceLoginParamas deviceLoginParamas,
            final ResultCallback<LoginRespons> resultCallback);

    public Future wxBindOrLoginTv(
            final WxBindOrLoginTvParamas wxBindOrLoginTvParamas,
            final ResultCallback<WxBingdOrLoginTvRespons> resultCallback);

    public Future thirdLogin(
            final ThirdLoginParamas thirdLoginParamas,
            final ResultCallback<LoginRespons> resultCallback);

    /**
     * The callback is typed to LoginRespons, the same response type as the login methods, not a
     * verification-specific type.
     */
    public Future requestPhoneVerification(
            final PhoneVerificationParamas phoneVerificationParamas,
            final ResultCallback<LoginRespons> resultCallback);

    public Future checkPhoneVerification(
            final PhoneVerificationCheckParamas phoneVerificationCheckParamas,
            final ResultCallback<PhoneVerificationCheckResponse> resultCallback);

    public Future bindPhoneNum(
            final PhoneNumBindParams phoneNumBindParams,
            final ResultCallback<PhoneNumBindResponse> resultCallback);

    public Future micLog(
            final MicLogParamas micLogParamas,
            final ResultCallback<MicLogRespons> resultCallback);

    public Future bindTv(
            final BindingTvParamas bindingTvParamas,
            final ResultCallback<BingdingTvRespons> resultCallback);

    /**
     * Takes the base TLBaseParamas type, so any parameter subclass compiles here despite the
     * argument's name.
     */
    public Future manufacturersBinding(
            final TLBaseParamas bindingTvParamas,
            final ResultCallback<ManufacturersBindingResponse> resultCallback);

    /**
     * Typed to the base parameter class; no dedicated login-code parameter type is required.
     */
    public Future getLoginCode(
            final TLBaseParamas tlBaseParamas,
            final ResultCallback<TlLoginCodeRespons> resultCallback);

    public Future getLoginStatus(
            final TlLoginStatusParamas tlLoginStatusParamas,
            final ResultCallback<TlLoginStatusRespons> resultCallback);

    /**
     * Typed to the plain BaseHttpRespons, so the callback sees only the base response fields.
     */
    public Future logOut(
            final TlLogOutParamas tlLogOutParamas,
            final ResultCallback<BaseHttpRespons> resultCallback);

    public Future tokenLogin(
            final TokenLoginParamas tokenLoginParamas,
            final ResultCallback<LoginRespons> resultCallback);

    /**
     * Like logOut, the callback receives only a BaseHttpRespons.
     */
    public Future verify(
            final VerificationParamas verificationParamas,
            final ResultCallback<BaseHttpRespons> resultCallback);

    /**
     * Accepts any TLBaseParamas, yet its callback is typed to the full LoginRespons like the other
     * login methods.
     */
    public Future autoLogin(
            final TLBaseParamas baseParamas,
            final ResultCallback<LoginRespons> resultCallback);

    /**
     * Most general method here: any TLBaseParamas in, a BaseHttpRespons callback out.
     */
    public Future postRequest(
            final TLBaseParamas tlBaseParamas,
            final ResultCallback<BaseHttpRespons> resultCallback);

    // The names below are the ones callers use; each is the same request as the method named.

    /** Same as micLog. */
    public default Future sendMicLog(final MicLogParamas micLogParamas, final ResultCallback<MicLogRespons> resultCallback) {
        // Passes both arguments through and returns micLog's Future unchanged; overriding micLog
        // changes this method too.
        return micLog(micLogParamas, resultCallback);
    }

    /** Same as micLog. */
    public default Future requestMicLog(final MicLogParamas micLogParamas, final ResultCallback<MicLogRespons> resultCallback) {
        // Identical to sendMicLog; both resolve to whatever micLog the implementing class
        // provides.
        return micLog(micLogParamas, resultCallback);
    }
}
