/*
 * Order params holding five ints and a device id, with a comment on each field except isActivity.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class RequestTclGoliveOrderParams extends TLBaseParamas {
    /**
     * 支付内容类型
     */
    int type;

    /**
     * 支付标识
     */
    int paymentId;

    int isActivity;

    /**
     * 支付方式
     */
    int payMethod;

    /**
     * 内容的支付方式
     */
    int payType;
    /**
     * 设备号
     */
    String deviceId;

    /**
     * Five int arguments in a row, so a swapped pair still compiles; keep the order type,
     * paymentId, isActivity, payMethod, payType.
     */
    public RequestTclGoliveOrderParams(int type, int paymentId, int isActivity, int payMethod, int payType, String deviceId) {
        this.type = type;
        this.paymentId = paymentId;
        this.isActivity = isActivity;
        this.payMethod = payMethod;
        this.payType = payType;
        this.deviceId = deviceId;
    }
}
