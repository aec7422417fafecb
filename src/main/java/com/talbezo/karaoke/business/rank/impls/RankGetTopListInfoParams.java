/*
 * Parameters for getTopListInfo: the three integers top, size and mark, which the constructor
 * copies unchanged.
 */
package com.talbezo.karaoke.business.rank.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class RankGetTopListInfoParams extends TLBaseParamas {
	public int	top;
	public int	size;
	public int	mark;

	public RankGetTopListInfoParams(int top, int size, int mark) {
		this.top=top;
		this.size=size;
		this.mark=mark;
	}

}
