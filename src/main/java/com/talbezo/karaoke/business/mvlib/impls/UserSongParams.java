/*
 * Request parameters naming one song by songId, set only through the constructor.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class UserSongParams extends TLBaseParamas {

    private int songId;

    public UserSongParams(int songId) {
        this.songId = songId;
    }
}
