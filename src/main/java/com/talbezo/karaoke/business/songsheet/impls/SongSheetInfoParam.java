/*
 * Request parameters with one private int id, given at construction.
 */
package com.talbezo.karaoke.business.songsheet.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SongSheetInfoParam extends TLBaseParamas {

	private int	id;

	public SongSheetInfoParam(int id) {
		super();
		this.id = id;
	}
	

}
