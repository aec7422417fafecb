/*
 * Content payment reply: a boolean result, a price difference kept as a string, the user's diamond
 * count and a long error code.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class ContentPaymentRespons extends BaseHttpRespons {
    // data数据包的内容保留在其中
    public boolean data;
    public String priceDifference;
    //用户的钻石数量
    public int diamondNumber;
    //错误码
    public long errCode;
}
