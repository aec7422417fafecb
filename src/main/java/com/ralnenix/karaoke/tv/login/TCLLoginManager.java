/*
 * Connects the app to an external user-center service through a bound AIDL interface and turns the
 * profile it reports into a server-side third-party login. bindUserCenterService binds and starts
 * the service; onServiceConnected registers a UserCenterListener and asks for the login status one
 * second later. A logged-in status leads to a detail request, whose JSON becomes a TCLLoginModel
 * that is cached statically and passed to loginWithModel, which finally calls the stored
 * LoginCallback. Listener callbacks run on binder threads and hand their results to handler as
 * numbered messages, so the model caching and the server login started from them run on the main
 * looper. The single instance shares the service proxy, the connection and login flags and the
 * pending callbacks among all callers, and a disconnect or binder death schedules
 * checkServiceAliveTask to bind again.
 */
package com.ralnenix.karaoke.tv.login;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralsadex.usercenter.aidl.IUserCenterListener;
import com.ralsadex.usercenter.aidl.IUserCenterService;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.impls.ThirdLoginParamas;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.util.List;

public class TCLLoginManager {

    /**
     * Profile from the last userDetail message; once non-null, loginWithCallback skips the
     * user-center round trip. Being static, it outlives unbinds and is reused by retry message 6.
     */
    private static TCLLoginModel loginModel = null;
    /**
     * Set in onServiceConnected and cleared on disconnect and unbind; while it is null, login
     * requests fall back to binding.
     */
    private IUserCenterService userCenterService;
    private static TCLLoginManager instance = null;
    /**
     * Messages 4 and 5 deliver pay results here, with callbackArg passed on success; when it is
     * null, the result is dropped.
     */
    private PayResultCallback payCallback;
    private String callbackArg;
    private LoginCallback loginListener;
    private Context appContext;
    /**
     * Becomes true only after the listener has been registered; while it is true,
     * bindUserCenterService does nothing.
     */
    private boolean serviceConnected = false;
    /**
     * Follows the user-center state: set by isUserLogin and by message 1, cleared by message 3 and
     * by setLoggedIn.
     */
    private boolean loggedIn = false;
    private String userDetailInfo = null;
    /**
     * Counts retries of the server third-party login. It returns to 0 on success and after the
     * final failure.
     */
    private int loginRetryCount = 0;

    /**
     * The second null check inside the lock stops two racing threads from each building an
     * instance.
     */
    public static TCLLoginManager getInstance() {
        if (instance == null) {
            synchronized (TCLLoginManager.class) {
                if (instance == null) {
                    instance = new TCLLoginManager();
                }
            }
        }
        return instance;
    }

    private TCLLoginManager() {
    }

