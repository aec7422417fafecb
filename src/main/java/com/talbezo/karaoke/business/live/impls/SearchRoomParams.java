/*
 * Room search request holding a room type, keyword, start index and result count; the constructor
 * takes them in that same order.
 */
package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 
 * @Description: 搜索房间请求
 * 
 */
public class SearchRoomParams extends TLBaseParamas {
	/**
	 * 房间类型 :0：搜索全部 1:游戏厅 2:K房
	 */
	int roomType;
	/**
	 * 查询关键字
	 */
	String keyWord;
	/**
	 * 用于分页，开始下标
	 */
	int start;
	/**
	 * 用于分页，查询条数
	 */
	int length;

	public SearchRoomParams(int roomType, String keyWord, int start, int length) {
		this.roomType = roomType;
		this.keyWord = keyWord;
		this.start = start;
		this.length = length;
	}
}
