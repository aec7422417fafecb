/*
 * Handles a login-status broadcast. When the boolean extra login_status is true, it asks
 * LoginManager to log in with request code 110. The loginOff preference is read but only logged.
 * TvMainActivity registers this receiver at runtime with the same action string.
 */
package com.ralnenix.karaoke.tv.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.PreferenceHelper;

public class SharpLoginReceiver extends BroadcastReceiver {

    /**
     * Action compared case-insensitively in onReceive. Broadcasts with other actions are only
     * logged.
     */
    String loginStatusAction = "com.sharp.fxc.intent.action.loginstatus";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isLoginOff = PreferenceHelper.getInstance(context)
                .getBoolean("loginOff", false);

        Logger.error("PartnerPay", "SharpLoginReceiver--------onReceive-"
                + intent.getAction());
        Logger.error("PartnerPay",
                "SharpLoginReceiver--------onReceive--------isPartnerLogin-"
                        + isLoginOff);

        if (intent.getAction().equalsIgnoreCase(loginStatusAction)) {
            Logger.error("PartnerPay",
                    "SharpLoginReceiver--------onReceive------login_status-"
                            + intent.getBooleanExtra("login_status", false));
            // A missing login_status extra counts as false, so no login is started.
            if (intent.getBooleanExtra("login_status", false)) { // true为登陆成功
                LoginManager.getInstance().loginForResult(context, null,
                        110);
            }
        }
    }

}
