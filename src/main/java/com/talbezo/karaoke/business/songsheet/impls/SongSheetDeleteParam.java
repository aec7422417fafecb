/*
 * Request parameters holding only a private int id, set by the constructor.
 */
package com.talbezo.karaoke.business.songsheet.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SongSheetDeleteParam extends TLBaseParamas {

    private int id;

    public SongSheetDeleteParam(int id) {
        super();
        this.id = id;
    }

}
