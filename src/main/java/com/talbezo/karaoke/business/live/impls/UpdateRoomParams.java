/*
 * Room update request; every field is set once by the constructor, whose nine arguments follow
 * field order: id, name, selectSong, entryLimit, roomPwd, content, image, price, managerMaiFirst.
 * Swapping two adjacent int or String arguments still compiles.
 */
package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 
 * @Description: 修改房间请求
 * 
 */
public class UpdateRoomParams extends TLBaseParamas {

	public UpdateRoomParams(int id, String name, int selectSong, int entryLimit,
			String roomPwd, String content, String image, int price, int managerMaiFirst) {
		this.id = id;
		this.name = name;
		this.selectSong = selectSong;
		this.entryLimit = entryLimit;
		this.roomPwd = roomPwd;
		this.content = content;
		this.image = image;
		this.price = price;
		this.managerMaiFirst = managerMaiFirst;
	}

	/**
	 * 房间id
	 */
	int id;

	/**
	 * 房间名称
	 */
	String name;
	int selectSong;
	int entryLimit;
	/**
	 * 房间密码
	 */
	String roomPwd;
	/**
	 * 房间简介
	 */
	String content;
	String image;
	int price;
	int managerMaiFirst;
}
