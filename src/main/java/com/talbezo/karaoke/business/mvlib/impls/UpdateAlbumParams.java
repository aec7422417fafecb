/*
 * Parameters for updating an album: its id and a name, both private and set only by the
 * constructor.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class UpdateAlbumParams extends TLBaseParamas {

    private int id;
    private String name;

    public UpdateAlbumParams(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
