/*
 * Shows a startup splash, then either plays a startup advertisement or, for launches from certain
 * device groups, skips the ad and routes straight to a requested screen. onCreate picks the path:
 * Skyworth-group launches that carry key_toView bypass the views and go through
 * handleSkyworthLaunch, and every other launch builds the splash in initView. On the ad path, the
 * ad callbacks, the delayed showMainRunnable and the back key each end in routeDeepLink,
 * navigation from the ad, or finish. The shared ignoreAdFinish flag stops a later ad-completion
 * callback from routing a second time. onResume re-checks the launch intent on every resume, so
 * launcher jumps wait for login there, while the ad path refreshes and resumes the ad.
 */
package com.ralnenix.karaoke.tv.init;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.advertisement.AdvertisementFactory;
import com.ralnenix.karaoke.advertisement.base.AdListener;
import com.ralnenix.karaoke.advertisement.startup.StartupAdCallback;
import com.ralnenix.karaoke.advertisement.startup.StartupAdView;
import com.ralnenix.karaoke.base.KaraokeActivity;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.service.MediaServiceProxy;
import com.ralnenix.karaoke.tv.IntentRouter;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.main.ToViewRouter;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.mainsky.MainSkyRouter;
import com.ralnenix.karaoke.tv.search.DeepLinkRouter;
import com.ralnenix.karaoke.tv.ui.widget.TLCodeView;
import com.ralnenix.karaoke.tv.voice.impls.VoiceBroadcastHelper;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.config.AnalyticsInitializer;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.util.NetworkMonitor;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;

public class InitActivity extends KaraokeActivity {

    private KaraokeImageView backgroundImage;
    private TLCodeView tlCodeView;
    private long startTime;
    private StartupAdView startupAdView;
    //广告结束或点击已处理跳转时置为true，忽略下一次广告完成回调
    private boolean ignoreAdFinish = false;
    private RelativeLayout tlCodeContainer;
    private LoginStatusListener launcherLoginListener;
    /**
     * Posted on backgroundImage when no ad is shown and removed again in exitInit, so a pending
     * route does not fire after the back key or the ad has finished the activity.
     */
    private Runnable showMainRunnable = new Runnable() {
        @Override
        public void run() {
            routeDeepLink();
        }
    };
    /**
     * Set when the instance is created and updated only by onKeyDown; it drives the double-press
     * rule for the back key.
     */
    long lastKeyTime = System.currentTimeMillis();

    /**
     * Both hooks are left empty; the layout is built by initView, which onCreate calls only on the
     * non-Skyworth path.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected void bindViews() {
    }

    /**
     * Inflates the splash and starts app services before any routing decision, then sets up the ad
     * only when no launcher jump is pending. On TV clients the code view shows the URL from
     * TvConfigManager's setting when one exists, otherwise the download URL from the TV config;
     * other clients hide the code container.
     */
    private void initView() {
        setContentView(R.layout.init_activity);
        tlCodeContainer = (RelativeLayout) findViewById(R.id.tl_code_view);
        TvMainActivity.initServices(getApplicationContext());
        backgroundImage = (KaraokeImageView) findViewById(R.id.backgroundImage);
        if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.tv) {
            backgroundImage.setImageResource(R.drawable.init_tv);
            tlCodeContainer.setVisibility(View.VISIBLE);
            tlCodeView = (TLCodeView) findViewById(R.id.tlcode_id);
            if (TvConfigManager.getInstance().getFromSetting() != null) {
                tlCodeView.setText(TvConfigManager.getInstance().getFromSetting().url);
            } else {
                tlCodeView.setText(ClientServiceLocator.getTvConfig().getDownloadInfo().downurl);
            }
        } else {
            backgroundImage.setImageResource(R.drawable.init);
            tlCodeContainer.setVisibility(View.GONE);
        }

