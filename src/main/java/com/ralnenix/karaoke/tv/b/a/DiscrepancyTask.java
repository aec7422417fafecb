/*
 * Requests two payment QR codes for a diamond count at the same time: one through the Alipay
 * discrepancy request, and one through the general discrepancy request, whose URL and order id are
 * stored as the WeChat ones. Each successful response stores its URL and order id. The response
 * that completes second finds the other URL already set and delivers both codes. Each success also
 * schedules a poll on the inherited handler: message 1 for Alipay, 2 for WeChat. Each poll
 * schedules itself again after timeout until the server reports result 1, and then reports
 * onPaySuccess without an order. release clears pending messages and drops the handler and
 * callback, which stops the rescheduling that is guarded by null checks.
 */
package com.ralnenix.karaoke.tv.b.a;

import android.text.TextUtils;

import com.ralnenix.karaoke.tv.b.PayCallback;
import com.talbezo.karaoke.business.base.BusinessCallback;
import com.talbezo.karaoke.business.pay.impls.AliPayDiscrepancyResponse;
import com.talbezo.karaoke.business.pay.impls.AliPayDiscrepancyScanCodeParams;
import com.talbezo.karaoke.business.pay.impls.KaraokeWxDiscrepanyPayResponse;
import com.talbezo.karaoke.business.pay.impls.PayOrderStatusParams;
import com.talbezo.karaoke.business.pay.impls.RechargeOrderResponse;
import com.talbezo.karaoke.business.pay.impls.RequestGeneralDiscrepancyParams;
import com.talbezo.karaoke.di.BusinessRegistryImpl;

public class DiscrepancyTask extends PollingTask {

    /**
     * The order ids and QR URLs from the two requests; a non-empty URL marks that request as
     * completed.
     */
    private String aliOrderId;
    private String weiXinOrderId;
    private String aliUrl;
    private String weiXinUrl;
    /**
     * The diamond count sent in both discrepancy requests.
     */
    private int diamond;

    /**
     * The callback receives all results; the handler comes from PollingTask.
     */
    public DiscrepancyTask(int diamond, PayCallback callback) {
        this.diamond = diamond;
        this.callback = callback;
    }

    @Override
    public void start() {
        BusinessRegistryImpl.getInstance().getPayBusiness().requestAliPayDiscrepancy(new AliPayDiscrepancyScanCodeParams(diamond), new BusinessCallback<AliPayDiscrepancyResponse>() {
            @Override
            public void onSuccess(AliPayDiscrepancyResponse response) {
                // Result 1 means success; only the Alipay response reports the amount.
                if (response.result == 1) {
                    callback.onAmount(response.money);
                    aliUrl = response.url;
                    // onQrCodesReady waits until both URLs exist, so it fires only after both
                    // requests have succeeded.
                    if (!TextUtils.isEmpty(weiXinUrl)) {
                        callback.onQrCodesReady(weiXinUrl, aliUrl);
                    }
                    aliOrderId = response.order_id;
                    // Starts Alipay polling after one timeout (3000 ms); skipped once release has
                    // cleared the handler.
                    if (handler != null)
                        handler.sendEmptyMessageDelayed(1, timeout);
                } else {
                    callback.onQueryError(response.getText());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onQueryError(msg);
            }
        });

        BusinessRegistryImpl.getInstance().getPayBusiness().requestGeneralDiscrepancy(new RequestGeneralDiscrepancyParams(diamond), new BusinessCallback<KaraokeWxDiscrepanyPayResponse>() {
            @Override
            public void onSuccess(KaraokeWxDiscrepanyPayResponse response) {
                if (response.result == 1) {
                    weiXinUrl = response.url;
                    // Mirrors the Alipay branch: whichever request finishes last delivers both
                    // codes.
                    if (!TextUtils.isEmpty(aliUrl)) {
                        callback.onQrCodesReady(weiXinUrl, aliUrl);
                    }
                    weiXinOrderId = response.orderId;
                    // Starts WeChat polling with message 2 after one timeout.
                    if (handler != null)
                        handler.sendEmptyMessageDelayed(2, timeout);
                } else {
                    callback.onQueryError(response.getText());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onQueryError(msg);
            }
        });
    }

    /**
     * This task only schedules messages 1 and 2, so the handler never dispatches here.
     */
    @Override
    public void queryOrder() {

    }

    @Override
    public void release() {
        // Removes every pending poll message before dropping the handler, so no scheduled poll
        // runs afterwards.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        callback = null;
    }

    @Override
    public void pollAliPay() {
        // An empty or missing Alipay order id ends this chain, because no further message is
        // scheduled.
        if (aliOrderId != null && aliOrderId.length() > 0)
            BusinessRegistryImpl.getInstance().getPayBusiness().queryRechargeOrderStatus(new PayOrderStatusParams(aliOrderId, 1), new BusinessCallback<RechargeOrderResponse>() {
                @Override
                public void onSuccess(RechargeOrderResponse response) {
                    // Result 1 means paid; any other result polls again after timeout, so polling
                    // continues until success or release.
                    if (response.result == 1) {
                        if (callback != null)
                            callback.onPaySuccess(null, response.text);
                    } else {
                        if (handler != null)
                            handler.sendEmptyMessageDelayed(1, timeout);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    callback.onQueryError(msg);
                }
            });
    }

    @Override
    public void pollWeiXinPay() {
        // Unlike the Alipay poll, this one does not check the order id and calls
        // checkRechargeOrderStatus; an unpaid result schedules message 2 again.
        BusinessRegistryImpl.getInstance().getPayBusiness().checkRechargeOrderStatus(new PayOrderStatusParams(weiXinOrderId, 1), new BusinessCallback<RechargeOrderResponse>() {
            @Override
            public void onSuccess(RechargeOrderResponse response) {
                if (response.result == 1) {
                    if (callback != null)
                        callback.onPaySuccess(null, response.text);
                } else {
                    if (handler != null)
                        handler.sendEmptyMessageDelayed(2, timeout);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onQueryError(msg);
            }
        });
    }
}
