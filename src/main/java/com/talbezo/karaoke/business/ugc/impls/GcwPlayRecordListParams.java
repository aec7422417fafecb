package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * One page of play records: page length, item offset and the song they belong to.
 */
public class GcwPlayRecordListParams extends TLBaseParamas {
	public int limit;
	public int offset;
	public int songId;

	public GcwPlayRecordListParams(int limit, int offset, int songId) {
		this.limit = limit;
		this.offset = offset;
		this.songId = songId;
	}
}
