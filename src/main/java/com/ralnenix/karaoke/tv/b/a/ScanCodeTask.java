/*
 * Requests one scan code that carries both a WeChat and an Alipay QR URL for an amount, pay type
 * and module, then polls the order status until payment succeeds. start stores the returned info,
 * reports the amount and both URLs, and schedules message 0. queryOrder builds the order id from
 * the stored ids, and queryPayStatus schedules message 0 again after each unpaid or unsuccessful
 * response. Success is reported only when the alipay or weixinpay sub-result is 1. release stops
 * polling.
 */
package com.ralnenix.karaoke.tv.b.a;

import com.ralnenix.karaoke.tv.b.PayCallback;
import com.talbezo.karaoke.business.base.BusinessCallback;
import com.talbezo.karaoke.business.pay.impls.PayApiImpl;
import com.talbezo.karaoke.business.pay.impls.PayOrderStatusParams;
import com.talbezo.karaoke.business.pay.impls.RechargeOrderResponse;
import com.talbezo.karaoke.business.pay.impls.RequestScanCodeParams;
import com.talbezo.karaoke.business.pay.impls.RequestScanCodeRespons;
import com.talbezo.karaoke.di.BusinessRegistryImpl;
import com.talbezo.karaoke.model.pay.RequestScanCodeModel;

public class ScanCodeTask extends PollingTask {

    private int modelId;
    private double amount;
    /**
     * Info from the scan-code response that queryOrder reads; start stores it before it schedules
     * message 0, so it is set by the time queryOrder runs.
     */
    private RequestScanCodeModel scanCode;

    public ScanCodeTask(int modelId, double amount, int payType, int moduleId, PayCallback callback) {
        this.modelId = modelId;
        this.amount = amount;
        this.payType = payType;
        this.moduleId = moduleId;
        this.callback = callback;
    }

    /**
     * Also sent as the pay-type argument when querying order status.
     */
    private int payType;
    private int moduleId;

    @Override
    public void start() {
        BusinessRegistryImpl.getInstance().getPayBusiness().requestScanCode(new RequestScanCodeParams(modelId, amount, payType, 1, moduleId), new BusinessCallback<RequestScanCodeRespons>() {
            @Override
            public void onSuccess(RequestScanCodeRespons response) {
                // Stored before the result is checked, so it is set even on a failed response.
                scanCode = response.info;
                if (response.result == 1) {
                    // The amount is formatted as a double, so 30 becomes "30.0".
                    callback.onAmount(String.valueOf((amount)));
                    callback.onQrCodesReady(scanCode.weiXin_url, scanCode.ali_url);
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(0, timeout);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(response.getText());
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    public void queryPayStatus(String orderId) {
        PayApiImpl.getInstance().queryOrderStatus(new PayOrderStatusParams(orderId, payType), new BusinessCallback<RechargeOrderResponse>() {
            @Override
            public void onSuccess(RechargeOrderResponse response) {
                if (response.result == 1) {
                    // The overall result 1 is not enough on its own; one per-channel result must
                    // also be 1, otherwise polling repeats.
                    if ((response.alipay != null && response.alipay.result == 1) || (response.weixinpay != null && response.weixinpay.result == 1)) {
                        if (callback != null)
                            callback.onPaySuccess(response, response.getText());
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(0, timeout);
                        }
                    }
                } else {
                    // A non-1 overall result also keeps polling rather than reporting an error.
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(0, timeout);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onQueryError(msg);
            }
        });
    }

    @Override
    public void queryOrder() {
        // Both order ids are queried together, comma separated, when present
        String aliOrderId = scanCode.ali_order_id;
        String wxOrderId = scanCode.weiXin_order_id;
        // An empty Alipay id is treated as missing. For example, ali "A" with wx "W" gives "A,W";
        // an empty ali with wx "W" gives "W"; ali "A" with wx null gives "A".
        if (aliOrderId == null || aliOrderId.length() <= 0)
            aliOrderId = null;
        if (wxOrderId == null || wxOrderId.length() <= 0) {
            wxOrderId = aliOrderId;
        } else if (aliOrderId != null && aliOrderId.length() > 0) {
            wxOrderId = aliOrderId + "," + wxOrderId;
        }

        // When both ids are missing, nothing is queried and no message is scheduled again, so
        // polling ends.
        if (wxOrderId != null && wxOrderId.length() > 0) {
            queryPayStatus(wxOrderId);
        }
    }

    @Override
    public void release() {
        // Clears pending messages before dropping the handler, so the null checks stop any later
        // rescheduling.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        callback = null;
    }
}
