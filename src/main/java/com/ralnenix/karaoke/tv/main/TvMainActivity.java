/*
 * Hosts the main TV screen. It builds a MainSkyFragment home and wires in a network-loss dialog, a
 * home ad view, share-intent handling and an external-storage popup, along with voice
 * registration. startMain and startFromIntent launch it from another activity and finish the
 * caller. startFromIntent parses extras into the static pendingKey and pendingType and into
 * SharedState; createFragment or onRestart later hands these to the fragment and clears them. The
 * static flags are shared across instances, and initServices does its work only once per process.
 */
package com.ralnenix.karaoke.tv.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ralnenix.jni.TlkgServiceManager;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.advertisement.AdvertisementDispatcher;
import com.ralnenix.karaoke.advertisement.AdvertisementFactory;
import com.ralnenix.karaoke.advertisement.dialog.DialogAdView;
import com.ralnenix.karaoke.advertisement.dialog.impl.AdPosition;
import com.ralnenix.karaoke.feature.FeatureFlags;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.init.MainProcessInitTask;
import com.ralnenix.karaoke.interfaces.model.StorageInfo;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.AppConfig;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.database.DownloadCallback;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.impls.base.BaseFragmentActivity;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.login.TCLLoginManager;
import com.ralnenix.karaoke.tv.mainsky.MainSkyFragment;
import com.ralnenix.karaoke.tv.micconfig.MicServiceDownloadActivity;
import com.ralnenix.karaoke.tv.service.IMService;
import com.ralnenix.karaoke.tv.soconfig.SoDownloadActivity;
import com.ralnenix.karaoke.tv.ui.widget.ConfirmDialog;
import com.ralnenix.karaoke.tv.ui.widget.dialog.ExternalStorageDialog;
import com.ralnenix.karaoke.tv.voice.impls.VoiceManager;
import com.ralnenix.karaoke.umeng.UmengAgent;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.AudioFocusManager;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.config.ResourceCleaner;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.karaoke.i.sharing.ShareIntentHandler;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.util.NetworkMonitor;

import java.util.ArrayList;

public class TvMainActivity extends BaseFragmentActivity implements NetworkMonitor.NetworkListener {
    private final int requestCode = 0x44e;
    /**
     * False only between onCreate and onDestroy of an instance. Because it is static, a second
     * instance's onDestroy sets it back to true.
     */
    public static boolean destroyed = true;
    /**
     * Set on the first initServices call and never reset in this code.
     */
    public static boolean servicesInitialized = false;
    ExternalStorageDialog popupDialog;
    ConfirmDialog disconnectDialog;
    /**
     * Set only by createFragment and passed to the fragment through its arguments.
     */
    boolean isSquareHome = false;
    private ShareIntentHandler intentDispatcher;
    private DialogAdView adView;
    private DownloadCallback downloadCallback;
    /**
     * Holds the callback of the most recent onCreate. onDestroy clears the storage listener only
     * when its own callback is still this one, so destroying an older instance after a newer one
     * registered leaves the newer listener in place.
     */
    private static DownloadCallback activeDownloadCallback;

    /**
     * Handoff values from startFromIntent. The next createFragment or onRestart copies them into
     * the fragment and sets them back to null.
     */
    private static String pendingKey;
    private static String pendingType;

