/*
 * Discrepancy payment reply with money as a float, a url and a camel-cased orderId.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class KaraokeWxDiscrepanyPayResponse extends BaseHttpRespons {
    public float money;
    public String url;
    public String orderId;
}
