/*
 * Request object carrying only a name, set by its single constructor.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class InsertAlbumParams
        extends TLBaseParamas {
    private String name;

    public InsertAlbumParams(String pName) {
        name = pName;
    }
}
