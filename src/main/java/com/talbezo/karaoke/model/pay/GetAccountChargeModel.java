/*
 * Holds a charge offer: coins granted, description text, image and price in cents.
 */
package com.talbezo.karaoke.model.pay;

import com.talbezo.karaoke.model.base.BaseModel;

public class GetAccountChargeModel extends BaseModel {

    public int coin;//获得的点金值
    public String reward;//描述文字
    public String image;//展示的图片地址

    public int money;//用户需要花费的钱（分为单位）

}
