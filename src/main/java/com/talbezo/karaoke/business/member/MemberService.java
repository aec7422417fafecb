/*
 * Declares the membership requests: activating an activity membership, fetching member cards and
 * fetching the member's download count. Each method takes a params object and a typed
 * ResultCallback and returns a Future for the request. activateMember is a default alias, so an
 * implementation only has to supply the three abstract methods.
 */
package com.talbezo.karaoke.business.member;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.member.impls.ActivityMemberDownloadRespons;
import com.talbezo.karaoke.business.member.impls.ActivityMemberParams;
import com.talbezo.karaoke.business.member.impls.ActivityMemberRespons;
import com.talbezo.karaoke.business.member.impls.GetMemberCardsParams;
import com.talbezo.karaoke.business.member.impls.GetMemberCardsResponse;
import com.talbezo.karaoke.business.member.impls.GetMemberCountParams;

import java.util.concurrent.Future;

/***
 * 会员相关服务
 */

public interface MemberService {

	/***
	 * 激活活动会员
	 * 
	 * @param params
	 * @param callback
	 * @return
	 */

	public Future getActivityMember(ActivityMemberParams params,
			ResultCallback<ActivityMemberRespons> callback);

	/***
	 * 获取会员卡
	 * 
	 * @param params
	 * @param callback
	 * @return
	 */

	public Future getMemberCards(GetMemberCardsParams params,
			ResultCallback<GetMemberCardsResponse> callback);

	/***
	 * 获取会员下载歌曲数量
	 * 
	 * @param params
	 * @param callback
	 * @return
	 */

	public Future getMemberCount(GetMemberCountParams params,
			ResultCallback<ActivityMemberDownloadRespons> callback);


	/** Same as getActivityMember (activates the activity membership). */
	public default Future activateMember(ActivityMemberParams params, ResultCallback<ActivityMemberRespons> callback) {
		// Passes the same params and callback straight to the implementation's getActivityMember
		// and returns its Future unchanged, so overriding that method also changes this one.
		return getActivityMember(params, callback);
	}
}
