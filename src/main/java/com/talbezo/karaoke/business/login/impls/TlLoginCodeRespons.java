/*
 * Reply that getLoginCode parses from the loginAuthorizeQrcodeUrl endpoint, adding three public
 * fields to BaseHttpRespons.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class TlLoginCodeRespons extends BaseHttpRespons {
	/**
	 * 二维码
	 */
	public String code;

	/**
	 * 二维码的url,使用扫描工具扫描后打开此地址将进入手机端的确认页面 
	 *
	 */
	public String url;
	/**
	 * 二维码的过期时间
	 */
	public int expireSeconds;
}
