/*
 * Declares the payment calls the app makes. Each call takes a params object where one is needed
 * and a ResultCallback typed to its response class, and returns a Future. Three order-status
 * methods share PayOrderStatusParams and RechargeOrderResponse, and getUserAmount is the only call
 * with no params. The one default method forwards to queryRechargeOrderStatus, so implementers
 * supply that method and both names behave alike.
 */
package com.talbezo.karaoke.business.pay;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.pay.impls.AliPayDiscrepancyResponse;
import com.talbezo.karaoke.business.pay.impls.AliPayDiscrepancyScanCodeParams;
import com.talbezo.karaoke.business.pay.impls.CheckPaymentStateParams;
import com.talbezo.karaoke.business.pay.impls.CheckPaymentStateRespons;
import com.talbezo.karaoke.business.pay.impls.GetShareCodeResponse;
import com.talbezo.karaoke.business.pay.impls.KaraokeWxDiscrepanyPayResponse;
import com.talbezo.karaoke.business.pay.impls.PayMenListParams;
import com.talbezo.karaoke.business.pay.impls.PayOrderStatusParams;
import com.talbezo.karaoke.business.pay.impls.RechargeOrderResponse;
import com.talbezo.karaoke.business.pay.impls.RechargeResponse;
import com.talbezo.karaoke.business.pay.impls.RequestGeneralDiscrepancyParams;
import com.talbezo.karaoke.business.pay.impls.RequestScanCodeParams;
import com.talbezo.karaoke.business.pay.impls.RequestScanCodeRespons;
import com.talbezo.karaoke.business.pay.impls.ShareCodeParams;
import com.talbezo.karaoke.business.pay.impls.UserGetAmountRespons;

import java.util.concurrent.Future;

/**
 * 支付相关
 *
 */
public interface PayApi {

	/**
	 * Fetches the recharge list for the given forum value; the reply holds RechargeModel entries
	 * and a payversion.
	 */
	public Future getPayMenList(PayMenListParams params, ResultCallback<RechargeResponse> call);
	
	/**
	 * 获取用户钻石和金币数
	 *
	 * @param call
	 */
	public Future getUserAmount(ResultCallback<UserGetAmountRespons> call);

	/**
	 * One of three order-status calls that take the same order id and type and answer with
	 * RechargeOrderResponse.
	 */
	public Future getRechargeOrderStatus(PayOrderStatusParams params, ResultCallback<RechargeOrderResponse> call);


	/**
	 * 订单信息 以及 订单状态 查询
	 */
	public Future queryRechargeOrderStatus(PayOrderStatusParams params, ResultCallback<RechargeOrderResponse> call);


	public Future checkRechargeOrderStatus(PayOrderStatusParams params, ResultCallback<RechargeOrderResponse> call);

	public Future requestScanCode(RequestScanCodeParams params, ResultCallback<RequestScanCodeRespons> call);
	public Future requestGeneralDiscrepancy(RequestGeneralDiscrepancyParams params, ResultCallback<KaraokeWxDiscrepanyPayResponse> call);
	public Future requestAliPayDiscrepancy(AliPayDiscrepancyScanCodeParams params, ResultCallback<AliPayDiscrepancyResponse> call);
    public Future checkPaymentState(CheckPaymentStateParams params, ResultCallback<CheckPaymentStateRespons> call);
    public Future getShareCode(ShareCodeParams params, ResultCallback<GetShareCodeResponse> call);

	/** Same as queryRechargeOrderStatus, under the name some callers use. */
	public default Future queryOrderStatus(PayOrderStatusParams params, ResultCallback<RechargeOrderResponse> call) {
		// Overriding only this default would make the two names return different results for the
		// same input.
		return queryRechargeOrderStatus(params, call);
	}
}
