/*
 * Paged flower-list query parameters; the constructor's length argument is kept in the field named
 * lenght.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class FlowerListParams extends TLBaseParamas {

	int id;
	int sort;
	int start;
	int lenght;

	public FlowerListParams(int id, int sort, int start, int length) {
		this.id = id;
		this.sort = sort;
		this.start = start;
		this.lenght = length;
	}
}
