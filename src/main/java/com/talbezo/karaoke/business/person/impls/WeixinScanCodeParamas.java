/*
 * Adds no fields; used by PersonServiceImpl.getWeixinScanCode.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class WeixinScanCodeParamas extends TLBaseParamas {

	public WeixinScanCodeParamas() {

	}

}
