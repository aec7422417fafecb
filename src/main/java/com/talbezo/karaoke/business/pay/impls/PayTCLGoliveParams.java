/*
 * Params naming the user, the order and the device by string ids, stored in that order with no
 * null checks.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class PayTCLGoliveParams extends TLBaseParamas {


	/**
	 * 用户id
	 */
	String lhqUserId;
	/**
	 * 订单id
	 */
	String orderId;
	/**
	 * 设备号
	 */
	String deviceId;

	public PayTCLGoliveParams(String lhqUserId, String orderId, String deviceId) {
		this.lhqUserId = lhqUserId;
		this.orderId = orderId;
		this.deviceId = deviceId;
	}
}
