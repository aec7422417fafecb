/*
 * Holds one shared LoginService and forwards every LoginService call to it, returning a fixed
 * default when none is set. initialize must run first: it keeps the context, creates a
 * LoginServiceImpl as the delegate, and registers a connectivity receiver. That receiver calls
 * login again when Ethernet or Wi-Fi is connected while the last login failed and no user is
 * loaded. The added methods are aliases of the forwarding ones, plus a VIP flag in preferences
 * that saveVipStatus copies from the current user and isVip reads back.
 */
package com.talbezo.karaoke.business.login.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.impls.BingdingTvRespons;
import com.talbezo.karaoke.business.login.impls.PhoneNumBindResponse;
import com.talbezo.karaoke.business.login.impls.PhoneVerificationCheckResponse;
import com.talbezo.karaoke.business.login.impls.ThirdLoginParamas;
import com.talbezo.karaoke.business.login.impls.TlLoginStatusRespons;
import com.talbezo.karaoke.business.login.impls.WxBingdOrLoginTvRespons;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.model.user.LoginModel;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.util.concurrent.Future;

/**
 * LoginService的委托代理类
 */
public class LoginServiceManager implements LoginService {

    /**
     * Set only by initialize; receiver registration, isVip and saveVipStatus use it.
     */
    private Context context;
    /**
     * Null until initialize or setDelegate runs; each forwarding method then returns its default
     * instead of failing.
     */
    private LoginService delegate;

    // 网络变化广播接收器
    private NetworkReceiver networkReceiver;

    /**
     * Created lazily by getInstance, using double-checked locking on the class.
     */
    private static LoginServiceManager instance;

    private LoginServiceManager() {

    }

