/*
 * Request parameters for deleting a play record, given by a type and a vedioId. The constructor
 * takes type first, then vedioId.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class PlayRecordDeletedParameter extends TLBaseParamas {

    public int vedioId;
    public int type;

    public PlayRecordDeletedParameter(int type, int vedioId) {
        this.type = type;
        this.vedioId = vedioId;
    }
}
