/*
 * Paged royal-box gift list parameters: id, sort, start offset and length, copied from the
 * constructor.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class RoyalBoxListParams extends TLBaseParamas {

	int id;
	int sort;
	int start;
	int length;

	public RoyalBoxListParams(int id, int sort, int start, int length) {

		this.id = id;
		this.sort = sort;
		this.start = start;
		this.length = length;
	}
}
