/*
 * Ranking-list request parameters: list id, user id, and start and length for paging.
 */
package com.talbezo.karaoke.business.live;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 
 * 排行榜请求参数 1.用户id
 * 
 * 2.榜单id（1：豪华榜；2：明星榜；3：人气榜）
 */
public class TopWealthAllParams extends TLBaseParamas {
	public int id;
	public int userid;
	public int start;
	public int length;
}
