/*
 * Request parameters pairing an int id with songIds kept as one String, both set only in the
 * constructor.
 */
package com.talbezo.karaoke.business.songsheet.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SongInfoUpdateSongsParam extends TLBaseParamas {

	private int		id;
	private String	songIds;

	public SongInfoUpdateSongsParam(int id, String songIds) {
		super();
		this.id = id;
		this.songIds = songIds;
	}

}
