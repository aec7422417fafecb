/*
 * Ranking gift-list request; the constructor takes only the flag and always sets from to 1.
 */
package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class GetNewRankGiftListParams extends TLBaseParamas {
	/**
	 * 1点歌; 2 日榜(房间内);3 总榜(房间内);4 房内男女角色榜9 我的积分 8 房间相关布
	 */
	int flag;

	int from;

	public GetNewRankGiftListParams(int flag) {
		this.flag = flag;
		from = 1;
	}
}
