package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;

/**
 * Request fields for a profile update.
 */
public class ChangeUserInfoParams extends TLBaseParamas {
	String introduction;
	int constellations; 
	int sex;
	/*"	text	否	用户头像链接"*/
	String headImage;
	/**用户邮箱地址加密后字符串,参照32_MD5加密规则*/
	String email;
	String nickname;
	String birthday;
	int isHead;
	String password;
	
	/**
	 * Copies the editable profile fields from user, so user must not be null. isHead
	 * and password are passed through unchanged.
	 */
	public ChangeUserInfoParams(CommunityUserCompleteModel user, int isHead, String password){
		this.introduction = user.introduction;
		this.constellations = user.constellations;
		this.sex = user.sex;
		this.headImage = user.headImage;
		this.email = user.email;
		this.nickname = user.nickname;
		this.birthday = user.birthday;
		this.isHead = isHead;
		this.password = password;
	}

}
