/*
 * Params for requestGeneralDiscrepancy holding one public diamond count.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class RequestGeneralDiscrepancyParams extends TLBaseParamas{
    public int diamond;

    //钻石数量
    public RequestGeneralDiscrepancyParams(int diamond) {
        this.diamond = diamond;
    }
}