    /**
     * Launches via the application context and finishes the caller, so the caller does not stay
     * behind the main screen.
     */
    public static void startMain(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), TvMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityUtils.startActivity(activity, intent);
        activity.finish();
    }

    /**
     * Worked example: extras karaoke_key="valueRankingList" and songID=42 with no "key" extra.
     * These give pendingKey "valueRankingList" and first pendingType "0" from the absent
     * id_toView. The ranking rule then sets pendingType to "ugc", which SharedState.textTwo also
     * receives.
     */
    public static void startFromIntent(Activity activity, Intent intent) {
        Logger.error("trace--TvMainActivity--", "toActivity 2");

        SharedState.numberOne = intent.getIntExtra("songID", 0);
        pendingKey = intent.getStringExtra("karaoke_key");
        // karaoke_key takes priority, and key_toView is used only when karaoke_key is absent.
        if (pendingKey == null) {
            pendingKey = intent.getStringExtra("key_toView");
        }
        pendingType = intent.getStringExtra("key");
        SharedState.numberTwo = intent.getIntExtra("id_toView", 0);
        SharedState.textOne = intent.getStringExtra("name_toView");

        // Without a "key" extra, the type becomes id_toView as text. When that extra is also
        // absent the default gives "0".
        if (pendingType == null) {
            int typeId = intent.getIntExtra("id_toView", 0);
            pendingType = String.valueOf(typeId);
        }
        // For these four keys the type is the key itself, whatever came from "key" or id_toView.
        if (pendingKey != null &&
                (pendingKey.equals("valueNewSongsFirst") ||
                        pendingKey.equals("valueHDSongs") ||
                        pendingKey.equals("valueSongsSearch") ||
                        pendingKey.equals("valueSongsSinged"))) {
            pendingType = pendingKey;
        }
        // This check runs after the four-key rule, so for the ranking list with a non-zero songID
        // it overrides any earlier type.
        if (pendingKey != null && pendingKey.equals("valueRankingList") && SharedState.numberOne != 0) {
            pendingType = "ugc";
        }
        SharedState.textTwo = pendingType;


        // Only home_type, show_tip and the data URI are forwarded. The other extras have already
        // been moved into static state above.
        Intent intentNew = new Intent(activity.getApplicationContext(), TvMainActivity.class);
        intentNew.putExtra("home_type", intent.getStringExtra("home_type"));//主页类型 square
        intentNew.putExtra("show_tip", intent.getIntExtra("show_tip", 0));
        intentNew.setData(intent.getData());
        ActivityUtils.startActivity(activity, intentNew);
        activity.finish();
    }

    /**
     * Runs login, config fetches, MainProcessInitTask, the optional user-center and mic-service
     * binds, and the IMService start, in that order. It does this at most once per process.
     */
    public static void initServices(Context context) {
        if (!servicesInitialized) {
            // Set before any of the work, so any later call skips it, including calls from
            // MainActivity and onCreate.
            servicesInitialized = true;
            // 登陆
            LoginManager.getInstance().login(context, (LoginCallback) null);
            SystemOffConfig.getInstance().fetch();
            TvConfigManager.getInstance().loadTvConfig(context);

            new MainProcessInitTask().run(context);

            // 绑定用户中心服务
            if (DeviceModelChecker.getInstance().needsUserCenter()) {
                TCLLoginManager.getInstance().bindUserCenterService(context);
            }
            Logger.error("trace--TvMainActivity--", "-init--------bind--micservice----");
            if (FeatureFlags.bindMicService)
                TlkgServiceManager.getInstance().bind(context);
            context.startService(new Intent(context, IMService.class));


        }
    }

    @Override
    public BaseFragment createFragment() {
        Logger.error("trace--TvMainActivity--", "createFragment");
        // isSquareHome becomes true only for scheme "karaoke_home" or "haier_kalaok" together with
        // home_type "square". For example, "haier_kalaok" with home_type "square" gives true,
        // while home_type "normal" keeps false.
        if (this.getIntent().getData() != null) {
            String platform = this.getIntent().getData().getScheme();
            if ("karaoke_home".equals(platform) || "haier_kalaok".equals(platform)) {
                String type = this.getIntent().getStringExtra("home_type");
                if (type != null && type.equals("square")) {
                    isSquareHome = true;
                }
            }
        }
        currentFragment = new MainSkyFragment();
        // Consumes the handoff values. They are null when no startFromIntent ran since the last
        // consume.
        currentFragment.titleText = pendingKey;
        currentFragment.hintText = pendingType;
        pendingKey = null;
        pendingType = null;

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSquareHome", isSquareHome);
        // show_tip is passed on as "showTap" and defaults to 0 when absent.
        bundle.putInt("showTap", this.getIntent().getIntExtra("show_tip", 0));
        currentFragment.setArguments(bundle);
        return currentFragment;
    }

    /**
     * On disconnect, the dialog is created the first time and reshown later if hidden. On
     * reconnect, it is dismissed if showing.
     */
    @Override
    public void onStateChanged(boolean isConnected, boolean wifiChanged) {
        if (!isConnected) {
            if (disconnectDialog == null) {
                disconnectDialog = DialogHelper.showActivityTextDialog(this, getString(R.string.net_disconnect), getString(R.string.try_connect), getString(R.string.cancel_connect), new OwnerCallback() {
                    @Override
                    public void bindOwner(ViewNode owner) {
                        // This callback reshows the dialog while the network is still down; the
                        // other callback does nothing.
                        if (!NetworkMonitor.getInstance(getBaseContext()).isConnected()) {
                            disconnectDialog.show();
                        }
                    }
                }, new OwnerCallback() {
                    @Override
                    public void bindOwner(ViewNode owner) {

                    }
                });
            } else if (!disconnectDialog.isShowing()) {
                disconnectDialog.show();
            }

        } else {
            if (disconnectDialog != null && disconnectDialog.isShowing()) {
                disconnectDialog.dismiss();

            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.error("trace--TvMainActivity--", "onConfigurationChanged");
    }

    /**
     * Created only on devices that support the login-status broadcast. It stays null otherwise,
     * and onDestroy unregisters it only when non-null.
     */
    private SharpLoginReceiver sharpLoginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error("trace--TvMainActivity--", "-onCreate--------------");

        AudioFocusManager.getInstance(this).requestAudioFocus();
        destroyed = false;
        UmengAgent.initSession(this);

        // When download is enabled, storage updates open a new dialog if none is showing, or
        // update the list of the dialog already shown.
        if (AppConfig.needDownload) {
            downloadCallback = new DownloadCallback() {


                @Override
                public void onMessage(String msg) {

                }

                @Override
                public void onSongsUpdated(ArrayList<StorageInfo> result) {
                    if (popupDialog == null || !popupDialog.isShowing()) {
                        // Built with the application context, not this activity.
                        popupDialog = new ExternalStorageDialog(KaraokeApplication.getAppContext(), result);
                        popupDialog.show();
                    } else {
                        popupDialog.setList(result);
                    }
                }
            };
            activeDownloadCallback = downloadCallback;
            ExternalStorageManager.getInstance().setStatusListener(downloadCallback);
        }

        NetworkMonitor.getInstance(this).addListener(this);
        boolean isVip = false;
        // isVip stays false when there is no login model or no user, so the non-VIP ad is
        // requested.
        if (LoginServiceManager.getInstance().getLoginModel() != null && LoginServiceManager.getInstance().getLoginModel().user != null) {
            isVip = LoginServiceManager.getInstance().getLoginModel().user.isTvVip();
        }
        adView = AdvertisementFactory.create(this, AdPosition.HOME.getCode(), isVip);
        adView.setListener(AdvertisementDispatcher.getInstance());

        intentDispatcher = new ShareIntentHandler();
        // The launching intent is handled here. onNewIntent passes later intents to the same
        // handler.
        intentDispatcher.handleIntent(getIntent(), this);

        if (DeviceModelChecker.getInstance().supportsLoginStatusBroadcast()) {
            sharpLoginReceiver = new SharpLoginReceiver();
            IntentFilter intentFilter = new IntentFilter("com.sharp.fxc.intent.action.loginstatus");
            this.registerReceiver(sharpLoginReceiver, intentFilter);
        }

        // When services were already set up by an earlier call, initServices skips its own bind,
        // so the user-center service is bound here again. On the very first run, initServices does
        // the bind itself.
        if (servicesInitialized && DeviceModelChecker.getInstance().needsUserCenter()) {
            TCLLoginManager.getInstance().bindUserCenterService(getApplication());
        }
        TvMainActivity.initServices(getApplication());

        // Both checks are posted 1500 ms after onCreate rather than run during it.
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {

                SoDownloadActivity.startIfNeeded(TvMainActivity.this);
            }
        }, 1500L);

        if (DeviceModelChecker.getInstance().supportsLoginStatusBroadcast() || DeviceModelChecker.getInstance().needsMicService()) {
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {

                    MicServiceDownloadActivity.startIfNeeded(TvMainActivity.this);
                }
            }, 1500L);
        }
        if (DeviceModelChecker.getInstance().isCustomizedModel()) {
        }

    }

    @Override
    protected void onDestroy() {

        // Each step undoes something from onCreate: audio focus, network listener, receiver,
        // storage listener and the user-center bind.
        super.onDestroy();
        AudioFocusManager.getInstance(this).abandonAudioFocus();
        destroyed = true;
        NetworkMonitor.getInstance(this).removeListener(this);
        ResourceCleaner.getInstance().clear();

        if (sharpLoginReceiver != null) {
            unregisterReceiver(sharpLoginReceiver);
        }

        // Clears the storage listener only when this instance's callback is still the active one;
        // see activeDownloadCallback.
        if (downloadCallback != null && downloadCallback == activeDownloadCallback) {
            ExternalStorageManager.getInstance().setStatusListener(null);
            activeDownloadCallback = null;
        }

        if (DeviceModelChecker.getInstance().needsUserCenter()) {
            TCLLoginManager.getInstance().unbindUserCenterService(getApplicationContext());

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.error("trace--TvMainActivity--", "onNewIntent");
        // intentDispatcher is created in onCreate, which always runs before onNewIntent.
        intentDispatcher.handleIntent(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.error("trace--TvMainActivity--", "onPause");
        UmengAgent.onPageEnd(this.getClass().getSimpleName());
        UmengAgent.onPause(this);
        // The ad and voice registration are paired with onResume: dismissed and unregistered here,
        // resumed and registered there.
        adView.dismissAd();
        VoiceManager.getInstance().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.error("trace--TvMainActivity--", "onRestart");
        // Gives the current fragment any handoff values set since the last consume, then clears
        // them. The fragment receives null when none were set.
        currentFragment.titleText = pendingKey;
        currentFragment.hintText = pendingType;
        pendingKey = null;
        pendingType = null;
    }

    @Override
    protected void onResume() {

        super.onResume();
        Logger.error("trace--TvMainActivity--", "onResume");
        // The debug flag is reset to false on every resume.
        ConfigFlags.debugEnabled = false;

        UmengAgent.onPageStart(this.getClass().getSimpleName());
        UmengAgent.onResume(this);

        adView.resume();
        VoiceManager.getInstance().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.error("trace--TvMainActivity--", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.error("trace--TvMainActivity--", "onStop");
    }

}
