/*
 * Request for tokenLogin, which sends only this token and parses the reply as LoginRespons.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class TokenLoginParamas extends TLBaseParamas {
	String token;

	public TokenLoginParamas(String token) {
		super();
		this.token = token;
	}
}
