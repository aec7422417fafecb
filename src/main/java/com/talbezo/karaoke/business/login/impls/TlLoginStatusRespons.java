/*
 * Reply parsed by getLoginStatus, holding a status number plus a token string.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class TlLoginStatusRespons extends BaseHttpRespons {
	/**
	 * 0表示未授权， 1表示手机已经扫描二维码，但是还没确认，2表示授权成功
	 */
	public int status;
	public String token;

}
