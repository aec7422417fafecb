/*
 * Opens pay or recharge dialogs for a payment model, and reports the resulting order response back
 * through ResultCallback.
 */
package com.ralnenix.karaoke.tv.b;

import android.content.Context;

import com.ralnenix.karaoke.impls.model.PaymentModel;
import com.talbezo.karaoke.business.pay.impls.RechargeOrderResponse;

public interface PaymentHandler {
    void showPayDialog(Context context, PaymentModel paymentModel, ResultCallback callback);
    void pay(Context context, PaymentModel paymentModel, boolean second, ResultCallback callback);
    void showRechargeDialog(Context context, PaymentModel paymentModel, ResultCallback callback);

    void release(Context context);

    /**
     * Invoked with the order response forwarded from a dialog's order listener.
     */
    interface ResultCallback {
        void onResult(RechargeOrderResponse r);
    }
}
