/*
 * Gives one shared object for the payment requests: every method hands the inherited doTask a
 * fixed ApiUrls address, the caller's params and callback, and the response class to parse into,
 * then returns the Future that doTask gives back. The methods keep no state, and the only field is
 * the lazily built instance behind getInstance. All calls pass the flags true, false in that
 * order. Only getUserAmount builds its own plain TLBaseParamas and also passes the HTTP client
 * from ApiFactory.
 */
package com.talbezo.karaoke.business.pay.impls;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.pay.PayApi;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.concurrent.Future;

public class PayApiImpl extends NetworkTaskExecutor implements PayApi {


    /**
     * Set on the first getInstance call and never reset, so every later call returns the same
     * object.
     */
    private static PayApi instance;

    /**
     * Private so that getInstance is the only way to get an object.
     */
    private PayApiImpl() {
    }

    public static PayApi getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops a thread
        // that waited on the lock from building a second one.
        if (instance == null) {
            synchronized (PayApiImpl.class) {
                if (instance == null) {
                    instance = new PayApiImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Future getUserAmount(final ResultCallback<UserGetAmountRespons> callback) {
        // Takes no params from the caller, so the request carries only what a new TLBaseParamas
        // holds.
        return doTask(callback, ApiUrls.amountUrl, new TLBaseParamas(), UserGetAmountRespons.class, true, false,
                ApiFactory.getInstance().getHttpClient());
    }
    
    @Override
    public Future requestAliPayDiscrepancy(
            AliPayDiscrepancyScanCodeParams params,
            ResultCallback<AliPayDiscrepancyResponse> callback) {
        return doTask(callback, ApiUrls.aliPayDiscrepancyScanCodeUrl, params,
                AliPayDiscrepancyResponse.class, true, false);
    }

    @Override
    public Future checkPaymentState(CheckPaymentStateParams params, ResultCallback<CheckPaymentStateRespons> callback) {
        return doTask(callback, ApiUrls.needPayUrl, params, CheckPaymentStateRespons.class, true, false);
    }

    @Override
    public Future getPayMenList(PayMenListParams params, ResultCallback<RechargeResponse> callback) {
        return doTask(callback, ApiUrls.paymentListNewUrl, params, RechargeResponse.class, true, false);
    }

    @Override
    public Future getRechargeOrderStatus(PayOrderStatusParams params, ResultCallback<RechargeOrderResponse> callback) {
        // Same params and response type as checkRechargeOrderStatus and queryRechargeOrderStatus;
        // the three differ only in which URL constant they use.
        return doTask(callback, ApiUrls.aliPayStatesScanCodeUrl, params, RechargeOrderResponse.class, true, false);
    }

    @Override
    public Future requestGeneralDiscrepancy(RequestGeneralDiscrepancyParams params, ResultCallback<KaraokeWxDiscrepanyPayResponse> callback) {
        return doTask(callback, ApiUrls.createWeixinQrPayDiamondUrl, params, KaraokeWxDiscrepanyPayResponse.class, true, false);
    }

    @Override
    public Future requestScanCode(RequestScanCodeParams params, ResultCallback<RequestScanCodeRespons> callback) {
        return doTask(callback, ApiUrls.requestScanCodeUrl, params, RequestScanCodeRespons.class, true, false);
    }

    @Override
    public Future getShareCode(ShareCodeParams params, ResultCallback<GetShareCodeResponse> callback) {
        return doTask(callback, ApiUrls.snsQrcodeUrl, params, GetShareCodeResponse.class, true, false);
    }

    @Override
    public Future checkRechargeOrderStatus(PayOrderStatusParams params, ResultCallback<RechargeOrderResponse> callback) {
        return doTask(callback, ApiUrls.weixinPayStatesScanCodeUrl, params, RechargeOrderResponse.class, true, false);
    }


    @Override
    public Future queryRechargeOrderStatus(PayOrderStatusParams params, ResultCallback<RechargeOrderResponse> callback) {
        return doTask(callback, ApiUrls.requestStatusCodeUrl, params, RechargeOrderResponse.class, true, false);
    }
}
