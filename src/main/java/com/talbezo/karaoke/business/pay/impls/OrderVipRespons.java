/*
 * VIP order reply with a text string and a transactionId.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class OrderVipRespons extends BaseHttpRespons {
	
	public String text;
	public String transactionId;
}
