/*
 * Scan-code params where total_fee is a string, unlike the double in RequestScanCodeParams; type
 * is an int.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class AliPayRequestScanCodeParams extends TLBaseParamas{
	String total_fee;
	int type;
	
	public AliPayRequestScanCodeParams(String total_fee, int type) {
		this.total_fee = total_fee;
		this.type = type;
	}
}
