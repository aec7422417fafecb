/*
 * Single-id request parameters, used by both the info and the play-URL lookups.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class PlayUrlsParams extends TLBaseParamas {

	public int id;

	public PlayUrlsParams(int id) {
		this.id = id;
	}
}
