/*
 * Declares the asynchronous request for member advertisements: callers pass request params, a
 * callback typed to AdverMemberResponse and a tag, and get a Future back.
 */
package com.talbezo.karaoke.business.member;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.member.impls.AdverMemberResponse;
import com.talbezo.karaoke.business.member.impls.GetAdverMemberParams;

import java.util.concurrent.Future;

public interface AdverMemberService {

	public Future getAdverMember(GetAdverMemberParams params,
			ResultCallback<AdverMemberResponse> callback, Object tag);
}
