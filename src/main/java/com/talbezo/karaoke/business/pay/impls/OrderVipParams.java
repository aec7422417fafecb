/*
 * VIP order params holding a password string and an int type, both set only by the constructor.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class OrderVipParams extends TLBaseParamas{
	String password;
	int type;
	
	public OrderVipParams(String password, int type) {
		this.password = password;
		this.type = type;
	}
}
