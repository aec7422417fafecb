/*
 * Response type extending BaseHttpRespons that adds one order id string, set by the constructor.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class SkyWorthPayRespons extends BaseHttpRespons {
    public String order_id;

    public SkyWorthPayRespons(String order_id) {
        this.order_id = order_id;
    }
}