    public static LoginServiceManager getInstance() {
        if (instance == null) {
            synchronized (LoginServiceManager.class) {
                if (instance == null) {
                    instance = new LoginServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Creating a new delegate drops any listeners and session state held by a previous one.
     */
    public void initialize(Context context) {
        this.context = context;
        // 默认使用LoginServiceImpl
        delegate = new LoginServiceImpl(context);
        // context must be non-null here, because registration uses it at once.
        registerNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        context.registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Replaces the target of all forwarding calls; listeners and session state of the old delegate
     * are not carried over.
     */
    public void setDelegate(LoginService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void addLoginListener(LoginStatusListener listener) {
        if (delegate != null) {
            delegate.addLoginListener(listener);
        }
    }

    @Override
    public void requestVerificationCode(String phonenum, int type, ResultCallback<BaseHttpRespons> resultListener) {
        if (delegate != null) {
            delegate.requestVerificationCode(phonenum, type, resultListener);
        }
    }

    @Override
    public void phoneLogin(String phonenum, String code, ResultCallback<BaseHttpRespons> resultListener) {
        if (delegate != null) {
            delegate.phoneLogin(phonenum, code, resultListener);
        }
    }

    @Override
    public boolean isLoggedIn() {
        return delegate != null ? delegate.isLoggedIn() : false;
    }

    @Override
    public boolean checkTvLoginStatus(String tvcode, ResultCallback<TlLoginStatusRespons> resultListener) {
        // Defaults differ by method: with no delegate this and hasPendingBinding report true,
        // while isLoggedIn, isTvBound and isBindingRequired report false.
        return delegate != null ? delegate.checkTvLoginStatus(tvcode, resultListener) : true;
    }

    @Override
    public void queryBindingStatus(ResultCallback<BaseHttpRespons> resultListener) {
        if (delegate != null) {
            delegate.queryBindingStatus(resultListener);
        }
    }

    @Override
    public void removeLoginListener(LoginStatusListener listener) {
        if (delegate != null) {
            delegate.removeLoginListener(listener);
        }
    }

    @Override
    public void checkPhoneVerification(String phonenum, ResultCallback<PhoneVerificationCheckResponse>
            resultListener) {
        if (delegate != null) {
            delegate.checkPhoneVerification(phonenum, resultListener);
        }
    }

    @Override
    public void bindPhoneNumber(String phonenum, String code, ResultCallback<PhoneNumBindResponse> resultListener) {
        if (delegate != null) {
            delegate.bindPhoneNumber(phonenum, code, resultListener);
        }
    }

    @Override
    public boolean hasPendingBinding() {
        return delegate != null ? delegate.hasPendingBinding() : true;
    }

    @Override
    public void logout(ResultCallback<BaseHttpRespons> resultListener) {
        if (delegate != null) {
            delegate.logout(resultListener);
        }
    }

    @Override
    public void bindWeChatToTv(String code, ResultCallback<WxBingdOrLoginTvRespons> resultListener) {
        if (delegate != null) {
            delegate.bindWeChatToTv(code, resultListener);
        }
    }

    @Override
    public boolean isBindingRequired() {
        return delegate != null ? delegate.isBindingRequired() : false;
    }

    @Override
    public LoginModel getLoginModel() {
        return delegate != null ? delegate.getLoginModel() : null;
    }

    /**
     * The same login answer as getLoginModel, under the name the screens use.
     */
    public LoginModel getLoginInfo() {
        return getLoginModel();
    }

    @Override
    public void clearLogin(ResultCallback<BaseHttpRespons> resultListener) {
        if (delegate != null) {
            delegate.clearLogin(resultListener);
        }
    }

    @Override
    public int getUserId() {
        return delegate != null ? delegate.getUserId() : 0;
    }

    @Override
    public boolean isTvBound() {
        return delegate != null ? delegate.isTvBound() : false;
    }

    @Override
    public void refreshLogin() {
        if (delegate != null) {
            delegate.refreshLogin();
        }
    }

    @Override
    public boolean isThirdPartyLogin() {
        return delegate != null ? delegate.isThirdPartyLogin() : false;
    }

    @Override
    public boolean isLoginFailed() {
        return delegate != null ? delegate.isLoginFailed() : false;
    }

    @Override
    public Future login(ResultCallback<BaseHttpRespons> listener) {
        // With no delegate nothing is sent and null is returned, so callers must check the Future
        // before cancelling it.
        return delegate != null ? delegate.login(listener) : null;
    }

    @Override
    public Future thirdPartyLogin(ThirdLoginParamas thirdLoginParamas, ResultCallback<BaseHttpRespons> listener) {
        return delegate != null ? delegate.thirdPartyLogin(thirdLoginParamas, listener) : null;
    }

    @Override
    public void bindTv(int tvType, ResultCallback<BingdingTvRespons> listener) {
        if (delegate != null) {
            delegate.bindTv(tvType, listener);
        }
    }

    @Override
    public void release() {
        if (delegate != null) {
            delegate.release();
        }
    }

    public boolean isVip() {
        // Reads the flag saved by saveVipStatus, false if it was never saved; it does not follow
        // user changes until saveVipStatus runs again.
        PreferenceHelper mPreferenceHelper = PreferenceHelper.getInstance(context);
        return mPreferenceHelper.getBoolean2("vip_status_key", false);
    }

    /**
     * vip状态的保存和读取使用Preferences进行存储
     */
    public void saveVipStatus() {
        LoginModel loginModel = getLoginModel();
        // With no model or no user this saves false, overwriting any earlier true.
        boolean isVip = loginModel != null && loginModel.user != null ? loginModel.user.isTvVip() : false;
        PreferenceHelper mPreferenceHelper = PreferenceHelper.getInstance(context);
        mPreferenceHelper.putBoolean("vip_status_key", isVip);
    }

    /** Same as getLoginModel: the logged-in user's model. */
    public LoginModel getUserInfo() {
        return getLoginModel();
    }

    /** Same as refreshLogin: logs in again with the stored token to refresh the user's state. */
    public void refreshUserState() {
        refreshLogin();
    }

    /** Same as isThirdPartyLogin. */
    public boolean isThirdLogin() {
        return isThirdPartyLogin();
    }

    /** Same as isTvBound. */
    public boolean isAccountBound() {
        return isTvBound();
    }

    /** A partner (TCL) account counts as logged in when the login went through the third party. */
    public boolean isTclAccountLoggedIn() {
        return isDelegateLoggedIn() && isThirdPartyLogin();
    }

    /**
     * Gives the same result as isLoggedIn, false when no delegate is set.
     */
    public boolean isDelegateLoggedIn() {
        return delegate == null ? false : delegate.isLoggedIn();
    }

    /**
     * Runs login(null): a token login if a token is stored, auto login otherwise, with no
     * callback.
     */
    public void retryAutoLogin() {
        login(null);
    }

    /**
     * 监听网络状态改变
     */
    private class NetworkReceiver extends BroadcastReceiver {

        /**
         * Runs for every connectivity broadcast. Because login resets the failed flag when it
         * starts, repeated broadcasts during one attempt do not start another.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (conn != null) {
                // Only the Ethernet and Wi-Fi states are checked; other network types cannot make
                // the retry condition true.
                NetworkInfo netEthernet = conn.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                NetworkInfo netWifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // A missing interface info counts as not connected; either connected interface allows a retry.
                if (((netEthernet != null && netEthernet.isConnected()) || (netWifi != null && netWifi.isConnected())) && !isLoggedIn() && isLoginFailed()) {
                    // Example: a login failed with code "-1", which keeps the token and schedules
                    // no retry of its own. When Wi-Fi reconnects, this call starts a token login.
                    retryAutoLogin();
                }
            }
        }
    }
}
