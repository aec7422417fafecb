/*
 * Keyword search parameters with paging start and length and a numeric type code.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SearchParameter extends TLBaseParamas {

    public String keyWord;


    public int length;

    public int start;

    public int type;


    /**
     * The three-argument form sets type to 11. Use the four-argument constructor to send any other
     * type.
     */
    public SearchParameter(String keyWord, int start, int length) {
        this.keyWord = keyWord;
        this.start = start;
        this.length = length;
        type = 11;
    }

    public SearchParameter(String keyWord, int start, int length,int type) {
        this.keyWord = keyWord;
        this.start = start;
        this.length = length;
        this.type = type;
    }


}
