/*
 * Enter-room request; the constructor sets both room id and password, and the fields are
 * package-private with no accessors.
 */
package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 
 * @Description: 进入房间请求
 * 
 */
public class EnterRoomParams extends TLBaseParamas {
	/**
	 * 房间id，进入房间 pwd验证使用
	 */
	int id;
	/**
	 * 对于私密房间可以做验证
	 */
	int pwd;

	public EnterRoomParams(int id, int pwd) {
		this.id = id;
		this.pwd = pwd;
	}
}
