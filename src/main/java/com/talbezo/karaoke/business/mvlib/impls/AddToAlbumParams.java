/*
 * Request object holding a song id and an album id, both set once by the constructor.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class AddToAlbumParams
        extends TLBaseParamas {
    private int songId;
    private int albumId;

    public AddToAlbumParams(int mSongId, int mAlbumId) {
        songId = mSongId;
        albumId = mAlbumId;
    }
}
