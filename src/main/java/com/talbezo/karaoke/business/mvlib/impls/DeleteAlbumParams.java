/*
 * Request object carrying a single private id, set by its only constructor.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class DeleteAlbumParams
        extends TLBaseParamas {

    private int id;

    public DeleteAlbumParams(int pId) {
        id = pId;
    }
}
