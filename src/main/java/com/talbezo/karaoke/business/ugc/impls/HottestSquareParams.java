/*
 * Paged query parameters for hottest lists: show type, start offset, and a length stored in
 * lenght.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class HottestSquareParams extends TLBaseParamas {
	int showType;
	int start;
	int lenght;

	public HottestSquareParams(int showType, int start, int length) {

		this.showType = showType;
		this.start = start;
		this.lenght = length;

	}

}
