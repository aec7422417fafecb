/*
 * Holds the followed user's id; PersonServiceImpl sends it for both addFollow and removeFollow.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class AddFollowParams extends TLBaseParamas {
	
	int otherid;//	是	被关注者ID
	
	public AddFollowParams(int otherid) {
		super();
		this.otherid = otherid;
	}

}
