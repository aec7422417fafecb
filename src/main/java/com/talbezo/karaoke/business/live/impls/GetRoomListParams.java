/*
 * Room-list request holding a type filter string plus start index and length for paging; the
 * constructor's order is start, type, length.
 */
package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 
 * @Description: 获取房间列表请求
 * 
 */
public class GetRoomListParams extends TLBaseParamas {
	/**
	 * 房间类型限制条件 1:游戏厅 2:K房 不传则全显示
	 */
	String type;
	/**
	 * 开始下标，用于分页
	 */
	int start;
	/**
	 * 返回个数，用于分页
	 */
	int length;

	public GetRoomListParams(int start, String type, int length) {
		this.start = start;
		this.type = type;
		this.length = length;
	}
}
