/*
 * requestScanCode reply: a RequestScanCodeModel info block plus order_id and url strings at the
 * top level.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.pay.RequestScanCodeModel;

public class RequestScanCodeRespons extends BaseHttpRespons {
	public RequestScanCodeModel info;
	public String order_id;
	public String url;

}