        // handleLauncherIntent may write a toviewkey extra into the intent here, so every later
        // call, including those in onResume, sees a launcher jump through its first check.
        // Launcher and Haier toviewkey launches get no ad, no network listener and no voice
        // recognition.
        if (!handleLauncherIntent() && !hasToViewKey()) {
            NetworkMonitor.getInstance(getApplicationContext()).addListener(this);
            initAd();

            // Voice recognition is started only on the ad path and only for the Sharp device
            // group.
            if (DeviceModelChecker.getInstance().isSharpGroup()) {
                VoiceBroadcastHelper.getInstance().startRecognize(this.getApplicationContext());
            }
        }
    }

    /**
     * Returns true only on Hisense-group devices, either when a toviewkey extra is already present
     * or when the intent action is one of three activity-name actions. For those actions it stores
     * the matching ToViewRouter target as toviewkey; for example, an action ending in
     * PinYinDianGeActivity gets pinyinActivityTarget. On every other device group it returns
     * false.
     */
    private boolean handleLauncherIntent() {
        Intent receivedIntent = getIntent();
        if (DeviceModelChecker.getInstance().isHisenseGroup()) {
            if (!TextUtils.isEmpty(receivedIntent.getStringExtra("toviewkey"))) {
                return true;
            }
            if (receivedIntent.getAction() != null && receivedIntent.getAction().equals("com.ralnenix.karaoke.tv" +
                    ".ProgramXmlNewActivity")) {
                receivedIntent.putExtra("toviewkey", ToViewRouter.programActivityTarget);
                return true;
            }
            if (receivedIntent.getAction() != null && receivedIntent.getAction().equals("com.ralnenix.karaoke.tv" +
                    ".PinYinDianGeActivity")) {
                receivedIntent.putExtra("toviewkey", ToViewRouter.pinyinActivityTarget);
                return true;
            }
            if (receivedIntent.getAction() != null && receivedIntent.getAction().equals("com.ralnenix.karaoke.tv" +
                    ".CategoryStarOrderActivity")) {
                receivedIntent.putExtra("toviewkey", ToViewRouter.categoryActivityTarget);
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the device is in the Haier group and the intent carries a non-empty
     * toviewkey; unlike the Hisense check, no action mapping is done.
     */
    private boolean hasToViewKey() {
        Intent receivedIntent = getIntent();
        if (DeviceModelChecker.getInstance().isHaierGroup()) {
            if (!TextUtils.isEmpty(receivedIntent.getStringExtra("toviewkey"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Performs the jump detected by handleLauncherIntent or hasToViewKey. Hisense hands the whole
     * intent to ToViewRouter. Haier with a toviewkey opens the singer song list when an id extra
     * exists and otherwise falls back to routeDeepLink. Other device groups do nothing.
     */
    private void jumpByIntent() {
        Intent intent = getIntent();
        Logger.debug("devtrace", "launcherjump1");
        getIntent().getBooleanExtra("useSkyworth", false);
        Logger.debug("devtrace", "launcherjump2");
        if (DeviceModelChecker.getInstance().isHisenseGroup()) {
            Logger.debug("devtrace", "launcherjump6");
            ToViewRouter.handleToView(this, intent);
        } else if (DeviceModelChecker.getInstance().isHaierGroup()) {
            if (!TextUtils.isEmpty(intent.getStringExtra("toviewkey"))) {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
                    // The id extra is trimmed and parsed as a decimal integer, so " 42 " opens
                    // singer 42; a non-numeric id makes Integer.valueOf throw
                    // NumberFormatException.
                    Navigator.openSongListWithSinger(this, Integer.valueOf(getIntent().getStringExtra("id").trim()), Integer.valueOf(2),
                            false);
                } else {
                    routeDeepLink();
                }
            }
        }
    }

    /**
     * Creates the startup ad view and attaches both an AdListener and a StartupAdCallback through
     * setListener before init. Auto-close follows the VIP state at this moment and is recomputed
     * in onResume.
     */
    private void initAd() {

        startupAdView = AdvertisementFactory.create(this);
        startupAdView.setListener(new AdListener() {
            @Override
            public void onAdFinished(boolean hasAdvertisement) {
                // A back press, ad finish or ad click has already acted, so this single completion
                // is dropped and the flag is cleared for the next one.
                if (ignoreAdFinish) {
                    ignoreAdFinish = false;
                    return;
                }
                Logger.debug("devtrace", "onAdvertisementCompleted---------hasAdvertisement:" + hasAdvertisement);
                // When an ad was shown, the splash image and code view are cleared and routing
                // happens immediately.
                if (hasAdvertisement) {
                    backgroundImage.setImageDrawable(null);
                    tlCodeContainer.setVisibility(View.GONE);
                    routeDeepLink();
                } else {// 加载耗时预留3秒做广告缺省页展示
                    // Keeps the default splash visible for about 3 seconds counted from startTime.
                    // If the ad answer came 1200 ms after onCreate, the route runs 1800 ms later;
                    // if it took 3500 ms, the negative result is replaced by 10 ms.
                    long delay = 3000L - (System.currentTimeMillis() - startTime);
                    if (delay < 0) {
                        delay = 10;
                    }
                    backgroundImage.postDelayed(showMainRunnable, delay);
                }
            }

            @Override
            public void onBackPressed() {
                // The flag is set before finishing so that a completion callback arriving
                // afterwards does not route.
                ignoreAdFinish = true;
                exitInit();
            }

            @Override
            public void pauseAd() {
                if (!dialog.isShowing() && !InitActivity.this.isFinishing()) {

                }
            }

            @Override
            public void resumeAd() {
                if (dialog.isShowing() && !InitActivity.this.isFinishing()) {

                }
            }

        });
        startupAdView.setListener(new StartupAdCallback() {

            @Override
            public void onAdFinished() {
                // Marks the AdListener completion as handled, then leaves navigation to
                // Navigator.checkMemberAndOpen instead of routeDeepLink.
                ignoreAdFinish = true;
                Navigator.checkMemberAndOpen(InitActivity.this);
            }

            @Override
            public void onAdClicked(String jsonString) {
                // The launch intent is routed first, then the ad's JSON payload is dispatched
                // through MainSkyRouter; ignoreAdFinish, set in between, suppresses the later
                // completion callback.
                InitActivity.this.routeDeepLink();
                ignoreAdFinish = true;
                MainSkyRouter.dispatchEntry(InitActivity.this, new JsonAccessorImpl(jsonString));
            }
        });
        startupAdView.setAutoClose(LoginServiceManager.getInstance().isVip());
        startupAdView.init();
    }

    /**
     * Cancels the pending showMainRunnable before finishing. backgroundImage is null on the
     * Skyworth path, which never inflates the layout, hence the check.
     */
    private void exitInit() {
        if (backgroundImage != null) {
            backgroundImage.removeCallbacks(showMainRunnable);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On the Mstar9380 platform the media service is initialised here, then paused in onResume
        // and resumed in onPause.
        if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_GZGD_Mstar9380)
            MediaServiceProxy.getInstance().init(this);
        // Views are skipped only when the device is in the Skyworth group and key_toView is
        // non-empty. startTime is taken before initView, so the 3-second ad fallback also counts
        // view setup and service start time.
        if (!DeviceModelChecker.getInstance().isSkyworthGroup() || TextUtils.isEmpty(getIntent().getStringExtra("key_toView"))) {
            startTime = System.currentTimeMillis();
            initView();
        } else {
            Logger.info("launchtrace", "From skyworth ..");
            handleSkyworthLaunch();
        }
    }

    @Override
    protected void createView() {
        AnalyticsInitializer.trackActivityCreate(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the network listener and any launcher login listener that is still waiting,
        // so the login service no longer calls back into this destroyed activity.
        super.onDestroy();
        NetworkMonitor.getInstance(getApplicationContext()).removeListener(this);
        if (launcherLoginListener != null) {
            LoginServiceManager.getInstance().removeLoginListener(launcherLoginListener);
            launcherLoginListener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BACKSLASH) {
            // Back and backslash use a double-press rule: a press more than 1000 ms after
            // lastKeyTime only records the time and is consumed. For example, with the last record
            // at 0, a press at 5000 ms is consumed and sets lastKeyTime to 5000; a second press at
            // 5600 ms is 600 ms later and exits. Because lastKeyTime starts at construction, a
            // press in the first second exits at once.
            if (System.currentTimeMillis() - lastKeyTime > 1000) {
                lastKeyTime = System.currentTimeMillis();
                return true;
            }
            // After exitInit the key still falls through to super.onKeyDown.
            exitInit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad view is closed on every pause and resumed in onResume's ad branch.
        if (startupAdView != null)
            startupAdView.close();
        AnalyticsInitializer.trackPageEnd(this);
        if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_GZGD_Mstar9380)
            MediaServiceProxy.getInstance().resume(this);
    }

    /**
     * Shared route into DeepLinkRouter with the current launch intent, used by showMainRunnable,
     * the ad callbacks and the Haier jump.
     */
    public void routeDeepLink() {
        DeepLinkRouter.getInstance().handleIntent(this, getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hisense launcher jumps need a logged-in user. When logged out, a one-shot login listener
        // is registered, only if none is pending so repeated resumes do not stack listeners, and
        // auto-login is retried. The listener unregisters itself and clears the field before
        // jumping, whatever the new login state.
        if (handleLauncherIntent()) {
            Logger.debug("clcl", "launcherjumpA");
            if (LoginServiceManager.getInstance().isLoggedIn()) {
                Logger.info("karaoke", "登录跳转");
                jumpByIntent();
            } else {
                if (launcherLoginListener == null) {
                    launcherLoginListener = new LoginStatusListener() {
                        @Override
                        public void onStatusChanged() {
                            LoginServiceManager.getInstance().removeLoginListener(this);
                            launcherLoginListener = null;
                            Logger.info("karaoke", "登录后跳转");
                            jumpByIntent();
                            LoginServiceManager.getInstance().removeLoginListener(this);
                        }
                    };
                    LoginServiceManager.getInstance().addLoginListener(launcherLoginListener);
                }
                LoginServiceManager.getInstance().retryAutoLogin();
            }
        } else if (hasToViewKey()) {
            // Haier toviewkey launches jump without waiting for login.
            jumpByIntent();
        } else {
            // Re-armed on every return to the ad path; auto-close is recomputed because VIP status
            // may have changed while the activity was away.
            ignoreAdFinish = false;
            if (startupAdView != null) {
                startupAdView.setAutoClose(LoginServiceManager.getInstance().isVip());
                startupAdView.resume();
            }
            AnalyticsInitializer.trackPageStart(this);
            if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_GZGD_Mstar9380)
                MediaServiceProxy.getInstance().pause(this);
        }
    }

    private void handleSkyworthLaunch() {
        // If the separate Skyworth package is installed, a copy of this intent with all its extras
        // is sent to that package's InitActivity and this activity finishes. onCreate reaches this
        // method only when both the Skyworth group and key_toView hold, so without that package
        // the login branch is taken.
        if (LauncherActivity.isSkyworthInstalled(this)) {
            Intent skyworthIntent = new Intent(getIntent());
            skyworthIntent.setClassName("com.ralnenix.kalaok.tv.Skyworth.h01", "com.ralnenix.karaoke.tv.init" +
                    ".InitActivity");
            startActivity(skyworthIntent);
            finish();
        } else if (DeviceModelChecker.getInstance().isSkyworthGroup() || !TextUtils.isEmpty(getIntent().getStringExtra
                ("key_toView"))) {
            LoginServiceManager loginService = LoginServiceManager.getInstance();
            if (loginService.isLoggedIn()) {
                Logger.info("logintrace", "登录跳转");
                doSkyworthJump();
            } else {
                // The listener removes itself on the first status change, whatever the new state,
                // and then jumps.
                loginService.addLoginListener(new LoginStatusListener() {
                    @Override
                    public void onStatusChanged() {
                        LoginServiceManager.getInstance().removeLoginListener(this);
                        Logger.info("logintrace", "登录后跳转");
                        doSkyworthJump();
                    }
                });
                loginService.retryAutoLogin();
            }
        }
    }

    /**
     * Routes the intent through IntentRouter and finishes, so this activity does not stay beneath
     * the routed screen.
     */
    private void doSkyworthJump() {
        Logger.info("launchtrace", "initActivity doSkyworthJump()----");
        IntentRouter.routeIntent(this, getIntent());
        finish();
    }
}
