package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * @Description: 进入我的房间
 */
public class EntryMyRoomParams extends TLBaseParamas {

}
