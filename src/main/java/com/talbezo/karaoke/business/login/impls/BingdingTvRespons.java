/*
 * Reply that bindTv parses into; token is the only field it adds.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class BingdingTvRespons extends BaseHttpRespons {
	public String token;
}
