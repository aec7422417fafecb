/*
 * Request parameters with an int type and a payment id, set by the constructor into public fields
 * of a TLBaseParamas subclass.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SkyWorthPayRequestParams extends TLBaseParamas {

    public int type;
    public int paymentId;

    public SkyWorthPayRequestParams(int type, int paymentId) {
        this.type = type;
        this.paymentId = paymentId;
    }
}
