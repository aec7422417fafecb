/*
 * Singleton LoginService in which every method is a one-line forward to the inherited doTask. Each
 * call picks an ApiUrls endpoint and the response class the reply is parsed into, passes the
 * caller's params and callback through, and returns doTask's Future. Methods that parse into
 * LoginRespons (autoLogin, deviceLogin, requestPhoneVerification, thirdLogin and tokenLogin) also
 * pass the ApiClient taken from ApiFactory at construction. The rest use the doTask overload
 * without a client. Every call passes the same true, false flags.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.login.LoginService;
import com.talbezo.karaoke.json3.ApiClient;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.concurrent.Future;

public class LoginBusinessImpl extends NetworkTaskExecutor implements
		LoginService {

	/**
	 * volatile so that a thread reading a non-null instance outside the lock sees it fully
	 * constructed; without it, double-checked locking could hand out a half-built object.
	 */
	private static volatile LoginService instance;
	/**
	 * Fetched once in the constructor and shared by every call that passes a client; because the
	 * class is a singleton, ApiFactory is asked only once.
	 */
	ApiClient client;
	/**
	 * Private, so getInstance is the only way to obtain an object.
	 */
	private LoginBusinessImpl() {
		client = ApiFactory.getInstance().getHttpClient();
	}

	/**
	 * The first null test skips the lock once the instance exists. The second test, inside the
	 * lock, stops two threads that both saw null from each building one.
	 */
	public static LoginService getInstance() {
		if (instance == null) {
			synchronized (LoginBusinessImpl.class) {
				if (instance == null) {
					instance = new LoginBusinessImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public Future autoLogin(TLBaseParamas params,
			ResultCallback<LoginRespons> callback) {
		return doTask(callback, ApiUrls.AuthUrls.authenticationUrl, params,
				LoginRespons.class, true, false, client);
	}

	@Override
	public Future bindTv(BindingTvParamas paramas,
			ResultCallback<BingdingTvRespons> callback) {
		// No client is passed here, so this call goes through the other doTask overload, as does
		// every method that does not return LoginRespons.
		return doTask(callback, ApiUrls.bindingTvTokenUrl, paramas, BingdingTvRespons.class,
				true, false);
	}

	@Override
	public Future deviceLogin(DeviceLoginParamas paramas,
			ResultCallback<LoginRespons> callback) {
		return doTask(callback, ApiUrls.imeiLoginUrl, paramas, LoginRespons.class, true, false, client);
	}

	@Override
	public Future postRequest(TLBaseParamas params,
			ResultCallback<BaseHttpRespons> callback) {
		// This method targets logOutUrl with a plain BaseHttpRespons, while logOut below targets
		// removeUserUrl.
		return doTask(callback, ApiUrls.logOutUrl, params, BaseHttpRespons.class,
				true, false);
	}

	@Override
	public Future micLog(MicLogParamas paramas,
			ResultCallback<MicLogRespons> callback) {
		return doTask(callback, ApiUrls.micLogUrl, paramas, MicLogRespons.class, true, false);
	}

	@Override
	public Future verify(VerificationParamas paramas, ResultCallback<BaseHttpRespons> callback) {
		return doTask(callback, ApiUrls.phoneVerifyCodeUrl, paramas, BaseHttpRespons.class, true, false);
	}

	@Override
	public Future bindPhoneNum(PhoneNumBindParams params,
			ResultCallback<PhoneNumBindResponse> callback) {
		return doTask(callback, ApiUrls.bindPhoneNumUrl, params, PhoneNumBindResponse.class, true, false);
	}

	@Override
	public Future checkPhoneVerification(
			PhoneVerificationCheckParamas paramas,
			ResultCallback<PhoneVerificationCheckResponse> callback) {
		return doTask(callback, ApiUrls.checkVerifyPhoneNumUrl, paramas, PhoneVerificationCheckResponse.class, true, false);
	}

	@Override
	public Future requestPhoneVerification(PhoneVerificationParamas params,
			ResultCallback<LoginRespons> callback) {
		return doTask(callback, ApiUrls.verifyPhoneLoginUrl, params, LoginRespons.class, true, false, client);
	}

	@Override
	public Future thirdLogin(ThirdLoginParamas paramas,
			ResultCallback<LoginRespons> callback) {
		return doTask(callback, ApiUrls.otherLoginUrl, paramas, LoginRespons.class, true, false, client);
	}

	@Override
	public Future logOut(TlLogOutParamas paramas, ResultCallback<BaseHttpRespons> callback) {
		return doTask(callback, ApiUrls.removeUserUrl, paramas, BaseHttpRespons.class, true, false);
	}
	
	@Override
	public Future getLoginStatus(TlLoginStatusParamas paramas,
			ResultCallback<TlLoginStatusRespons> callback) {
		return doTask(callback, ApiUrls.loginAuthorizeQrcodeStatusUrl, paramas, TlLoginStatusRespons.class, true, false);
	}

	@Override
	public Future getLoginCode(TLBaseParamas paramas,
			ResultCallback<TlLoginCodeRespons> callback) {
		return doTask(callback, ApiUrls.loginAuthorizeQrcodeUrl, paramas, TlLoginCodeRespons.class, true, false);
	}

	@Override
	public Future wxBindOrLoginTv(WxBindOrLoginTvParamas paramas,
			ResultCallback<WxBingdOrLoginTvRespons> callback) {
		return doTask(callback, ApiUrls.weixinQrcodeStatusUrl, paramas, WxBingdOrLoginTvRespons.class, true, false);
	}

	@Override
	public Future tokenLogin(TokenLoginParamas paramas,
			ResultCallback<LoginRespons> callback) {
		return doTask(callback, ApiUrls.tokenLoginUrl, paramas, LoginRespons.class, true, false, client);
	}

	@Override
	public Future manufacturersBinding(TLBaseParamas paramas,
			ResultCallback<ManufacturersBindingResponse> callback) {
		return doTask(callback, ApiUrls.manufacturersBindingStatusUrl, paramas, ManufacturersBindingResponse.class, true, false);
	}

}
