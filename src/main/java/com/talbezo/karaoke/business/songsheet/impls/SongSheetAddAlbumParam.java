/*
 * Request parameters holding an int type and a name, both private and assigned once by the
 * constructor.
 */
package com.talbezo.karaoke.business.songsheet.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SongSheetAddAlbumParam extends TLBaseParamas {

	private int		type;
	private String	name;

	public SongSheetAddAlbumParam(int type, String name) {
		super();
		this.type = type;
		this.name = name;
	}

}
