/*
 * Request parameters for activating an activity membership. The constructor takes mic first, then
 * codename and codepassword.
 */
package com.talbezo.karaoke.business.member.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class ActivityMemberParams extends TLBaseParamas {

	String codename;
	String codepassword;
	String mic;

	public ActivityMemberParams(String mic, String codename,
			String codepassword) {
		this.codename = codename;
		this.codepassword = codepassword;
		this.mic = mic;

	}

}
