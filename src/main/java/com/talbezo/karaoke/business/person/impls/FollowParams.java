/*
 * Holds the user id, sort mode and paging window start and length, all set once, for
 * PersonServiceImpl.getFollows.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class FollowParams extends TLBaseParamas {
	int userid;
	// 0表示最近关注，1表示最近上线
	int sort;
	int start;
	int length;
	public FollowParams(int userid, int sort, int start, int length) {
		super();
		this.userid = userid;
		this.sort = sort;
		this.start = start;
		this.length = length;
	}
}
