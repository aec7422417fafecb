/*
 * Holds the user id, sort choice and paging values start and length, fixed at construction, for
 * PersonServiceImpl.getFans.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class FanParams extends TLBaseParamas {
	int userid;
	int sort;
	int start;
	int length;
	public FanParams(int userid, int sort, int start, int length) {
		super();
		this.userid = userid;
		this.sort = sort;
		this.start = start;
		this.length = length;
	}
}
