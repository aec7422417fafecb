/*
 * Request passed to LoginBusinessImpl.bindTv, carrying only the type given to its constructor.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class BindingTvParamas extends TLBaseParamas {
	int type;

	public BindingTvParamas(int type) {
		super();
		this.type = type;
	}

}
