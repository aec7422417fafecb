/*
 * Request for logOut, which posts it to removeUserUrl carrying only tvUserId.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class TlLogOutParamas extends TLBaseParamas {
	int tvUserId;

	public TlLogOutParamas(int tvUserId) {
		super();
		this.tvUserId = tvUserId;
	}
	
}
