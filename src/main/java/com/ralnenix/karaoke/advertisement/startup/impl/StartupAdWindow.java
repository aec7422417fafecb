/*
 * Startup ad window shown at launch over the given activity. Constructing it bumps the stored
 * launch count that StartupAdLoader checks; init shows the window, arms a timeout and loads only
 * when the network check passes and images are allowed. A confirm key or ad click hands the ad's
 * jump target to the StartupAdCallback as JSON, saves the remaining countdown as pending, and
 * tracks the click; on resume the window either reappears and redispatches the ad or finishes,
 * depending on how much countdown was left.
 */
package com.ralnenix.karaoke.advertisement.startup.impl;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.ralnenix.karaoke.advertisement.base.AdView;
import com.ralnenix.karaoke.advertisement.base.ToviewListener;
import com.ralnenix.karaoke.advertisement.base.control.AdDialog;
import com.ralnenix.karaoke.advertisement.base.state.AdPreferences;
import com.ralnenix.karaoke.advertisement.startup.StartupAdCallback;
import com.ralnenix.karaoke.advertisement.startup.StartupAdView;
import com.google.gson.Gson;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.business.advertisement.impls.AdvertisementApi;
import com.talbezo.karaoke.model.advertisement.AdsEntity;

public class StartupAdWindow extends AdDialog implements StartupAdView {
    /**
     * Set when the window hands off to the host; resume clears it on its next run.
     */
    public boolean pendingShow = false;
    /**
     * Starts at construction time, so a back press within two seconds of creating the window is
     * not swallowed.
     */
    long lastBackTime = System.currentTimeMillis();
    private StartupAdCallback adCallback;
    private AdsEntity.ToviewEntity toviewEntity;

    public StartupAdWindow(@NonNull Activity context) {
        super(context);
        incrementLaunchCount(context);
    }

    private void incrementLaunchCount(@NonNull Activity context) {
        int launchCount = AdPreferences.getApkStartTimes(context.getApplicationContext());
        launchCount++;
        AdPreferences.setApkStartTimes(context.getApplicationContext(), launchCount);
    }

    @Override
    public AdView init() {
        super.init();
        // Without network or image permission nothing is shown, no timeout is armed and nothing is
        // loaded; the window is still returned.
        if (checkNetwork() && imageAllowed) {
            show();
            scheduleTimeout();
            player.load();
        }
        return this;
    }

    private void updateCountdown() {
        // Does nothing until a listener is set and the loader has reported a jump target with a
        // type.
        if (adCallback != null && toviewEntity != null) {
            // The remaining countdown is saved before onAdClicked runs, so resume can use it when
            // the host returns.
            loadPendingImage();
            adCallback.onAdClicked(new Gson().toJson(toviewEntity));
            if (player.getCurrentAd() != null && player.getCurrentAd().eventTracking != null && player.getCurrentAd().eventTracking.click != null && player.getCurrentAd().eventTracking.click.size() > 0) {
                AdvertisementApi.getInstance().trackEvent(player.getCurrentAd().eventTracking.click.get(0));
                player.getCurrentAd().clickedNum++;
            }
        }
    }

    private void loadPendingImage() {
        pendingShow = true;
        // Copies countdownView.remainingSeconds into the inherited pendingCountdown that resume
        // checks.
        pendingCountdown = countdownView.remainingSeconds;
    }

    @Override
    public void setListener(StartupAdCallback listener) {
        adCallback = listener;
    }

    @Override
    public void resume() {
        super.resume();
        if (pendingShow) {
            // Example: 5 seconds left when clicked means the window is shown again and the ad
            // redispatched; 1 or fewer means the startup ad is treated as finished with
            // onAdFinished(true).
            if (pendingCountdown > 1) {
                show();
                pendingShow = false;
                player.dispatchAd();
            } else {
                pendingShow = false;
                if (listener != null) {
                    listener.onAdFinished(true);
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Center and Enter act like clicking the ad and are consumed here.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                updateCountdown();
                return true;
            }
            // By precedence the instanceof test binds only to BACK, so BACKSLASH takes this path
            // too; after onBackPressed the key still goes on to super.dispatchKeyEvent.
            if (this instanceof StartupAdWindow && event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_BACKSLASH) {
                // first press within two seconds is swallowed, the second one exits
                if (System.currentTimeMillis() - lastBackTime > 2000) {
                    lastBackTime = System.currentTimeMillis();
                    return true;
                }
                // A press within 2000 ms of the last recorded one reaches onBackPressed; example:
                // presses at t and t+1500 ms exit, while presses at t and t+2500 ms are both
                // swallowed.
                if (listener != null) {
                    listener.onBackPressed();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initViews() {
        player = new StartupAdLoader();
    }

    @Override
    protected void setupPlayer() {
        super.setupPlayer();
        player.setActionListener(new ToviewListener() {
            @Override
            public void onToview(AdsEntity.ToviewEntity t) {
                // A missing target or empty type hides the jump button; toviewEntity then keeps
                // any earlier value.
                if (t == null || TextUtils.isEmpty(t.type)) {
                    if (toviewButton != null) {
                        toviewButton.setVisibility(View.GONE);
                    }
                } else {
                    toviewEntity = t;
                    // hideAdJumpButton only keeps the button hidden; the target is still stored,
                    // so confirm keys still jump.
                    if (toviewButton != null && !AppConfig.hideAdJumpButton) {
                        toviewButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void scheduleAutoClose() {
        // Auto close is skipped only when config marks the ad as VIP-only (showVipAd true,
        // showNormalAd false); missing data or config falls back to the base schedule.
        if (this.autoClose) {
            if (player.data != null) {
                if (player.data.config != null) {
                    if (player.data.config.isShowVipAd()) {
                        if (!player.data.config.isShowNormalAd()) {
                            // VIP-only ad: no auto close
                            return;
                        }
                    }
                    super.scheduleAutoClose();
                } else {
                    super.scheduleAutoClose();
                }
            } else {
                super.scheduleAutoClose();
            }
        } else {
            // Without autoClose the host is told the ad finished at once, and the countdown is
            // saved as pending so the next resume decides whether to show the window again.
            if (adCallback != null) {
                adCallback.onAdFinished();
                loadPendingImage();
            }
        }
    }

    @Override
    public void onAdClick() {
        // Clicks share the confirm-key path in updateCountdown.
        updateCountdown();
    }
}
