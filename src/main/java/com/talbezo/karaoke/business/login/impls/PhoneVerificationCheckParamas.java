/*
 * Request for checkPhoneVerification, carrying just the phone number; the reply parses as
 * PhoneVerificationCheckResponse, which adds no fields.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 
 * @ClassName: PhoneVerificationCheckParamas
 * @Description: 验证号码状态
 *
 */
public class PhoneVerificationCheckParamas extends TLBaseParamas {
	String phoneNum;

	public PhoneVerificationCheckParamas(String phoneNum) {
		super();
		this.phoneNum = phoneNum;
	}
}
