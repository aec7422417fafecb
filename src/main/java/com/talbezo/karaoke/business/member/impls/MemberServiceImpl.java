/*
 * Lazily created single instance of MemberService that sends each membership request through
 * NetworkTaskExecutor.doTask. Each method takes its endpoint from ApiUrls.VipUrls and passes the
 * caller's params and callback, together with the response class for that request, returning the
 * Future that doTask gives back.
 */
package com.talbezo.karaoke.business.member.impls;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.member.MemberService;

import java.util.concurrent.Future;

/***
 * 会员服务
 */

public class MemberServiceImpl extends NetworkTaskExecutor implements
		MemberService {

	private static MemberService instance;

	private MemberServiceImpl() {

	}

	/**
	 * Checks instance both before and after taking the class lock, so only callers that find it
	 * null synchronize, and the recheck inside the lock keeps those callers from building a second
	 * instance.
	 */
	public static MemberService getInstance() {
		if (instance == null) {
			synchronized (MemberServiceImpl.class) {
				if (instance == null) {
					instance = new MemberServiceImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public Future getActivityMember(ActivityMemberParams params,
			ResultCallback<ActivityMemberRespons> callback) {
		String url = ApiUrls.VipUrls.activationVipUrl;
		return doTask(callback, url, params, ActivityMemberRespons.class, true,
				false);
	}

	@Override
	public Future getMemberCards(GetMemberCardsParams params,
			ResultCallback<GetMemberCardsResponse> callback) {
		String url = ApiUrls.VipUrls.vipStoreListUrl;
		return doTask(callback, url, params, GetMemberCardsResponse.class, true,
				false);
	}

	@Override
	public Future getMemberCount(GetMemberCountParams params,
			ResultCallback<ActivityMemberDownloadRespons> callback) {
		String url = ApiUrls.VipUrls.myDownloadTimesUrl;
		return doTask(callback, url, params, ActivityMemberDownloadRespons.class,
				true, false);
	}

}
