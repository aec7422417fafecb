/*
 * Charge-list reply with an ArrayList of GetAccountChargeModel entries and an int payversion,
 * shaped like RechargeResponse.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.pay.GetAccountChargeModel;

import java.util.ArrayList;

public class GetAccountChargeListRespons extends BaseHttpRespons {
  public  ArrayList<GetAccountChargeModel> list;
    public int payversion;
}
