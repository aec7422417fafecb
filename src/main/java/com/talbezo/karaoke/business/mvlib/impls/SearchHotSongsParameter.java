/*
 * Hot-song search parameters: a keyword, a paging start and length, and a type. The fields are
 * private with no setters, so only the constructor assigns them.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SearchHotSongsParameter extends TLBaseParamas {

    private String keyword;

    private int start;

    private int length;

    private int type;

    public SearchHotSongsParameter(String keyword, int start, int length, int type){
        this.keyword = keyword;
        this.start = start;
        this.length = length;
        this.type = type;
    }
}
