/*
 * Holds a search word, a type and a start offset, stored as given by the single constructor.
 */
package com.talbezo.karaoke.business.listen.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class LSSearchParams extends TLBaseParamas {

    String word;
    int type;
    int start;

    public LSSearchParams(String word, int type, int start) {
        this.word = word;
        this.type = type;
        this.start = start;
    }
}
