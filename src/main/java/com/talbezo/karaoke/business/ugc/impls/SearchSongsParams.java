/*
 * Paged song search parameters: search type, keyword, start offset and length; keyWord is stored
 * as given, null included.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SearchSongsParams extends TLBaseParamas {

	int type;
	String keyWord;
	int start;
	int length;

	public SearchSongsParams(int type, String keyWord, int start, int length) {

		this.type = type;
		this.keyWord = keyWord;
		this.start = start;
		this.length = length;
	}

}
