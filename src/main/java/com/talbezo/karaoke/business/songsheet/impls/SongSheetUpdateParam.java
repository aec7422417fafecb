/*
 * Request parameters pairing a private int id with a name, both fixed by the constructor.
 */
package com.talbezo.karaoke.business.songsheet.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SongSheetUpdateParam extends TLBaseParamas {

	private int		id;
	private String	name;

	public SongSheetUpdateParam(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	

}
