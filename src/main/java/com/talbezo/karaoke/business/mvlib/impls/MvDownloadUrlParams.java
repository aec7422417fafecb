/*
 * Request object for an MV download URL. When up_type is 1 or 3, the constructor treats the
 * request as a chorus, forcing type to 1 and clearing fromId; for example, type 2 with up_type 3
 * is sent as type 1.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class MvDownloadUrlParams
        extends TLBaseParamas {

    int id;
    String fromId;
    private int up_type;
    int type;

    public MvDownloadUrlParams(int pId, String pFromId, int pType, int pUpType) {
        id = pId;
        fromId = pFromId;
        up_type = pUpType;
        type = pType;
        if (isChorus()) {
            type = 1;
            fromId = "";
        }
    }

    public boolean isChorus() {
        return up_type == 1 || up_type == 3;
    }
}
