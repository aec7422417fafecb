/*
 * Request for bindPhoneNum; only number and code come from the caller, since the constructor sets
 * password to empty and type to "band".
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class PhoneNumBindParams extends TLBaseParamas {
	String phoneNum;
	String verifyCode;
	String password;
	String type;


	public PhoneNumBindParams(String phoneNum, String verifyCode) {
		super();
		this.phoneNum = phoneNum;
		this.verifyCode = verifyCode;
		password = "";
		type = "band";
	}
}
