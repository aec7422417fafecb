/*
 * Receives payment progress from a polling task: the amount, both QR code URLs, errors, and final
 * payment success.
 */
package com.ralnenix.karaoke.tv.b;

import com.talbezo.karaoke.business.pay.impls.RechargeOrderResponse;

public interface PayCallback {
    void onAmount(String amount);
    void onQrCodesReady(String wx, String ali);
    void onError(String errorMsg);
    void onQueryError(String errorMsg);
    void onPaySuccess(RechargeOrderResponse orderResponse, String message);
}
