/*
 * Request parameters for the member download-count request, holding only the type given to the
 * constructor.
 */
package com.talbezo.karaoke.business.member.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class GetMemberCountParams extends TLBaseParamas {

	int type;

	public GetMemberCountParams(int type) {
		this.type = type;

	}
}
