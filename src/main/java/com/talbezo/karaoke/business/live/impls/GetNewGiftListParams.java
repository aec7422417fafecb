/*
 * Gift-list request for a room; the constructor sets the room id and a flag choosing which gift
 * category to list.
 */
package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class GetNewGiftListParams extends TLBaseParamas {
	/**
	 * 房间id
	 */
	int id;
	/**
	 * 1点歌; 5 订座; 6明星礼物; 7送房钥匙 8
	 * 房间相关布
	 */
	int flag;

	public GetNewGiftListParams(int id, int flag) {
		this.id = id;
		this.flag = flag;
	}
}
