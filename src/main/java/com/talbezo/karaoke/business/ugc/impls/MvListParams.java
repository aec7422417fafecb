/*
 * Paged MV-list query parameters: user id, list type, start offset and length, fixed at
 * construction.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class MvListParams extends TLBaseParamas {

	int userid;
	int type;
	int start;
	int length;

	public MvListParams(int userid, int type, int start, int length) {
		this.userid = userid;
		this.type = type;
		this.start = start;
		this.length = length;
	}
}
