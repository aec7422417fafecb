/*
 * Params with a single public keyno string, set by the constructor.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class GzgdMoneyParams extends TLBaseParamas{


    public GzgdMoneyParams(String keyno) {
        this.keyno = keyno;
    }

    public String keyno;


}
