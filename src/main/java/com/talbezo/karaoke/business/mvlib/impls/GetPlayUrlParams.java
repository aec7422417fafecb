/*
 * Request object with package-private id, fromId, playType and type fields, all assigned once by
 * the constructor, so only code in this package can read them back.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class GetPlayUrlParams
        extends TLBaseParamas {

    int id;
    String fromId;
    int playType;
    int type;

    public GetPlayUrlParams(int pId, String pFromId, int pPlayType, int pType) {
        id = pId;
        playType = pPlayType;
        fromId = pFromId;
        type = pType;
    }
}
