/*
 * Holds three integers, an id, a fromId and a type, which the constructor stores without checking.
 */
package com.talbezo.karaoke.business.kmusic.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class GetSongUrlParams extends TLBaseParamas {
    int id;
    int fromId;
    int type;

    public GetSongUrlParams(int id, int fromId, int type) {
        this.id = id;
        this.fromId = fromId;
        this.type = type;
    }
}
