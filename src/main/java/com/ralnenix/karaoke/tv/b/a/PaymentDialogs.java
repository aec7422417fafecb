/*
 * Builds a RechargeDialog2 for each request and connects its order listener to the caller's
 * ResultCallback. It also attaches a polling task that drives the dialog, with the dialog itself
 * passed to the task as the PayCallback. showPayDialog uses a DiscrepancyTask for the model's
 * diamond count. pay and showRechargeDialog use a ScanCodeTask with pay type 2 or 1. Activity
 * models skip the dialog and show a member QR image instead.
 */
package com.ralnenix.karaoke.tv.b.a;

import android.content.Context;

import com.ralnenix.karaoke.impls.model.PaymentModel;
import com.ralnenix.karaoke.tv.b.PaymentHandler;
import com.ralnenix.karaoke.tv.member.ui.MemberQrCodeDialog;
import com.ralnenix.karaoke.tv.ui.widget.RechargeDialog2;
import com.talbezo.karaoke.business.pay.impls.RechargeOrderResponse;

public class PaymentDialogs implements PaymentHandler {

    @Override
    public void showPayDialog(final Context context, PaymentModel model, final ResultCallback callback) {
        RechargeDialog2 rechargeDialog = new RechargeDialog2(context);
        rechargeDialog.setPaying(true);

        rechargeDialog.setOrderListener(new RechargeDialog2.OrderListener() {

            @Override
            public void onOrder(RechargeOrderResponse response) {
                if (callback != null)
                    callback.onResult(response);
            }
        });

        // Because the dialog is the task's PayCallback, amount, QR codes, errors and success all
        // go straight to it.
        rechargeDialog.setPayStateListener(new DiscrepancyTask(model.getDiamond(), rechargeDialog));
        rechargeDialog.show();
    }

    @Override
    public void pay(final Context context, PaymentModel paymentModel, boolean isPayNow, final ResultCallback callback) {
        // is_activity 1 takes precedence over isPayNow; for a non-activity model with isPayNow
        // true, nothing is shown.
        if (paymentModel.getIs_activity() == 1) {
            showQrCode(context, paymentModel);
        } else if (!isPayNow) {
            RechargeDialog2 rechargeDialog = new RechargeDialog2(context);
            rechargeDialog.setOrderListener(new RechargeDialog2.OrderListener() {
                @Override
                public void onOrder(RechargeOrderResponse r) {
                    if (callback != null) {
                        callback.onResult(r);
                    }
                }
            });
            // The account value serves as the scan-code amount; pay type 2 here, versus 1 in
            // showRechargeDialog.
            rechargeDialog.setPayStateListener(new ScanCodeTask(paymentModel.getId(), Integer.valueOf(paymentModel.getAccount()), 2, paymentModel.getModulesId(), rechargeDialog));
            rechargeDialog.show();
        }
    }

    public void showQrCode(Context context, PaymentModel paymentModel) {
        String url = paymentModel.getQrcodeImage();
        // No dialog appears when the model has no QR image URL; the account is passed to the
        // dialog as a string.
        if (url != null) {
            new MemberQrCodeDialog(context, url, paymentModel.getAccount() + "").show();
        }
    }

    @Override
    public void showRechargeDialog(Context context, PaymentModel model, final ResultCallback callback) {
        RechargeDialog2 rechargeDialog = new RechargeDialog2(context);
        rechargeDialog.setOrderListener(new RechargeDialog2.OrderListener() {
            @Override
            public void onOrder(RechargeOrderResponse r) {
                if (callback != null) {
                    callback.onResult(r);
                }
            }
        });
        rechargeDialog.setPayStateListener(new ScanCodeTask(model.getId(), Integer.valueOf(model.getAccount()), 1, model.getModulesId(), rechargeDialog));
        rechargeDialog.show();
    }

    @Override
    public void release(Context context) {

    }
}
