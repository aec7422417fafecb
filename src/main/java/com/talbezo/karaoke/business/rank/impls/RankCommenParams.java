package com.talbezo.karaoke.business.rank.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * One page of a ranking: the rank id, the item offset to start at and the page length.
 */
public class RankCommenParams extends TLBaseParamas {
	public int	id;
	public int	start;
	public int	length;

	public RankCommenParams(int id, int start, int length) {
		this.id = id;
		this.start = start;
		this.length = length;
	}
}
