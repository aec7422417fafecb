/*
 * Request params holding one package-private int flag, set only by the constructor.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class AccountChargeListParams extends TLBaseParamas{
	int flag;

	public AccountChargeListParams(int flag) {
		this.flag = flag;
	}

}
