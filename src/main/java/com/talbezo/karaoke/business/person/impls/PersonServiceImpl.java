/*
 * Serves the person features of PersonApi, such as follows, fans, home page, gifts, VIP status and
 * WeChat QR codes, through one shared instance. Each method pairs its params object with an
 * ApiUrls endpoint and a response class, then hands these and the caller's callback to the
 * inherited doTask and returns its Future. getFans, getFollows, getHomePage and getHomePageNew
 * also pass ApiFactory's HTTP client, which selects the doTask overload that takes a client.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.person.PersonApi;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.concurrent.Future;

public class PersonServiceImpl extends NetworkTaskExecutor implements PersonApi {
	
	/**
	 * Shared object, created on the first getInstance call.
	 */
	private static PersonApi instance;
	
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private PersonServiceImpl(){
		
	}
	
	/**
	 * The outer check skips the lock once the instance exists; the inner check under the lock
	 * stops two threads that both saw null from each creating one.
	 */
	public static PersonApi getInstance() {
		if( instance == null ) {
			synchronized(PersonServiceImpl.class) {
				if( instance == null ) {
					instance = new PersonServiceImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public Future addFollow(AddFollowParams params,
			ResultCallback<BaseHttpRespons> callback) {
		return doTask(callback, ApiUrls.addAttentionUrl, params, BaseHttpRespons.class, true, false);
	}

	@Override
	public Future deleteUgc(DeleteUgcParams params,
			ResultCallback<BaseHttpRespons> callback) {
		return doTask(callback, ApiUrls.deleteUgcUrl, params, BaseHttpRespons.class, true, false);
	}

	@Override
	public Future getFans(FanParams params,
			ResultCallback<UserGetFansRespons> callback) {
		// The extra seventh argument, ApiFactory's HTTP client, is what separates this call from
		// the six-argument form used by addFollow.
		return doTask(callback, ApiUrls.fansListUrl, params, UserGetFansRespons.class, true, false, ApiFactory.getInstance().getHttpClient());
	}

	@Override
	public Future getFollows(FollowParams params,
			ResultCallback<UserGetFollowsRespons> callback) {
		return doTask(callback, ApiUrls.attentionListUrl, params, UserGetFollowsRespons.class, true, false, ApiFactory.getInstance().getHttpClient());
	}

	@Override
	public Future getHomePageGiftList(HomePageGiftListParams params,
			ResultCallback<UserGetGiftResponse> callback) {
		return doTask(callback, ApiUrls.receiveGiftNumUrl, params, UserGetGiftResponse.class, true, false);
	}

	@Override
	public Future getHomePage(HomePageParams params,
			ResultCallback<UserGetHomePageRespons> callback) {
		return doTask(callback, ApiUrls.userInfoUrl, params, UserGetHomePageRespons.class, true, false, ApiFactory.getInstance().getHttpClient());
	}
	@Override
	public Future getUserVipStatus(UserVipStatusParams params, ResultCallback<UserVipStatusResponse> callback) {
		return doTask(callback, ApiUrls.userVipInfoUrl, params, UserVipStatusResponse.class, true, false);
	}

	@Override
	public Future weixinLoginOrBindCode(WeixinLoginOrBindCodeParamas paramas, ResultCallback<WeixinScanCodeRespons> callback) {
		return doTask(callback, ApiUrls.weixinQrcodeUrl, paramas, WeixinScanCodeRespons.class, true, false);
	}

	@Override
	public Future getWeixinScanCode(WeixinScanCodeParamas paramas, ResultCallback<WeixinScanCodeRespons> callback) {
		return doTask(callback, ApiUrls.weixinPublicScanCodeUrl, paramas, WeixinScanCodeRespons.class, true, false);
	}

	/**
	 * Takes the same params type as addFollow; only the endpoint differs.
	 */
	@Override
	public Future removeFollow(AddFollowParams params,
			ResultCallback<BaseHttpRespons> callback) {
		return doTask(callback, ApiUrls.deleteAttentionUrl, params, BaseHttpRespons.class, true, false);
	}
	
	@Override
	public Future getHomePageNew(HomePageParams params,
			ResultCallback<UserGetHomePageNewRespons> callback) {
		// Same params as getHomePage, but the base-info endpoint and a response class that also
		// reads VIP info.
		return doTask(callback, ApiUrls.userBaseInfoUrl, params, UserGetHomePageNewRespons.class, true, false, ApiFactory.getInstance().getHttpClient());
	}

}
