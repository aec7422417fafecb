/*
 * Keyword search with paging; the constructor takes length before start, unlike the other params
 * classes here.
 */
package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SearchParams extends TLBaseParamas {
    public String keyword;
    public int length;
    public int start;

    public SearchParams(String keyword, int length, int start) {
        this.keyword = keyword;
        this.length = length;
        this.start = start;
    }
}
