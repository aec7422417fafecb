/*
 * Order-creation reply with the order id and two payment URLs, wxurl and aliurl.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class GzgdMemberGetOrderIdRespons extends BaseHttpRespons {
	public String orderId;
	public String wxurl;
	public String aliurl;
}
