package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * @Description: 进入完美独唱房间
 */
public class EntryMyDanceParams extends TLBaseParamas {

}
