/*
 * Request parameters for getShareCode: the type and object id from the constructor, kept in
 * package-private fields.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class ShareCodeParams extends TLBaseParamas {

    int type;
    int objId;

    public ShareCodeParams(int type, int objId) {
        this.type = type;
        this.objId = objId;
    }
}
