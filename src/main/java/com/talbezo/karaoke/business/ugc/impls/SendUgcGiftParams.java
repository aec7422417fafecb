/*
 * Gift-sending parameters: id, type, object id and count.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SendUgcGiftParams extends TLBaseParamas {

	int id;
	int type;
	int objId;
	int num;
	/**
	 * These are not constructor arguments, so each instance holds 1 in both.
	 */
	int from = 1;
	int isPublic =1;

	public SendUgcGiftParams(int id,int type,int objId ,int num) {

		this.id = id;
		this.type = type;
		this.objId = objId;
		this.num = num;
	}
}
