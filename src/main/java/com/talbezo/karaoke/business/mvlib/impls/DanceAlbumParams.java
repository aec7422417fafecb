/*
 * Request object holding a start offset and a length that form a paging window, both set once by
 * the constructor.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class DanceAlbumParams
        extends TLBaseParamas {
    private int start;
    private int length;

    public DanceAlbumParams(int pStart, int pLength) {
        start = pStart;
        length = pLength;
    }
}
