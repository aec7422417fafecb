/*
 * Chorus search parameters: an integer keyWord plus start and length for paging through results.
 * All three are public and set by the constructor.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SearchChorusParameter extends TLBaseParamas{
    public int keyWord;

    public int start;

    public int length;


    public SearchChorusParameter(int keyWord, int start, int length) {
        this.keyWord = keyWord;
        this.start = start;
        this.length = length;
    }
}
