/*
 * Implementation of AdverMemberService built on NetworkTaskExecutor. It keeps the Android Context
 * passed to its constructor in a package-visible field.
 */
package com.talbezo.karaoke.business.member.impls;

import android.content.Context;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.member.AdverMemberService;

import java.util.concurrent.Future;

public class AdverMemberServiceImpl extends NetworkTaskExecutor implements
		AdverMemberService {
	Context context;

	public AdverMemberServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public Future getAdverMember(GetAdverMemberParams params,
			ResultCallback<AdverMemberResponse> callback, Object tag) {
		return null;

	}

}
