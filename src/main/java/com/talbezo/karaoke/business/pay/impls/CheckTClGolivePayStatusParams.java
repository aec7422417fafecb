/*
 * Pay-status query params holding an order id string and an int payMethod, both package-private
 * and set only by the constructor.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class CheckTClGolivePayStatusParams extends TLBaseParamas {
     String orderId;
    int payMethod;

    public CheckTClGolivePayStatusParams(String orderId, int payMethod) {
        this.orderId = orderId;
        this.payMethod = payMethod;
    }
}
