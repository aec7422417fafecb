/*
 * Reply parsed by wxBindOrLoginTv, carrying status, type, token and code as public fields.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class WxBingdOrLoginTvRespons extends BaseHttpRespons {
	/**
	 * 0:取消认证 1:未绑定 2:已绑定
	 */
	public int status;
	public int type;
	public String token;
	public String code;
}
