/*
 * Request object for a song search by name and singer, with start and length giving the page
 * window; all fields are package-private.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class GetSongListParams
        extends TLBaseParamas {
    String name;
    String singer;
    int start;
    int length;

    public GetSongListParams(String pName, String pSinger, int pStart, int pLength) {
        name = pName;
        singer = pSinger;
        start = pStart;
        length = pLength;
    }
}
