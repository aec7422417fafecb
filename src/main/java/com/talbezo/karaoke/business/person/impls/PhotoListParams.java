/*
 * Holds a user id plus a page start and page length, set once in the constructor.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class PhotoListParams extends TLBaseParamas {
	int userid;
	// 	起始页
	int start;
	// 	一页显示数量
	int length;
	public PhotoListParams(int userid, int start, int length) {
		super();
		this.userid = userid;
		this.start = start;
		this.length = length;
	}
}
