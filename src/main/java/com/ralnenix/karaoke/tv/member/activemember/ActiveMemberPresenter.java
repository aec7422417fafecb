/*
 * Validates the card number and password held by the view, reads a microphone device id through
 * the native PCM proxy, and sends all three to the member service to activate a membership. If the
 * server returns result 1, it starts a login, shows the server text, sets result code 1001 on the
 * host activity and finishes it. Result 2001 makes the view show its no-dongle notice, and a
 * request failure becomes a toast of the error message. The view must already hold the current
 * input when login is called, because the presenter reads it only at that moment.
 */
package com.ralnenix.karaoke.tv.member.activemember;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.member.MemberService;
import com.talbezo.karaoke.business.member.impls.ActivityMemberParams;
import com.talbezo.karaoke.business.member.impls.ActivityMemberRespons;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.logging.Logger;

public class ActiveMemberPresenter {

    // Closes the view whatever the result is
    private ResultCallback<BaseHttpRespons> closeCallback = new ResultCallback<BaseHttpRespons>() {
        @Override
        public void onSuccess(BaseHttpRespons respons) {
            view.close();
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            view.close();
        }
    };
    Context context;
    MemberService memberService;
    ActiveMemberCallback view;
    private Activity activity;

    /**
     * The activity must not be null, since its application context is read here; that context is
     * used for every toast and string resource lookup.
     */
    public ActiveMemberPresenter(Activity activity, ActiveMemberCallback view) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.view = view;
        memberService = ServiceLocator.getCoreModule().getMemberService();
    }

    /**
     * Null and whitespace-only count as blank. The card number is checked first, so at most one
     * toast shows: with card "  " and any password, only the card prompt appears and the method
     * returns false.
     */
    private boolean validateInput(String cardNo, String password) {
        boolean result = false;
        if (cardNo == null || cardNo.trim().equals("")) {
            ToastHelper.showAppMessage(context, context.getResources().getString(R.string.member_input_cardno));
        } else if (password == null || password.trim().equals("")) {
            ToastHelper.showAppMessage(context, context.getResources().getString(R.string.member_input_password));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Returns an empty string when the proxy fails to initialise for the current client type. The
     * id is only logged here and then passed to the server unchanged.
     */
    private String getMicId() {
        String micid = "";
        if (KaraokeDirectPcmProxy.getInstance().getProxy().init(ClientServiceLocator.clientType)) {
            micid = KaraokeDirectPcmProxy.getInstance().getProxy().getMicDeviceInfo();
        }
        Logger.debug("micId" + micid);
        Log.e("micId", "------------------micId" + micid);
        return micid;
    }

    public void login() {
        // The mic id is read before validation, so the native init runs even when the input is
        // then rejected.
        String micId = getMicId();
        String cardNo = view.getCardNo();
        String password = view.getPassword();
        if (validateInput(cardNo, password)) {
            ActivityMemberParams params = new ActivityMemberParams(micId, cardNo, password);
            memberService.activateMember(params, new ResultCallback<ActivityMemberRespons>() {
                @Override
                public void onSuccess(ActivityMemberRespons activityMemberRespons) {
                    // A null response, or any result other than 1 or 2001, gives the user no
                    // feedback.
                    if (activityMemberRespons != null) {
                        if (activityMemberRespons.result == 1) {
                            // No callback is passed, so the outcome of the login is not observed
                            // here.
                            LoginManager.getInstance().login(context, (LoginCallback) null);
                            ToastHelper.showAppMessage(context.getApplicationContext(), activityMemberRespons.text);
                            // Result code 1001 lets the activity that started this one tell that
                            // activation succeeded.
                            activity.setResult(1001);
                            activity.finish();
                        } else if (activityMemberRespons.result == 2001) {
                            view.showNoDongle();
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    ToastHelper.showAppMessage(context, errorMessage);
                }
            });
        }

    }

}
