/*
 * getPayMenList reply: the recharge entries as RechargeModel items and an int payversion.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.pay.RechargeModel;

import java.util.ArrayList;

public class RechargeResponse extends BaseHttpRespons {
  public ArrayList<RechargeModel> list;
    public int payversion;
}
