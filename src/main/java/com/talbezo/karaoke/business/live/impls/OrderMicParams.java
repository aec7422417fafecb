/*
 * Mic-order request for a room, song and role; type and songType always start at 0.
 */
package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class OrderMicParams extends TLBaseParamas {
	/**
	 * 房间id
	 */
	int roomId;
	/**
	 * 指定歌曲id，传入0时按1发送
	 */
	int songId;
	/**
	 * 上麦用户特别定义：主持人1、嘉宾2、普通默认0
	 */
	int upType;
	int type;// type:是否存在事先定好的歌曲信息，0：没有 1:有
	int songType;// songType:检测结果信息，0：审核中 1：无结果 2：其中 3：成功 4：失败

	public OrderMicParams(int roomId, int songId, int upType) {
		this.roomId = roomId;
		// A songId of 0 becomes 1; any other value, negatives included, is kept as given.
		this.songId = songId == 0 ? 1 : songId;
		this.upType = upType;
		type = 0;
		songType = 0;
	}
}
