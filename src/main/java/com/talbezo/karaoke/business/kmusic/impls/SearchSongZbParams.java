/*
 * Holds a search keyword with a start offset, a length and a type; the constructor stores all four
 * unchanged, including a null keyword.
 */
package com.talbezo.karaoke.business.kmusic.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SearchSongZbParams extends TLBaseParamas {
    String keyWord;
    int start;
    int length;
    int type;

    public SearchSongZbParams(String keyWord, int start, int length, int type) {
        this.keyWord = keyWord;
        this.start = start;
        this.length = length;
        this.type = type;
    }
}
