/*
 * Response carrying only an order id and a url string.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class TclRequestOrderResponse extends BaseHttpRespons {
    public String orderId;
    public String url;
}
