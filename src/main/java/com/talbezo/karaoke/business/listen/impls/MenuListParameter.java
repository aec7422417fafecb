/*
 * Holds a type, an id and a start offset; the one-argument constructor sets only type, leaving id
 * null and start 0.
 */
package com.talbezo.karaoke.business.listen.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class MenuListParameter extends TLBaseParamas {

    public int type;
    public String id;
    public int start;

    public MenuListParameter(int type, String id, int start) {
        this.type = type;
        this.id = id;
        this.start = start;
    }

    public MenuListParameter(int type) {
        this.type = type;
    }
}
