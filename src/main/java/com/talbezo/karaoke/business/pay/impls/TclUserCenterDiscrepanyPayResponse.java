/*
 * Response with an order id, a float money amount and a detail string.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class TclUserCenterDiscrepanyPayResponse extends BaseHttpRespons {

    public String orderId;
    public float money;
    public String detail;
}
