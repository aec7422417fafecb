/*
 * Gift-send request naming room, receiver and gift; the constructor always sets num to 1 and takes
 * the receiver first and the room last.
 */
package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/* * @Description: 发送礼物请求
 */
public class SendGiftParams extends TLBaseParamas {
	/**
	 * 房间id
	 */
	int roomId;
	/**
	 * 送给谁
	 */
	int toid;
	/**
	 * 礼物id
	 */
	int giftid;
	/**
	 * 数量
	 */
	int num;

	public SendGiftParams(int toid, int giftid, int roomId) {
		this.toid = toid;
		this.giftid = giftid;
		this.roomId = roomId;
		this.num = 1;
	}
}
