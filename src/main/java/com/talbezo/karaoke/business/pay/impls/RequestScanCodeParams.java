/*
 * Params for requestScanCode in which total_fee is a double, while other order params keep it as a
 * string; note the lower-case paytype.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class RequestScanCodeParams extends TLBaseParamas{
	
	int paymentId;
	double total_fee;
	int type;
	int paytype;
	int songId;
	
	public RequestScanCodeParams(int paymentId, double total_fee, int type,
			int paytype,int songId) {
		this.paymentId = paymentId;
		this.total_fee = total_fee;
		this.type = type;
		this.paytype = paytype;
		this.songId = songId;
	}
}
