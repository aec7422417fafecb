/*
 * Response with an order id, a url and a float money amount; TclGlobalDiscrepanyPayResponse nests
 * it.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class TclDiscrepanyRequestOrderResponse extends BaseHttpRespons {
    public String orderId;
    public String url;
    public float  money;
}
