/*
 * Request parameters for fetching member cards. The constructor stores deviceId as id and
 * sdk_style as style.
 */
package com.talbezo.karaoke.business.member.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class GetMemberCardsParams extends TLBaseParamas {

	String id;
	int style;

	public GetMemberCardsParams(String deviceId, int sdk_style) {
		this.id = deviceId;
		this.style = sdk_style;

	}

}
