/*
 * Keeps the app's login session. It sends login, binding and logout requests through the
 * requester, stores the returned LoginModel, and saves the session token under the "logintoken"
 * preference so the next login can reuse it. Token, auto, third-party and phone logins all end in
 * handleLoginResult, which records the user in ClientParams and then queries the manufacturer
 * binding status. That query, and any login failure, end with listeners being notified on the main
 * thread. A failure with any code other than "-1" wipes the stored token and schedules another
 * login five seconds later, which then takes the auto login branch.
 */
package com.talbezo.karaoke.business.login.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.login.impls.BindingTvParamas;
import com.talbezo.karaoke.business.login.impls.BingdingTvRespons;
import com.talbezo.karaoke.business.login.impls.DeviceLoginParamas;
import com.talbezo.karaoke.business.login.impls.LoginRespons;
import com.talbezo.karaoke.business.login.impls.ManufacturersBindingResponse;
import com.talbezo.karaoke.business.login.impls.PhoneNumBindParams;
import com.talbezo.karaoke.business.login.impls.PhoneNumBindResponse;
import com.talbezo.karaoke.business.login.impls.PhoneVerificationCheckParamas;
import com.talbezo.karaoke.business.login.impls.PhoneVerificationCheckResponse;
import com.talbezo.karaoke.business.login.impls.PhoneVerificationParamas;
import com.talbezo.karaoke.business.login.impls.ThirdLoginParamas;
import com.talbezo.karaoke.business.login.impls.TlLogOutParamas;
import com.talbezo.karaoke.business.login.impls.TlLoginStatusParamas;
import com.talbezo.karaoke.business.login.impls.TlLoginStatusRespons;
import com.talbezo.karaoke.business.login.impls.TokenLoginParamas;
import com.talbezo.karaoke.business.login.impls.VerificationParamas;
import com.talbezo.karaoke.business.login.impls.WxBindOrLoginTvParamas;
import com.talbezo.karaoke.business.login.impls.WxBingdOrLoginTvRespons;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.di.BusinessRegistryImpl;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;
import com.talbezo.karaoke.model.user.LoginModel;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class LoginServiceImpl implements LoginService {

    /**
     * Sends the network requests; most of their Futures are kept in pendingRequest.
     */
    com.talbezo.karaoke.business.login.LoginService requester;
    public PreferenceHelper preferences;
    private ArrayList<LoginStatusListener> listeners;
    /**
     * Becomes null when a login response carries no model, which is why bindTv and bindWeChatToTv
     * fall back to restoreSession in that case.
     */
    private LoginModel loginModel = new LoginModel();
    /**
     * Last manufacturer binding status; -1 means unknown or that the query failed.
     */
    private int bindingStatus = -1;
    /**
     * Posts listener notices and the delayed relogin onto the main thread, whatever thread the
     * request callbacks run on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * Set true by handleLoginResult and false on failure or clearLogin; isLoggedIn does not read
     * it and checks the model's user id instead.
     */
    public boolean loggedIn = false;
    /**
     * True after a failed token, auto or third-party login until the next call to login resets it;
     * LoginServiceManager's network receiver reads it to decide on a retry.
     */
    private boolean loginFailed;
    private boolean thirdPartyLogin = false;
    /**
     * Future of the most recent request started here, whatever its kind; login and refreshLogin
     * cancel it before starting.
     */
    Future pendingRequest;

    public LoginServiceImpl(Context context) {
        this.context = context;
        requester = BusinessRegistryImpl.getInstance().getLoginBusiness();
        preferences = PreferenceHelper.getInstance(context);
        listeners = new ArrayList<>();
    }

    /**
     * Runs after 5000 ms on the main thread and only if no user with a non-zero id is loaded by
     * then, so a login that succeeded meanwhile is not repeated.
     */
    private void scheduleRelogin() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoggedIn()) {
                    restoreSession();
                }
            }
        }, 5000);
    }

    @Override
    public Future login(final ResultCallback<BaseHttpRespons> listener) {
        // This may cancel a binding or logout request, not only an earlier login.
        if (pendingRequest != null) {
            pendingRequest.cancel(true);
        }
        // Reset so the connectivity retry in LoginServiceManager does not fire again while this
        // attempt is running.
        loginFailed = false;

        final String token = preferences.getString2("logintoken", null);
        final String serialnum = preferences.getString2("serialnum", null);
        final String playtime = preferences.getString2("playtime", null);
        // A stored token selects token login (type 2); a null or empty token selects auto login
        // (type 1). Example: after a failure with code "500" the token is set to "", so the
        // scheduled retry takes the auto login branch.
        if (!TextUtils.isEmpty(token)) {
            pendingRequest = requester.tokenLogin(new TokenLoginParamas(token), new ResultCallback<LoginRespons>() {
                @Override
                public void onSuccess(LoginRespons tokenLoginRespons) {
                    handleLoginResult(tokenLoginRespons, 2, listener);
                }

                @Override
                public void onFailure(String errorcode, String errormessage) {
                    // State is updated and listeners are scheduled first; the caller's callback
                    // then gets the raw error code and message.
                    handleLoginFailure(errorcode, errormessage);
                    if (listener != null) {
                        listener.onFailure(errorcode, errormessage);
                    }
                }
            });
        } else {
            pendingRequest = requester.autoLogin(new TLBaseParamas(), new ResultCallback<LoginRespons>() {
                @Override
                public void onSuccess(LoginRespons autoLoginRespons) {
                    // token was captured before the request, so in this branch it is always empty
                    // and this check always passes.
                    if (TextUtils.isEmpty(token)) {
                        // The response's user is replaced by a fresh model before the result is
                        // stored.
                        autoLoginRespons.model.user = new CommunityUserCompleteModel();
                        handleLoginResult(autoLoginRespons, 1, listener);
                    }
                }

                @Override
                public void onFailure(String errorcode, String errormessage) {
                    handleLoginFailure(errorcode, errormessage);
                    if (listener != null) {
                        listener.onFailure(errorcode, errormessage);
                    }
                }
            });
        }
        // On AndroidTV a device login with the stored serial number and play time is sent as well,
        // and its callbacks do nothing. Because it overwrites pendingRequest, the returned Future
        // and any later cancel refer to this request rather than the token or auto login.
        if (ClientParams.getDeviceType().equals("AndroidTV")) {
            pendingRequest = requester.deviceLogin(new DeviceLoginParamas(serialnum, playtime), new ResultCallback<LoginRespons>() {
                @Override
                public void onSuccess(LoginRespons deviceLoginRespons) {

                }

                @Override
                public void onFailure(String errorcode, String errormessage) {

                }
            });

        }
        return pendingRequest;
    }

    @Override
    public Future thirdPartyLogin(ThirdLoginParamas thirdLoginParamas, final ResultCallback<BaseHttpRespons> listener) {
        // Does not cancel pendingRequest first; success is handled as type 3, which marks a
        // third-party session and leaves the stored token untouched.
        pendingRequest = requester.thirdLogin(thirdLoginParamas, new ResultCallback<LoginRespons>() {
            @Override
            public void onSuccess(LoginRespons loginRespons) {
                handleLoginResult(loginRespons, 3, listener);
            }

            @Override
            public void onFailure(String errorcode, String errormessage) {
                handleLoginFailure(errorcode, errormessage);
                if(listener != null) {
                    listener.onFailure(errorcode,errormessage);
                }
            }
        });
        return pendingRequest;
    }

    @Override
    public void bindTv(int tvType, final ResultCallback<BingdingTvRespons> listener) {
        // With no model the bind request is not sent; a login starts instead and listener is never
        // called.
        if (loginModel == null) {
            restoreSession();
        } else {
            pendingRequest = requester.bindTv(new BindingTvParamas(tvType), new ResultCallback<BingdingTvRespons>() {
                @Override
                public void onSuccess(BingdingTvRespons bindingTvRespons) {
                    // -1 is the bindingState that isTvBound requires.
                    loginModel.bindingState = -1;
                    // The caller hears of success only when the response carries a token, which is
                    // saved for the next token login; a success without a token reaches no
                    // callback.
                    if (!TextUtils.isEmpty(bindingTvRespons.token)) {
                        preferences.putString("logintoken", bindingTvRespons.token);
                        if (listener != null) {
                            listener.onSuccess(bindingTvRespons);
                        }
                    }
                }

                @Override
                public void onFailure(String errorcode, String errormessage) {
                    if (listener != null) {
                        listener.onFailure(errorcode, errormessage);
                    }
                }
            });
        }
    }

    @Override
    public void addLoginListener(LoginStatusListener listener) {
        // Duplicates are not filtered, so adding the same listener twice notifies it twice.
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    /**
     * Synchronized on this, like handleLoginFailure, so a success and a failure do not interleave
     * their updates to the session fields. type is 1 auto, 2 token, 3 third-party, 4 phone code.
     */
    public synchronized void handleLoginResult(LoginRespons loginRespons, int type,
                                               ResultCallback<BaseHttpRespons> listener) {
        // A null model is stored as is and nothing else happens, so listener is never called.
        loginModel = loginRespons.model;
        if (loginModel != null) {
            if (loginModel.user != null) {
                ClientParams.setUser(loginModel.user.id, loginModel.uuid, true);
            } else {
                ClientParams.setUser(0, "", false);
            }
            // auto login (1) and third-party login (3) do not persist the token
            if (!TextUtils.isEmpty(loginModel.token) && 1 != type && type != 3) {
                preferences.putString("logintoken", loginModel.token);
            }
            if (type == 3) {
                thirdPartyLogin = true;
            } else {
                thirdPartyLogin = false;
            }
            loggedIn = true;
            // The caller's listener is answered only after the binding query, which reports
            // success even when it fails.
            queryBindingStatus(listener);
        }
    }

    @Override
    public void requestVerificationCode(String phonenum, int type, ResultCallback<BaseHttpRespons> resultListener) {
        // The caller's callback is passed straight through, so the result is not looked at here.
        pendingRequest = requester.verify(new VerificationParamas(phonenum,type),resultListener);
    }

    public synchronized void handleLoginFailure(String errorcode, String errormessage) {
        loggedIn = false;
        loginFailed = true;
        // Code "-1" keeps the token and schedules nothing. Any other code, null included, sets the
        // token to "" and retries in five seconds, so the retry runs auto login.
        if (!"-1".equals(errorcode)) {
            preferences.putString("logintoken", "");
            scheduleRelogin();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyListeners();
            }
        });
    }

    @Override
    public void phoneLogin(String phonenum, String code, final ResultCallback<BaseHttpRespons> resultListener) {
        pendingRequest = requester.requestPhoneVerification(new PhoneVerificationParamas(phonenum, code),
                new ResultCallback<LoginRespons>() {
                    @Override
                    public void onSuccess(LoginRespons verifyPhoneRespons) {
                        // Type 4 saves the returned token just as a token login does.
                        handleLoginResult(verifyPhoneRespons, 4, resultListener);
                    }

                    @Override
                    public void onFailure(String errorcode, String errormessage) {
                        // A failed phone login reaches only the caller: loggedIn, loginFailed and
                        // the stored token stay unchanged, and no retry is scheduled.
                        if (resultListener != null) {
                            resultListener.onFailure(errorcode, errormessage);
                        }
                    }
                });
    }

    @Override
    public boolean isLoggedIn() {
        // Any model whose user id is 0 counts as logged out, even when loggedIn is true.
        return loginModel != null && loginModel.user != null && loginModel.user.id != 0;
    }

    @Override
    public boolean checkTvLoginStatus(String tvcode, final ResultCallback<TlLoginStatusRespons> resultListener) {
        pendingRequest = requester.getLoginStatus(new TlLoginStatusParamas(tvcode),
                new ResultCallback<TlLoginStatusRespons>() {
                    @Override
                    public void onSuccess(TlLoginStatusRespons getLoginStatusRespons) {
                        // Status 2 copies the returned token into the model even when it is empty,
                        // but saves it to preferences only when it is non-empty.
                        if (getLoginStatusRespons.status == 2) {
                            if (loginModel != null) {
                                loginModel.token = getLoginStatusRespons.token;
                            }
                            if (!TextUtils.isEmpty(getLoginStatusRespons.token)) {
                                preferences.putString("logintoken", getLoginStatusRespons.token);
                            }
                        }
                        resultListener.onSuccess(getLoginStatusRespons);
                    }

                    @Override
                    public void onFailure(String errorcode, String errormessage) {
                        resultListener.onFailure(errorcode, errormessage);
                    }
                });
        // Returns true whatever the server later answers.
        return true;
    }

    @Override
    public void queryBindingStatus(final ResultCallback<BaseHttpRespons> resultListener) {
        pendingRequest = requester.manufacturersBinding(new TLBaseParamas(), new
                ResultCallback<ManufacturersBindingResponse>() {
                    @Override
                    public void onSuccess(ManufacturersBindingResponse manufacturersBindingResponse) {
                        bindingStatus = manufacturersBindingResponse.status;
                        if (resultListener != null) {
                            resultListener.onSuccess(manufacturersBindingResponse);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyListeners();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorcode, String errormessage) {
                        // A failed query resets the status to -1 and still reports success with a
                        // fixed text, so a login caller waiting on handleLoginResult gets
                        // onSuccess.
                        bindingStatus = -1;
                        BaseHttpRespons baseHttpRespons = new BaseHttpRespons();
                        baseHttpRespons.text = "操作成功";
                        if (resultListener != null) {
                            resultListener.onSuccess(baseHttpRespons);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyListeners();
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void removeLoginListener(LoginStatusListener listener) {
        // ArrayList.remove drops only the first equal entry, so a listener added twice stays
        // registered once.
        listeners.remove(listener);
    }

    @Override
    public void checkPhoneVerification(String phonenum, ResultCallback<PhoneVerificationCheckResponse> resultListener) {
        pendingRequest = requester.checkPhoneVerification(new PhoneVerificationCheckParamas(phonenum),resultListener);
    }

    @Override
    public void bindPhoneNumber(String phonenum, String code, ResultCallback<PhoneNumBindResponse>
            resultListener) {
        pendingRequest = requester.bindPhoneNum(new PhoneNumBindParams(phonenum, code), resultListener);
    }

    @Override
    public boolean hasPendingBinding() {
        return bindingStatus != 0 && bindingStatus != -1 && (bindingStatus == 2 || bindingStatus == 3);
    }

    @Override
    public void logout(final ResultCallback<BaseHttpRespons> resultListener) {
        // getUserId sends 0 when no user is loaded.
        pendingRequest = requester.logOut(new TlLogOutParamas(getUserId()),
                new ResultCallback<BaseHttpRespons>() {
                    @Override
                    public void onSuccess(BaseHttpRespons requestRespons) {
                        if (loginModel != null) {
                            // The binding state becomes 0, so isTvBound turns false. The token is
                            // set to null before restoreSession, so that login takes the auto
                            // login branch, and the caller's callback runs after that request has
                            // been started.
                            loginModel.bindingState = 0;
                        }
                        preferences.putString("logintoken", null);
                        restoreSession();
                        if(resultListener != null) {
                            resultListener.onSuccess(requestRespons);
                        }
                    }

                    @Override
                    public void onFailure(String errorcode, String errormessage) {
                        if(resultListener != null) {
                            resultListener.onFailure(errorcode,errormessage);
                        }
                    }
                });
    }


    @Override
    public void bindWeChatToTv(String code, final ResultCallback<WxBingdOrLoginTvRespons> listener) {
        // As in bindTv, a missing model starts a login instead, and listener is never called.
        if (loginModel == null) {
            restoreSession();
        } else {
            pendingRequest = requester.wxBindOrLoginTv(new WxBindOrLoginTvParamas(code),
                    new ResultCallback<WxBingdOrLoginTvRespons>() {
                        @Override
                        public void onSuccess(WxBingdOrLoginTvRespons wxBingdOrLoginTvRespons) {
                            // Only status 2 changes state, setting binding state -1 and saving a
                            // non-empty token; every success status is still passed to the caller.
                            switch (wxBingdOrLoginTvRespons.status) {
                                case 2:
                                    loginModel.bindingState = -1;
                                    if (!TextUtils.isEmpty(wxBingdOrLoginTvRespons.token)) {
                                        loginModel.token = wxBingdOrLoginTvRespons.token;
                                        if (!TextUtils.isEmpty(loginModel.token)) {
                                            preferences.putString("logintoken", wxBingdOrLoginTvRespons
                                                    .token);
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            if (listener != null) {
                                listener.onSuccess(wxBingdOrLoginTvRespons);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errormessage) {
                            if (listener != null) {
                                listener.onFailure(errorCode, errormessage);
                            }
                        }
                    }

            );
        }
    }

    @Override
    public boolean isBindingRequired() {
        // Example: -1 and 1 give false; 0, 2 and 3 give true.
        return bindingStatus != -1 && bindingStatus != 1;
    }

    @Override
    public LoginModel getLoginModel() {
        return loginModel;
    }

    @Override
    public void clearLogin(ResultCallback<BaseHttpRespons> resultListener) {
        // Relies on a new LoginModel having a non-null user, since user.id is set right after.
        loginModel = new LoginModel();
        loginModel.token = "";
        loginModel.user.id = 0;
        preferences.putString("logintoken", "");
        loggedIn = false;
        // Unlike the other paths, listeners are notified directly on the calling thread, before
        // the server request is sent.
        notifyListeners();
        // The server's answer goes only to resultListener; local state is already cleared whatever
        // it returns.
        requester.postRequest(new TLBaseParamas(), resultListener);
    }

    @Override
    public int getUserId() {
        return loginModel != null && loginModel.user != null ? loginModel.user.id : 0;
    }

    @Override
    public boolean isTvBound() {
        // bindingState -1 is set by bindTv and by a status-2 WeChat bind; logout sets 0.
        return loginModel != null && loginModel.user != null && loginModel.user.id != 0
                && loginModel.bindingState == -1;
    }

    @Override
    public void refreshLogin() {
        // Unlike login, it does not reset loginFailed, does nothing without a stored token, and
        // sends no auto or device login.
        if (pendingRequest != null) {
            pendingRequest.cancel(true);
        }

        final String token = preferences.getString2("logintoken", null);
        if (!TextUtils.isEmpty(token)) {
            pendingRequest = requester.tokenLogin(new TokenLoginParamas(token), new ResultCallback<LoginRespons>() {
                @Override
                public void onSuccess(LoginRespons tokenLoginRespons) {
                    // There is no caller callback, so the result shows only through listeners and
                    // the getters.
                    handleLoginResult(tokenLoginRespons, 2, null);
                }

                @Override
                public void onFailure(String errorcode, String errormessage) {
                    handleLoginFailure(errorcode, errormessage);
                }
            });
        }
    }

    @Override
    public boolean isThirdPartyLogin() {
        return thirdPartyLogin;
    }

    @Override
    public boolean isLoginFailed() {
        return loginFailed;
    }

    @Override
    public void release() {

    }

    /**
     * Runs login without a callback, so its outcome shows only in state and listener notices.
     */
    public void restoreSession() {
        login(null);
    }

    public void notifyListeners() {
        if (listeners != null && listeners.size() > 0) {
            // Runs on the main thread from posted runnables, and on the caller's thread from
            // clearLogin.
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onStatusChanged();
            }
        }

    }
}
