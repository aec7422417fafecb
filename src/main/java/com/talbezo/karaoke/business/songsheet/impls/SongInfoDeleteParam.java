/*
 * Request parameters holding an id and a songId; both fields are private and fixed by the
 * constructor.
 */
package com.talbezo.karaoke.business.songsheet.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SongInfoDeleteParam extends TLBaseParamas {

	private int	id;
	private int	songId;

	public SongInfoDeleteParam(int id, int songId) {
		super();
		this.id = id;
		this.songId = songId;
	}

}
