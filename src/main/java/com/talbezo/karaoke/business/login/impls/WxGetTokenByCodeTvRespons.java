/*
 * Reply that adds a single public token string to BaseHttpRespons.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class WxGetTokenByCodeTvRespons extends BaseHttpRespons {
	// 微信端授权
	public String token;
}
