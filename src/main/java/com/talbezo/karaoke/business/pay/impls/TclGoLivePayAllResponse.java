/*
 * Response holding a user id string and two TclRequestOrderResponse entries, under ali and wx.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class TclGoLivePayAllResponse extends BaseHttpRespons {

    public String lhqUserId;
    public TclRequestOrderResponse ali;
    public TclRequestOrderResponse wx;
}
