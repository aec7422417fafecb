/*
 * Request for getLoginStatus, sent to loginAuthorizeQrcodeStatusUrl with a single code string.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class TlLoginStatusParamas extends TLBaseParamas {
	String code;

	public TlLoginStatusParamas(String code) {
		super();
		this.code = code;
	}
}