    /**
     * Rebind loop posted one second after a disconnect or binder death. It acts only while no
     * proxy is held and appContext is set. Each failed bindService adds 2000 ms and reposts after
     * mTryTime + 1000: the first retry comes after 3000 ms and the second after 5000 ms. The third
     * failure resets both counters and stops. The counters live in this single Runnable, so they
     * persist between runs.
     */
    Runnable checkServiceAliveTask = new Runnable() {
        private long mTryTime = 0;
        private int mTryCount = 0;

        @Override
        public void run() {
            Log.d("TCLLoginManager", "checkServiceAliveRunnable  , run()----, mTryCount ==" + mTryCount);
            try {
                if (userCenterService == null && appContext != null) {
                    if (mTryCount < 3) {
                        Intent intent = new Intent();
                        intent.setAction("com.ralsadex.usercenter.UserCenterService");
                        intent.setPackage("com.ralsadex.usercenter");
                        // Starting the service as well as binding it keeps it running apart from
                        // this binding.
                        appContext.startService(intent);
                        boolean isConnection = appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                        Log.d("TCLLoginManager", " isConnection == " + isConnection);
                        if (!isConnection) {
                            mTryTime += 2000;
                            mTryCount++;
                            Log.d("TCLLoginManager", "mTryTime == " + mTryTime + ", mTryCount == " + mTryCount);
                            if (mTryCount >= 3) {
                                mTryCount = 0;
                                mTryTime = 0;
                            } else {
                                handler.postDelayed(checkServiceAliveTask, mTryTime + 1000);
                                Log.d("TCLLoginManager", " DelayedTime == " + mTryTime + 1000);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * AIDL stub registered on each connection. Its methods run on binder threads, so the ones that
     * act post handler messages: 0 for the status, 1 for the parsed profile, 2 for a detail
     * request, 3 for a failed login, and 4 or 5 for a pay result.
     */
    public class UserCenterListener extends IUserCenterListener.Stub {

        @Override
        public void onAutoLoginSuccess(String token) throws RemoteException {
            Log.d("TCLLoginManager", "onAutoLoginSuccess  hasToken:" + !TextUtils.isEmpty(token));
            // The token is only logged. Success just triggers a detail request through message 2,
            // which then drives the model and server login.
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onAutoLoginFail() throws RemoteException {
            Log.d("TCLLoginManager", "onAutoLoginFail...");
        }

        @Override
        public void userDetail(String info) throws RemoteException {
            Log.d("TCLLoginManager", "userDetail 1000 info:" + info);
            // Keeps the raw JSON even when parsing below fails.
            userDetailInfo = info;
            try {
                // Holds the binder thread for one second before parsing; an interruption is
                // printed and parsing still goes ahead.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!TextUtils.isEmpty(info)) {
                    // Keys missing from the JSON leave those model fields unset. A null or empty
                    // info, or any exception while parsing, sends no message, so the login chain
                    // stops here.
                    TCLLoginModel model = new TCLLoginModel();
                    JsonAccessorImpl jsonAccessor = new JsonAccessorImpl(info);
                    if (jsonAccessor.has("huan_id")) {
                        model.setHuan_id(jsonAccessor.getString("huan_id"));
                    }
                    if (jsonAccessor.has("user_nickname")) {
                        model.setUser_nickname(jsonAccessor.getString("user_nickname"));
                    }
                    if (jsonAccessor.has("headurl")) {
                        model.setHeadurl(jsonAccessor.getString("headurl"));
                    }
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = model;
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onLoginSuccess() throws RemoteException {
            Log.d("TCLLoginManager", "onLoginSuccess...");
            handler.sendEmptyMessage(2);
        }

        @Override
        public void isUserLogin(boolean isLogin) throws RemoteException {
            Log.d("TCLLoginManager", "isUserLogin isLogin:" + isLogin);
            // Written here on the binder thread, before the main thread sees message 0.
            loggedIn = isLogin;
            // arg1 carries the flag, 1 for logged in and 0 otherwise; only 1 leads to a detail
            // request.
            Message msg = Message.obtain();
            msg.what = 0;
            if (isLogin) {
                msg.arg1 = 1;
            } else {
                msg.arg1 = 0;
            }

            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onLoginFail() throws RemoteException {
            Log.d("TCLLoginManager", "onLoginFail...");
            // Message 3 only clears loggedIn; the stored LoginCallback is not told about the
            // failure.
            handler.sendEmptyMessage(3);
        }

        @Override
        public void onLogoutSuccess() throws RemoteException {
            Log.d("TCLLoginManager", "onLogoutSuccess...");
        }

        @Override
        public void onLogoutFail() throws RemoteException {
            Log.d("TCLLoginManager", "onLogoutFail...");
        }

        @Override
        public void onPaySuccess() throws RemoteException {
            Log.d("TCLLoginManager", "onPaySuccess...");
            // A pay success maps to message 4 and a failure to message 5, both of which reach
            // payCallback on the main thread.
            if (handler != null) {
                handler.sendEmptyMessage(4);
            }
        }

        @Override
        public void onPayFail(String reason) throws RemoteException {
            Log.d("TCLLoginManager", "onPayFail  reason:" + reason);
            if (handler != null) {
                handler.sendEmptyMessage(5);
            }
        }

        @Override
        public void onPayQRCodeSuccess(String result) throws RemoteException {
            Log.d("TCLLoginManager", "onPayQRCodeSuccess  result:" + result);
        }

        @Override
        public void onPayQRCodeFail(String reason) throws RemoteException {
            Log.d("TCLLoginManager", "onPayQRCodeFail  reason:" + reason);
        }

        @Override
        public void onGetAddressSuccess(String list) throws RemoteException {
            Log.d("TCLLoginManager", "onGetAddressSuccess...list:" + list);
        }

        @Override
        public void onGetAddressFail(String reason) throws RemoteException {
            Log.d("TCLLoginManager", "onGetAddressFail...reason:" + reason);
        }

        @Override
        public void onEditAddressFinish() throws RemoteException {
            Log.d("TCLLoginManager", "onEditAddressFinish...");
        }

    }


    /**
     * Stores the callback. With a cached model, this goes straight to the server login.
     * Otherwise it only starts the status query or a bind, and the callback receives the result
     * later.
     */
    public void loginWithCallback(LoginCallback callback) {
        Log.e("TCLLoginManager", "toTCLLogin-model=" + loginModel);
        Log.e("TCLLoginManager", "toTCLLogin-mIServiceCallback=" + userCenterService);
        Log.e("TCLLoginManager", "TCLLoginManager---mIServiceCallback.asBinder().isBinderAlive()--" + (userCenterService != null && userCenterService.asBinder().isBinderAlive()));
        loginListener = callback;
        // With a cached model this calls the server login directly on the caller's thread.
        if (loginModel != null) {
            loginWithModel(loginModel);
        } else {
            try {
                if (userCenterService != null) {
                    // The reply travels through isUserLogin, message 0, getUserDetailInfo,
                    // userDetail, message 1 and loginWithModel, which then calls the stored
                    // callback.
                    userCenterService.getUserLoginStatus("112");
                } else {
                    bindUserCenterService(appContext);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e("TCLLoginManager", "RemoteException-=" + e.toString());

                // Message 110 shows a retry toast, then unbinds and binds again.
                if (handler != null) {
                    handler.sendEmptyMessage(110);
                }
            }

        }
    }

    /**
     * Precondition: loginModel must already be non-null, because its getters are called here
     * before anything checks it.
     */
    public void loginWithListener(LoginCallback listener) {
        loginListener = listener;
        Log.e("TCLLoginManager", "toLoginTL---model=" + loginModel);
        Log.e("TCLLoginManager", "toLoginTL---modelgetHeadurl=" + loginModel.getHeadurl());
        Log.e("TCLLoginManager", "toLoginTL---modelgetHuan_id=" + loginModel.getHuan_id());
        Log.e("TCLLoginManager", "toLoginTL---modelgetUser_nickname=" + loginModel.getUser_nickname());
        Log.e("TCLLoginManager", "toLoginTL---context=" + appContext);
        loginWithModel(loginModel);
    }

    /**
     * Asks the service to run its interactive login. Success comes back as onLoginSuccess, then
     * message 2 and the detail chain; failure comes as onLoginFail and message 3. Without a proxy
     * it only binds, and the delayed status query after connecting drives the chain. A
     * RemoteException is only printed, and the listener is not called.
     */
    public void loginWithUserCenter(LoginCallback listener) {
        Log.e("TCLLoginManager", "toLogoinTCLUserCenter---mIServiceCallback=" + userCenterService);
        loginListener = listener;
        if (userCenterService != null) {
            try {
                userCenterService.userLogin("112", "com.audionc.kalaok.tv", false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindUserCenterService(appContext);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; the extras are fixed
     * strings sent with the implicit action.
     */
    public void openVipPage(Context context) {
        Intent buyIntent = new Intent();
        buyIntent.setAction("com.ralsadex.vod.action.webpay.bigvip");
        buyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        buyIntent.putExtra("launchType", "external_packageBuy");
        buyIntent.putExtra("frompackage", "com.ralnenix.kalaok.tv");
        buyIntent.putExtra("combo", "29");
        context.startActivity(buyIntent);
    }

    public interface PayResultCallback {
        void onPaySuccess2(String arg);

        void onPayFail2();
    }

    /**
     * Bound to the main looper, so every message posted from binder threads, retries and delayed
     * tasks is handled on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            Log.i("TCLLoginManager", "handleMessage msg = " + msg.toString());
            switch (msg.what) {
                case 0:
                    // A logged-out status, or a missing proxy, does nothing further, and the
                    // stored callback keeps waiting.
                    if (msg.arg1 == 1) {
                        if (userCenterService != null) {
                            try {
                                userCenterService.getUserDetailInfo("112");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;
                case 1:
                    // msg.obj is always the TCLLoginModel built in userDetail.
                    loginModel = (TCLLoginModel) msg.obj;
                    if (loginModel != null) {
                        loggedIn = true;
                        Log.d("TCLLoginManager", "---toTCLLogin-----LOGININFO---" + loginModel.toString());
                        // The nickname is saved under "tclname" in device settings before the
                        // server login starts.
                        ServiceLocator.getDeviceModule().getSettings().putString("tclname", loginModel.getUser_nickname());
                        loginWithModel(loginModel);
                    }
                    break;
                case 2:
                    if (userCenterService != null) {
                        try {
                            userCenterService.getUserDetailInfo("112");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    loggedIn = false;
                    break;
                case 4:

                    if (payCallback != null) {
                        payCallback.onPaySuccess2(callbackArg);
                    }

                    break;
                case 5:

                    if (payCallback != null) {
                        payCallback.onPayFail2();
                    }

                    break;
                case 6:
                    // Retry queued by loginWithModel's failure path; it reads the static model
                    // again at the time it runs.
                    loginWithModel(loginModel);
                    break;
                case 110:
                    ToastHelper.showAppMessage(appContext, "账号登录中请重试...");
                    // Unbinding also clears every pending message, including queued retries and
                    // the rebind task, before the fresh bind.
                    unbindUserCenterService(appContext);
                    bindUserCenterService(appContext);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Exits without a request while a "logintoken" is stored, reporting success to the listener,
     * so repeated calls send no request after one success.
     */
    private void loginWithModel(TCLLoginModel model) {
        // A stored token means an earlier login succeeded. Without one, the server call below
        // runs.
        String token = PreferenceHelper.getInstance(KaraokeApplication.getAppContext2()).getString2("logintoken", null);
        /** 已经登录返回, 不用重复登录 */
        if (!TextUtils.isEmpty(token)) {
            if (loginListener != null) {
                loginListener.onSuccess();
            }
            return;
        }
        // Sends huan_id, the fixed value 18, the nickname and the head URL. The answer comes back
        // asynchronously to one of the two methods below.
        KaraokeSdk.getInstance().getBusinessManager().getLoginBusiness().thirdLogin(new ThirdLoginParamas(model.getHuan_id(), 18, model.getUser_nickname(), model.getHeadurl()), new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons baseHttpRespons) {
                Log.d("TCLLoginManager", "---toTCLLogin-----onSucCallBack---" + baseHttpRespons.getText());

                Log.d("TCLLoginManager", "---toTCLLogin-----onSucCallBack--loginListener-" + loginListener);
                // Success drops any queued retry and resets the counter, so a later failure gets
                // the full set of retries.
                handler.removeMessages(6);
                loginRetryCount = 0;
                if (loginListener != null) {
                    loginListener.onSuccess();
                }

            }

            @Override
            public void onFailure(String code, String message) {
                Log.d("TCLLoginManager", "---toTCLLogin-----onFailCallBack---" + code);
                // A failure schedules another attempt in 500 ms, at most three times; only the
                // failure of the last attempt reaches the listener.
                if (loginRetryCount < 3) {
                    // With the counter at 0, 1 and 2 a retry is queued. The fourth failure, with
                    // the counter at 3, resets it and reports, so one call makes at most four
                    // server attempts about 1.5 s apart in total.
                    loginRetryCount++;
                    handler.sendEmptyMessageDelayed(6, 500);
                } else {
                    loginRetryCount = 0;
                    if (loginListener != null) {
                        loginListener.onFailure();
                    }
                }
            }
        });
    }

    /**
     * A connection wraps the binder, links deathRecipient, registers a fresh listener and then
     * queries the status after a delay. A disconnect clears the proxy and schedules a rebind.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("TCLLoginManager", "onServiceConnected");
            userCenterService = IUserCenterService.Stub.asInterface(service);
            Log.d("TCLLoginManager", "onServiceConnected----------------mIServiceCallback-=" + userCenterService);
            try {
                //监听死亡通知
                service.linkToDeath(deathRecipient, 0);
                Log.d("TCLLoginManager", "onServiceConnected----------" + userCenterService.toString());
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            //服务端需要回调信息到IServiceCallback
            if (userCenterService != null) {
                try {
                    // serviceConnected becomes true only if addListener did not throw.
                    userCenterService.addListener(new UserCenterListener(), "112");
                    serviceConnected = true;
                    // The status query waits one second after registration; its answer arrives
                    // through isUserLogin.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                if (userCenterService != null) {
                                    userCenterService.getUserLoginStatus("112");
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                Log.e("TCLLoginManager", "onServiceConnected-=" + e.toString());
                            }
                        }
                    }, 1000); // 1000 = 1秒


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("TCLLoginManager", "onServiceDisconnected");
            serviceConnected = false;
            userCenterService = null;
            // The rebind task runs only while the proxy stays null, which is why the proxy is
            // cleared first.
            handler.postDelayed(checkServiceAliveTask, 1000);
        }
    };

    /**
     * Looks up this pid among the running processes; the last match wins, and an empty string is
     * returned when none matches.
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * True only when the process name equals the package name, which is the app's default process.
     */
    public boolean isMainProcess(Context context) {

        if (context.getApplicationContext().getPackageName().equals(getCurrentProcessName(context))) {
            return true;
        }
        return false;
    }

    /**
     * Stores the application context for later rebinds, toasts and retries. Binding happens only
     * when no connection is recorded and only in the main process; other processes do nothing.
     * serviceConnected is set only in onServiceConnected, so calls made before the connection
     * completes each bind again.
     */
    public void bindUserCenterService(Context context) {
        appContext = context.getApplicationContext();
        Intent intent = new Intent();
        intent.setAction("com.ralsadex.usercenter.UserCenterService");
        intent.setPackage("com.ralsadex.usercenter");
        Log.e("TCLLoginManager", "bindService--------isConnect=" + serviceConnected);
        if (!serviceConnected) {
            if (isMainProcess(context)) {
                boolean bindResult = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                Log.e("TCLLoginManager", "bindService--------bindResult=" + bindResult);
                context.startService(intent);
            }
        }
    }

    /**
     * A failed listener removal does not stop the unbind, the reset of the connection state or
     * the message purge.
     */
    public void unbindUserCenterService(Context context) {
        try {
            userCenterService.removeListener();
        } catch (Exception e) {
        }
        try {
            context.unbindService(serviceConnection);
        } catch (Exception e) {
        }
        serviceConnected = false;
        userCenterService = null;
        // The purge also removes the delayed status query, retry message 6 and
        // checkServiceAliveTask.
        cancelPendingMessages();
    }

    /**
     * Passing null removes every callback and message queued on handler, whatever its what value.
     */
    public void cancelPendingMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * On death it unlinks itself and schedules checkServiceAliveTask; that task binds only once
     * the proxy is null, which depends on onServiceDisconnected clearing it.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.e("TCLLoginManager", " ------DeathRecipient--- Service binderDied------------ ");
            if (userCenterService != null) {
                userCenterService.asBinder().unlinkToDeath(deathRecipient, 0);
                handler.postDelayed(checkServiceAliveTask, 1000);
            }
        }
    };

    public boolean getLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Scans the installed packages for the user-center package name, ignoring case, and stops at
     * the first match. It returns true only when that package's versionCode is at least 3212; a
     * missing package, an older version or a lookup failure gives false.
     */
    public boolean isUserCenterInstalled(Context context) {
        boolean ret = false;
        List<PackageInfo> packageInfos = context.getApplicationContext().getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageInfos.get(i).packageName.equalsIgnoreCase("com.ralsadex.usercenter")) {
                try {
                    PackageInfo thiz = context.getPackageManager().getPackageInfo(
                            "com.ralsadex.usercenter", PackageManager.GET_CONFIGURATIONS);
                    Log.e("TCLLoginManager", "versionCode=======" + thiz.versionCode);
                    if (thiz.versionCode >= 3212) {
                        ret = true;
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                break;
            }

        }

        return ret;
    }

    /**
     * Opens a detail screen in another package through an explicit component, passing the target
     * package name. It returns true when startActivity does not throw and false when it does, for
     * example when no such activity exists.
     */
    public boolean openAppDetail(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.ralsadex.appmarket2", "com.ralsadex.appmarket2.ui.appdetail.AppDetailActivity"));
        intent.putExtra("apkpkgname", packageName);
        intent.putExtra("aidlFlag", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.category.MIAN");
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the application context, which the NEW_TASK flag in openAppDetail allows; its boolean
     * result is ignored.
     */
    public void openUserCenterApp(Context context) {
        try {
            openAppDetail(context.getApplicationContext(), "com.ralsadex.usercenter");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
