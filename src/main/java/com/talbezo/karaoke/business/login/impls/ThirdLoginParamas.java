/*
 * Request for thirdLogin; both constructors store the name argument in uid, and the three-argument
 * form leaves image null.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class ThirdLoginParamas extends TLBaseParamas {
	String uid;
	int type; 
	String nickname;
	String image;

	/**
	 * Use the four-argument form to send an image.
	 */
	public ThirdLoginParamas(String name, int type, String nickname) {
		this.uid = name;
		this.type = type;
		this.nickname = nickname;
	}
	
	public ThirdLoginParamas(String name, int type, String nickname, String image) {
		this.uid = name;
		this.type = type;
		this.nickname = nickname;
		this.image = image;
	}
}
