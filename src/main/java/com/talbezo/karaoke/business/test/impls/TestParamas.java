/*
 * Request parameters for a paged fetch by id, start and length.
 */
package com.talbezo.karaoke.business.test.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class TestParamas extends TLBaseParamas {

	public int id;
	public int start;
	public int length;
	public int isPage;
	public int sort;

	public TestParamas(int id,int start,int length) {
		this.id = id;
		this.start = start;
		this.length = length;
		// Every instance fixes isPage at 1 and sort at 0.
		this.isPage = 1;
		this.sort = 0;
	}
}
