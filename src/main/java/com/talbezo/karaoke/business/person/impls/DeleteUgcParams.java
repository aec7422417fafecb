/*
 * Holds the id of the item to delete, for PersonServiceImpl.deleteUgc.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class DeleteUgcParams extends TLBaseParamas {
	int mvid;
	
	public DeleteUgcParams(int mvid) {
		super();
		this.mvid = mvid;
	}

}
