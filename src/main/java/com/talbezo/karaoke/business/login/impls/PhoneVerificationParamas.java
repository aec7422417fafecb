/*
 * Request for requestPhoneVerification, pairing a phone number with its verify code; the reply
 * parses into LoginRespons.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class PhoneVerificationParamas extends TLBaseParamas {
	String phoneNum;
	String verifyCode;

	public PhoneVerificationParamas(String phoneNum, String verifyCode) {
		super();
		this.phoneNum = phoneNum;
		this.verifyCode = verifyCode;
	}
}
