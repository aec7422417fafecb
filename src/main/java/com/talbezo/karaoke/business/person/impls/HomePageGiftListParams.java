/*
 * Holds the user id, sort mode and paging values, all set in the constructor, that
 * PersonServiceImpl.getHomePageGiftList sends for a user's gift list.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class HomePageGiftListParams extends TLBaseParamas {
	int userid;
	// 0表示按礼物数量排序，1表示按最近排行
	int sort;
	// 	起始页
	int start;
	// 	一页显示数量
	int length;
	public HomePageGiftListParams(int userid, int sort, int start, int length) {
		super();
		this.userid = userid;
		this.sort = sort;
		this.start = start;
		this.length = length;
	}
}
