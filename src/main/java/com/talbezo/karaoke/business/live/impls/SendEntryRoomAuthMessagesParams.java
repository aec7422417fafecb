package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 
 * @Description: 发送进入房间验证消息
 * 
 */
public class SendEntryRoomAuthMessagesParams extends TLBaseParamas {
	/**
	 * 房间id
	 */
	int id;
}
