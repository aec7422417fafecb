/*
 * Room-detail request carrying only the room id, set once in the constructor.
 */
package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 
 * @Description: 获取房间详细信息请求
 * 
 */
public class GetRoomInfoParams extends TLBaseParamas {
	/**
	 * 房间id
	 */
	int id;

	public GetRoomInfoParams(int id) {
		this.id = id;
	}
}
