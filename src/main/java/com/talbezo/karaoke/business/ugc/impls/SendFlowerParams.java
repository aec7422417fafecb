/*
 * Parameters for sending flowers to an MV: MV id, count and whether the send is public.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SendFlowerParams extends TLBaseParamas {

	int mvId;
	int num;
	boolean isPublic;

	public SendFlowerParams(int mvId, int num, boolean isPublic) {
		this.mvId = mvId;
		this.num = num;
		this.isPublic = isPublic;
	}

}
