/*
 * Shared params for the three order-status calls in PayApi: an order_id string and an int type.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class PayOrderStatusParams extends TLBaseParamas{
	String order_id;
	int type;
	
	public PayOrderStatusParams(String order_id, int type) {
		this.order_id = order_id;
		this.type = type;
	}
}
