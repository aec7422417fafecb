/*
 * Request for wxBindOrLoginTv, posted to weixinQrcodeStatusUrl with a single code string.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class WxBindOrLoginTvParamas extends TLBaseParamas {
	String code;

	public WxBindOrLoginTvParamas(String code) {
		super();
		this.code = code;
	}
}
