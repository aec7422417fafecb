/*
 * Params for getPayMenList with a single int forum value.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class PayMenListParams extends TLBaseParamas {

	int forum;

	public PayMenListParams(int forum) {
		this.forum = forum;
	}
}
