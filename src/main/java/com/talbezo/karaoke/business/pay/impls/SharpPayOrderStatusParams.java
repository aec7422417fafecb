/*
 * Request parameters holding an order id and an int type in public fields, extending TLBaseParamas
 * like the other parameter classes.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class SharpPayOrderStatusParams extends TLBaseParamas {
    public String order_id;
    public int type;

    public SharpPayOrderStatusParams(String order_id, int type) {
        this.order_id = order_id;
        this.type = type;
    }
}
