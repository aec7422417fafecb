/*
 * Request for verify; the constructor takes the number before type, and country is fixed at "+86".
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class VerificationParamas extends TLBaseParamas {
	int type;
	String phoneNum;
	String country;

	public VerificationParamas( String phoneNum, int type) {
		super();
		this.phoneNum = phoneNum;
		country = "+86";
		this.type = type;
	}
}
