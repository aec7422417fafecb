/*
 * Paid-entry variant of the enter-room request, holding the same room id and password as
 * EnterRoomParams.
 */
package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class EnterRoomPayParams extends TLBaseParamas {
	/**
	 * 房间id，进入房间 pwd验证使用
	 */
	int id;
	/**
	 * 对于私密房间可以做验证
	 */
	int pwd;

	public EnterRoomPayParams(int id, int pwd) {
		this.id = id;
		this.pwd = pwd;
	}
}
