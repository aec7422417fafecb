/*
 * Request parameters holding a single integer songIds value, set only by the constructor.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SongInfoParams extends TLBaseParamas {

    private int songIds;

    public SongInfoParams(int songIds) {
        this.songIds = songIds;
    }
}
