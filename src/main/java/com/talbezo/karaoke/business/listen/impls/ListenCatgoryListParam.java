/*
 * Holds an id, a start offset and a length, set through one of two constructors.
 */
package com.talbezo.karaoke.business.listen.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class ListenCatgoryListParam extends TLBaseParamas {

    /**
     * Defaults to 60; only the three-argument constructor overrides it, so the two-argument form
     * always leaves it at 60.
     */
    public int length = 60;
    public String id;
    public int start;

    public ListenCatgoryListParam(String id, int start) {
        this.id = id;
        this.start = start;
    }

    public ListenCatgoryListParam(String id, int start, int length) {
        this.id = id;
        this.start = start;
        this.length = length;
    }
}
