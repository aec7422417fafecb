/*
 * Request parameters pairing an order id string with an int type, both public fields set by the
 * constructor, on TLBaseParamas.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SkyWorthPayStatusRequestParams extends TLBaseParamas {
    public String order_id;
    public int type;

    public SkyWorthPayStatusRequestParams(String order_id, int type) {
        this.order_id = order_id;
        this.type = type;
    }
}
