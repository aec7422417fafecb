/*
 * Order-status reply: diamond and coin counts, a type, total_fee as a string, and one result model
 * for each payment channel.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.base.BaseModel;

public class RechargeOrderResponse extends BaseHttpRespons {

	public int diamond;
	public int coin;
	public int type;
	public String total_fee;
	public AlipayResultModel alipay;
	public WeixinpayResultModel weixinpay;
	
	/**
	 * Both models are non-static inner classes, so each instance is bound to an enclosing
	 * RechargeOrderResponse.
	 */
	public class AlipayResultModel extends BaseModel {
		public String text;
		public int result;
	}
	public class WeixinpayResultModel extends BaseModel {
		public String text;
		public int result;
	}
}
