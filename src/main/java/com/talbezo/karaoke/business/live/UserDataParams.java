/*
 * Request parameters carrying an id and a user id.
 */
package com.talbezo.karaoke.business.live;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class UserDataParams extends TLBaseParamas {
	public int id;
	public int userId;
}
