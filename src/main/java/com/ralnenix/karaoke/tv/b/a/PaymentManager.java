/*
 * A process-wide singleton that forwards each PaymentHandler call to a PaymentDialogs delegate. A
 * call is skipped when the delegate is null. The instance is created lazily on the first
 * getInstance call, without synchronization.
 */
package com.ralnenix.karaoke.tv.b.a;

import android.content.Context;

import com.ralnenix.karaoke.impls.model.PaymentModel;
import com.ralnenix.karaoke.tv.b.PaymentHandler;

public class PaymentManager implements PaymentHandler {

    private static PaymentManager instance;
    /**
     * Assigned at construction and never reassigned in this class.
     */
    private PaymentHandler delegate = new PaymentDialogs();

    private PaymentManager() {

    }

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    @Override
    public void showPayDialog(Context context, PaymentModel paymentModel, ResultCallback callback) {
        if (delegate != null) {
            delegate.showPayDialog(context, paymentModel, callback);
        }
    }

    @Override
    public void pay(Context context, PaymentModel paymentModel, boolean isPayNow, ResultCallback callback) {
        if (delegate != null) {
            delegate.pay(context, paymentModel, isPayNow, callback);
        }
    }

    @Override
    public void showRechargeDialog(Context context, PaymentModel model, ResultCallback callback) {
        if (delegate != null) {
            delegate.showRechargeDialog(context, model, callback);
        }
    }

    @Override
    public void release(Context context) {
        if (delegate != null) {
            delegate.release(context);
        }
    }
}
