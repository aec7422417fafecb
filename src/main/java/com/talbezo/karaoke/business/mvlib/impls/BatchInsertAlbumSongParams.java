/*
 * Request object holding a songIds value and a target id, both plain ints set once by the
 * constructor.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class BatchInsertAlbumSongParams
        extends TLBaseParamas {
    private int songIds;
    private int id;

    public BatchInsertAlbumSongParams(int pSongIds, int pId) {
        songIds = pSongIds;
        id = pId;
    }
}
