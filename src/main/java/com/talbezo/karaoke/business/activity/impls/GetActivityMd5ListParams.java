package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * Asks for one page of activities: source ("OFFICIAL"/"NORMAL"), status list (comma-joined, e.g.
 * "START,VOTE"), activity type ("UGC"/"DANCE"), start offset and page length.
 */
public class GetActivityMd5ListParams extends TLBaseParamas {
    public String source;
    public String status;
    public String type;
    public int start;
    public int length;

    public GetActivityMd5ListParams(String source, String status, String type, int start, int length) {
        this.source = source;
        this.status = status;
        this.type = type;
        this.start = start;
        this.length = length;
    }
}
