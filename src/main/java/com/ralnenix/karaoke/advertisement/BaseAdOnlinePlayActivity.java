/*
 * Base for playback screens that show ads around the player. initAd creates the AdPlayController.
 * With ads enabled, the marketing ad runs first and its finish triggers onAdStart; otherwise
 * onAdStart is called at once. In both cases the pause ad and the online ad are then started. Ad
 * callbacks are forwarded to overridable hooks (pausePlayback, resumePlayback, onAdFinished), and
 * lifecycle events resume, pause or query the controller. A screen-off receiver, registered in
 * onResume and unregistered in onPause, finishes the screen.
 */
package com.ralnenix.karaoke.advertisement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.advertisement.base.AdListener;
import com.ralnenix.karaoke.advertisement.play.AdDismissListener;
import com.ralnenix.karaoke.advertisement.play.AdPlayView;
import com.ralnenix.karaoke.tv.mainsky.MainSkyRouter;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.logging.Logger;

public abstract class BaseAdOnlinePlayActivity extends BaseVoiceControllerActivity {
    /**
     * Static, so all instances share it. It is set true when the online ad's link is followed, and
     * nothing here resets it.
     */
    public static boolean adStarted = false;
    protected ImageView adImageView;
    protected AdPlayController adController;
    /**
     * Remembers initAd's argument so that resumeAdOrStart knows whether to re-show the marketing
     * ad or start directly.
     */
    private boolean adEnabled = false;
    ScreenReceiver screenReceiver = new ScreenReceiver();

    @Override
    protected void createView() {

    }

    protected void attachAdView(RelativeLayout rootView) {
        adController.attachMicView(rootView);
    }

    /**
     * 初始化广告
     */
    protected void initAd(boolean isBlockEnabled) {
        // Must run before onResume and onStop, which dereference the adController created here.
        this.adEnabled = isBlockEnabled;
        adController = new AdPlayController();
        if (isBlockEnabled) {
            bindAdListener();
        } else {
            onAdStart();
        }
        // The pause ad and the online ad are started whether or not the marketing ad runs.
        showDefaultCover();
        bindAllListeners();
    }

    private void showDefaultCover() {
        // Pause-ad callbacks: back finishes the screen, the buffering pause and resume map to the
        // playback hooks, and dismissal calls onAdFinished, which by default toggles playback.
        AdDismissListener dismissListener = new AdDismissListener() {
            @Override
            public void onAdFinished(boolean visible) {
                if (adImageView != null) {
                }
            }

            @Override
            public void onBackPressed() {
                finish();
            }

            @Override
            public void pauseAd() {
                pausePlayback();
            }

            @Override
            public void resumeAd() {
                resumePlayback();
            }

            @Override
            public void onDismissed() {
                BaseAdOnlinePlayActivity.this.onAdFinished();
            }
        };
        adController.startPlayAd(this, dismissListener);
    }

    protected void resumeAdOrStart() {
        if (adEnabled) {
            adController.showMarketAd();
        } else {
            onAdStart();
        }
    }

    protected void stopAd() {
        adController.stopOnlineAd();
    }

    protected boolean isAdPlaying() {
        return adController.isOnlineAdPlaying();
    }

    /**
     * Returns isOnlineAdEnabled, which asks the online ad's root to take focus and passes back
     * that call's result.
     */
    protected boolean isAdBlocked() {
        return adController.isOnlineAdEnabled();
    }

    /**
     * True when the online ad's root holds focus.
     */
    public boolean isAdShowing() {
        return adController.isOnlineAdPaused();
    }

    private void bindAdListener() {
        // Only this listener's finish starts playback through onAdStart. The adCancel argument is
        // ignored, so a cancelled marketing ad also starts playback.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFinished(boolean adCancel) {
                Logger.log("....................:start");
                onAdStart();
            }

            @Override
            public void onBackPressed() {
                finish();
            }

            @Override
            public void pauseAd() {
                pausePlayback();
            }

            @Override
            public void resumeAd() {
                resumePlayback();
            }
        };
        adController.startMarketAd(this, adListener);
    }

    // 绑定广告回调
    private void bindAllListeners() {
        // The online ad's listener reacts only to back, which finishes the screen; its finish,
        // pause and resume callbacks do nothing.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFinished(boolean adCancel) {

            }

            @Override
            public void onBackPressed() {
                finish();
            }

            @Override
            public void pauseAd() {

            }

            @Override
            public void resumeAd() {

            }
        };

        AdPlayView.ToViewListener toViewListener = new AdPlayView.ToViewListener() {

            @Override
            public void onToViewClick(String title, String json) {
                // The static flag is set before routing the ad's JSON to its entry.
                adStarted = true;
                MainSkyRouter.dispatchEntry(BaseAdOnlinePlayActivity.this, new JsonAccessorImpl(json));
            }
        };
        adController.startOnlineAd(this, adListener, toViewListener);
    }

    public abstract void onAdStart();

    /**
     * Hook for the ad's buffering pause; screens that hold a player override it.
     */
    public void pausePlayback() {
    }

    /**
     * Hook for the end of the ad's buffering pause; screens that hold a player override it.
     */
    public void resumePlayback() {
    }

    /**
     * The pause ad closed, so playback toggles back. Screens override this or togglePlayPause.
     */
    public void onAdFinished() {
        togglePlayPause();
    }

    /**
     * Play/pause toggle of screens that hold a player; onAdFinished lands here.
     */
    public void togglePlayPause() {
    }

    /**
     * Starts at object creation, so the first press is measured against that moment.
     */
    private long lastBackPressTime = System.currentTimeMillis();

    /**
     * Returns true only for a press between 100 ms and 2 s after the last recorded time. Example:
     * with a time recorded at 0, a press at 800 ms returns true and leaves the time unchanged, so
     * a press at 1500 ms is also true. A press at 50 ms or 2500 ms records a new time, shows the
     * tip and returns false.
     */
    public boolean handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime < 2000 && System.currentTimeMillis() - lastBackPressTime > 100) {
            return true;
        } else {
            Logger.logTag("dev====", "再次返回退出");
            lastBackPressTime = System.currentTimeMillis();
            ToastHelper.showAppMessage(this, getString(R.string.play_back_key_pressed_tip));
            return false;
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews() {

    }

    protected void finishActivity() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the receiver that the preceding onResume registered through onCountdownOver.
        this.unregisterReceiver(screenReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads resume first; then the screen receiver is registered for this resumed period.
        adController.resumeAll();
        onCountdownOver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ads are paused only once the screen is no longer visible, not in onPause.
        adController.pauseAll();
    }

    /**
     * Delegates to showPlayAd, which clears the pause ad's content.
     */
    public void pauseAd() {
        adController.showPlayAd();
    }

    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only screen-off finishes the activity; screen-on is also in the filter but is
            // ignored.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                finish();
            }
        }
    }

    /**
     * Registers the screen receiver for screen on and off. It is called from every onResume, and
     * onPause removes it again each time.
     */
    private void onCountdownOver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        this.registerReceiver(screenReceiver, intentFilter);
    }
}
