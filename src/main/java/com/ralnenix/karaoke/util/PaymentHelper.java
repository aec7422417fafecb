package com.ralnenix.karaoke.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.member.MemberActivity;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.pay.impls.CheckPaymentStateParams;
import com.talbezo.karaoke.business.pay.impls.CheckPaymentStateRespons;
import com.talbezo.karaoke.business.pay.impls.PayApiImpl;
import com.talbezo.karaoke.ui.style.ToastHelper;

/**
 * Asks the server whether the user may play a piece of content (needPay). Content that needs no
 * payment reports onPaySuccess; content the user has not paid for opens the payment page (when a
 * page is given) and reports onPayCancelled; a failed check reports onPayFailed.
 */
public class PaymentHelper {

    /** Where the content is played from (the playType of the check). */
    public static class PlaySource {
        public static final String ONLINE_SOURCE = "ONLINE";
        public static final String DOWNLOAD_SOURCE = "DOWNLOAD";
        public static final String OFFLINE_SOURCE = "OFFLINE";
    }

    /** What the content is (the contentType of the check). */
    public static class MediaType {
        public static final String SONG_TYPE = "SONG";
        public static final String VIDEO_TYPE = "VIDEO";
        public static final String VIDEO_CATEGORY_TYPE = "VIDEO_CATEGORY";
    }

    public interface PaymentCallback {
        void onPaySuccess();

        void onPayFailed();

        void onPayCancelled();
    }

    private final Context context;
    private final int contentId;
    private final String playSource;
    private final String mediaType;
    /** LoginActivity page that takes the payment; 0 or less opens none. */
    private final int payPage;
    private final int requestCode;
    private PaymentCallback callback;
    private boolean finishOnSuccess = true;
    private boolean showTip = true;

    public PaymentHelper(Context context, int contentId, String playSource, String mediaType, int payPage, int requestCode) {
        this.context = context;
        this.contentId = contentId;
        this.playSource = playSource;
        this.mediaType = mediaType;
        this.payPage = payPage;
        this.requestCode = requestCode;
    }

    /** The answer arrives on the main thread, so the callback may be set after this call. */
    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }

    /** Whether the payment page closes itself once the payment succeeds. */
    public void setFinishOnSuccess(boolean finishOnSuccess) {
        this.finishOnSuccess = finishOnSuccess;
    }

    /** Whether the server's message is shown when payment is needed. */
    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public void check() {
        checkPaymentState();
    }

    public void checkPaymentState() {
        int userId = LoginServiceManager.getInstance().getUserId();
        PayApiImpl.getInstance().checkPaymentState(new CheckPaymentStateParams(userId, contentId, playSource, mediaType),
                new ResultCallback<CheckPaymentStateRespons>() {
                    @Override
                    public void onSuccess(CheckPaymentStateRespons respons) {
                        if (!respons.data) {
                            if (callback != null) {
                                callback.onPaySuccess();
                            }
                            return;
                        }
                        // Payment is needed and not made.
                        if (showTip && !TextUtils.isEmpty(respons.text)) {
                            ToastHelper.showAppMessage(context, respons.text);
                        }
                        if (payPage > 0 && context instanceof Activity) {
                            if (LoginServiceManager.getInstance().isLoggedIn()) {
                                // Signed in: the purchase screen the sign-in screen opens for a user without membership.
                                context.startActivity(new Intent(context, MemberActivity.class));
                            } else {
                                LoginActivity.launchWithShareCode(context, finishOnSuccess, payPage, requestCode);
                            }
                        }
                        if (callback != null) {
                            callback.onPayCancelled();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (callback != null) {
                            callback.onPayFailed();
                        }
                    }
                });
    }
}
