/*
 * Params holding the five values named in the field comments, which the constructor takes in
 * declaration order.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class GzgdUpdataParams extends TLBaseParamas{
	/** 终端号 */
	String type;
	/** 支付编号 */
	int payid;
	/** 订单编号 */
	String orderid;
	/** 密钥 */
	String key;
	/** 签名 */
	String sign;

	
	
	/**
	 * type is a String here, unlike the int type in the other params classes.
	 */
	public GzgdUpdataParams(String type, int payid, String orderid,
			String key, String sign) {
		this.type = type;
		this.payid = payid;
		this.orderid = orderid;
		this.key = key;
		this.sign = sign;
	}
	
	
}
