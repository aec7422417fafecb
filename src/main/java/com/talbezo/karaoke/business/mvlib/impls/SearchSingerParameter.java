/*
 * Singer search parameters: an integer keyWord with start and length for paging. All are public
 * and filled by the constructor.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SearchSingerParameter extends TLBaseParamas{

    public int keyWord;

    public int start;

    public int length;


    public SearchSingerParameter(int keyWord, int start, int length) {
        this.keyWord = keyWord;
        this.start = start;
        this.length = length;
    }
}
