/*
 * Voice search parameters: a song name and singer plus start and length for paging. The
 * constructor takes name, singer, start, length, which differs from the order the fields are
 * declared in.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class VoiceSearchNewParameter extends TLBaseParamas {

    private String name;


    private int length;

    private int start;

    private String singer;


    public VoiceSearchNewParameter(String name, String singer, int start, int length) {
        this.name = name;
        this.start = start;
        this.length = length;
        this.singer = singer;
    }
}
