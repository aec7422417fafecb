/*
 * Discrepancy payment reply with money, url and order_id, all three kept as strings, the amount
 * included.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class AliPayDiscrepancyResponse extends BaseHttpRespons {
    public String money;
    public String url;
    public String order_id;
}
