/*
 * Request params for a discrepancy payment, carrying the diamond count as one int.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class AliPayDiscrepancyScanCodeParams extends TLBaseParamas{
	int diamondNum;
	public AliPayDiscrepancyScanCodeParams(int diamondNum) {
		this.diamondNum = diamondNum;
	}
}
