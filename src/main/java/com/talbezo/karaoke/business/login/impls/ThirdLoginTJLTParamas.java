/*
 * Same shape as ThirdLoginParamas without image: the name argument goes into uid, and type and
 * nickname are stored as given.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class ThirdLoginTJLTParamas extends TLBaseParamas {
	String uid;
	int type; // 4-微信 3-QQ
	String nickname;

	public ThirdLoginTJLTParamas(String name, int type, String nickname) {
		this.uid = name;
		this.type = type;
		this.nickname = nickname;
	}
}
