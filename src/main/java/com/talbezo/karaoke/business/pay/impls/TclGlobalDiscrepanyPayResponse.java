/*
 * Response grouping a user id string with two TclDiscrepanyRequestOrderResponse entries, held in
 * wx and ali.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class TclGlobalDiscrepanyPayResponse extends BaseHttpRespons {
    public String                           lhq_user_id;
    public TclDiscrepanyRequestOrderResponse wx;
    public TclDiscrepanyRequestOrderResponse ali;
}
