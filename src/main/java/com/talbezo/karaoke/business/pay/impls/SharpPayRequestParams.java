/*
 * Request parameters holding a type, a payment id and a sharp id, all set by the constructor into
 * public fields; it extends TLBaseParamas like the other request classes.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SharpPayRequestParams extends TLBaseParamas {
    public int type;
    public int paymentId;
    public String sharpId;

    public SharpPayRequestParams(int type, int paymentId, String sharpId) {
        this.type = type;
        this.paymentId = paymentId;
        this.sharpId = sharpId;
    }
}
