/*
 * Order request params with total_fee as a string and then three ints in a row, which are easy to
 * swap by mistake.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class PayRequestOrderParams extends TLBaseParamas {
	String total_fee;
	int paymentId;
	int type;
	int payType;
	
	public PayRequestOrderParams(String total_fee, int paymentId, int type, int payType) {
		this.total_fee = total_fee;
		this.paymentId = paymentId;
		this.type = type;
		this.payType = payType;
	}
	
	
}
