/*
 * Response with an order id, a url, a user id and a float wallet_value.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class TclGoLivePayResponse extends BaseHttpRespons {

    public String orderId;
    public String url;
    public String lhqUserId;
    public float  wallet_value;
}
