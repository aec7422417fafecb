/*
 * Discrepancy params like RequestGeneralDiscrepancyParams with a deviceId string added; both
 * fields are public.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class RequestTclGlobalDiscrepancyParams extends TLBaseParamas {
    public int diamond;
    public String deviceId;

    public RequestTclGlobalDiscrepancyParams(int diamond, String deviceId) {
        this.diamond = diamond;
        this.deviceId = deviceId;
    }
}
