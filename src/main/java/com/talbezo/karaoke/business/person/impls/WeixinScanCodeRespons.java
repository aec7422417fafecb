/*
 * Response shared by both WeChat QR code calls in PersonServiceImpl.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class WeixinScanCodeRespons extends BaseHttpRespons {
	
	/**
			* String 二维码的链接地址
	 *
	 */
	public String url;
	
	
}
