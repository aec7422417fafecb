/*
 * Request object wrapping one code string, set by the constructor.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class WxGetTokenByCodeTvParamas extends TLBaseParamas{
	String code;

	public WxGetTokenByCodeTvParamas(String code) {
		super();
		this.code = code;
	}
}
