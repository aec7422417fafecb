/*
 * Request object holding a single songIds int, set by its only constructor.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class BatchInsertUserSongParams
        extends TLBaseParamas {

    private int songIds;

    public BatchInsertUserSongParams(int pSongIds) {
        songIds = pSongIds;
    }
}
