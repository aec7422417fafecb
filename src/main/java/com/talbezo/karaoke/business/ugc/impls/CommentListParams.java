/*
 * Paged comment-list query parameters: target id, sort, start offset and length, set once by the
 * constructor.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class CommentListParams extends TLBaseParamas {

	int id;
	int sort;
	int start;
	int length;

	public CommentListParams(int id, int sort, int start, int length) {
		this.id = id;
		this.sort = sort;
		this.start = start;
		this.length = length;
	}

}
