/*
 * Abstract fragment base that attaches an AdPlayController to a page and routes its three kinds of
 * ad (market, play and online) back into the page. initAd creates the controller and registers a
 * listener set for each kind. Those listeners call the subclass hooks onAdShown, onVideoStart,
 * pauseContent, resumeContent and onAdEnded, or toggle the loading dialog. A click-through on the
 * online ad reads player and the shared adOpened flag. Every controller call is guarded by a null
 * check, so calls made before initAd do nothing. onShow and onHide pause and resume all ads
 * together with the page.
 */
package com.ralnenix.karaoke.tv.impls.base;

import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.advertisement.AdPlayController;
import com.ralnenix.karaoke.advertisement.base.AdListener;
import com.ralnenix.karaoke.advertisement.play.AdDismissListener;
import com.ralnenix.karaoke.advertisement.play.AdPlayView;
import com.ralnenix.karaoke.impls.category.OnlinePlayController;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.mainsky.MainSkyRouter;
import com.ralnenix.karaoke.tv.voice.VoiceFragment;
import com.ralnenix.karaoke.util.DialogHelper;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.ralnenix.logging.Logger;

public abstract class AdFragment extends VoiceFragment {
    /**
     * Asked whether a recording is in progress when an online ad is clicked. It is dereferenced
     * there without a null check, so it must be set before such a click can arrive.
     */
    protected OnlinePlayController player;
    protected ImageWidget uiController;
    protected AdPlayController adManager;
    /**
     * Becomes true once an ad's target has been dispatched. After that, further click-throughs are
     * ignored, and nothing in this class resets it.
     */
    protected boolean adOpened = false;

    /**
     * Market ad: a finished ad calls onAdShown and Back calls onAdEnded. Pause and resume map to
     * pauseContent and resumeContent, so the page's own content gives way while the market ad
     * plays.
     */
    private void setupAdCallbacks() {
        AdListener marketCallback = new AdListener() {
            @Override
            public void onAdFinished(boolean isPlay) {
                onAdShown();
            }

            @Override
            public void onBackPressed() {
                onAdEnded();
            }

            @Override
            public void pauseAd() {
                pauseContent();
            }

            @Override
            public void resumeAd() {
                resumeContent();
            }
        };
        if (adManager != null)
            adManager.startMarketAd(getActivity(), marketCallback);
    }

    /**
     * Online ad: pause and resume show or dismiss the loading dialog. The isShowing checks make
     * repeated calls harmless. A finished ad needs no action here.
     */
    private void setupAdPlayer() {
        AdListener playCallback = new AdListener() {
            @Override
            public void onAdFinished(boolean isPlay) {
            }

            @Override
            public void onBackPressed() {
                onAdEnded();
            }

            @Override
            public void pauseAd() {
                if (loadingDialog != null && !loadingDialog.isShowing())
                    loadingDialog.show();
            }

            @Override
            public void resumeAd() {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        };
        AdPlayView.ToViewListener toViewCallback = new AdPlayView.ToViewListener() {
            @Override
            public void onToViewClick(String type, final String json) {
                Logger.log("ad ................onClick .....");
                // When recording, the user is asked first because opening the ad detail drops the
                // recorded part. The route and adOpened are set only inside the dialog callback,
                // so nothing opens until that callback runs. Otherwise the JSON payload is
                // dispatched through MainSkyRouter at once.
                if (!adOpened) {
                    if (player.isRecording()) {
                        DialogHelper.showActivityChoiceDialog(getActivity(), "是否了解广告详情？已录部分将不会被保存?", new OwnerCallback() {
                            @Override
                            public void bindOwner(ViewNode owner) {
                                MainSkyRouter.dispatchEntry(getActivity(), new JsonAccessorImpl(json));
                                adOpened = true;
                            }
                        });
                    } else {
                        MainSkyRouter.dispatchEntry(getActivity(), new JsonAccessorImpl(json));
                        adOpened = true;
                    }
                }


            }
        };
        if (adManager != null)
            adManager.startOnlineAd(getActivity(), playCallback, toViewCallback);
    }

    /**
     * Play ad: dismissal starts the page's video through onVideoStart. A finished ad sets the
     * pause drawable as the UI controller's focus index, and the loading dialog follows pause and
     * resume as in the online ad.
     */
    private void onCountdownOver() {
        AdDismissListener dismissCallback = new AdDismissListener() {
            @Override
            public void onDismissed() {
                onVideoStart();
            }

            @Override
            public void onAdFinished(boolean isPlay) {
                if (uiController != null)
                    uiController.setFocusIndex(R.drawable.dance_pause);
            }

            @Override
            public void onBackPressed() {
                onAdEnded();
            }

            @Override
            public void pauseAd() {
                if (loadingDialog != null && !loadingDialog.isShowing())
                    loadingDialog.show();
            }

            @Override
            public void resumeAd() {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        };
        if (adManager != null)
            adManager.startPlayAd(getActivity(), dismissCallback);
    }

    /**
     * Lets the controller put its mic view into the given layout; does nothing before initAd.
     */
    protected void attachMicView(RelativeLayout content) {
        if (adManager != null)
            adManager.attachMicView(content);
    }

    @Override
    public boolean onVoiceCommand(String json) {
        return super.onVoiceCommand(json);
    }

    /**
     * Stops the online ad through the controller.
     */
    protected void resumeAd() {
        if (adManager != null)
            adManager.stopOnlineAd();
    }

    /**
     * The controller must exist before the setup calls, because each setup step silently skips
     * when adManager is null. The market, play and online listeners are then registered in that
     * order.
     */
    protected void initAd() {
        adManager = new AdPlayController();
        setupAdCallbacks();
        onCountdownOver();
        setupAdPlayer();
    }

    /**
     * Default no-op. The Back callback of all three listener sets lands here.
     */
    protected void onAdEnded() {

    }

    public abstract void onAdShown();

    /**
     * Asks the controller to show the play ad.
     */
    public void pauseAd() {
        if (adManager != null)
            adManager.showPlayAd();
    }

    protected boolean isAdShowing() {
        // Reports false before initAd has created the controller.
        return adManager == null ? false : adManager.isOnlineAdPlaying();
    }

    /**
     * Asks the controller to show the market ad.
     */
    protected void releaseAd() {
        if (adManager != null)
            adManager.showMarketAd();
    }

    @Override
    public void onShow() {
        super.onShow();
        if (adManager != null) {
            // Resumes every ad together with the page becoming visible; onHide below pauses them
            // all again.
            adManager.resumeAll();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (adManager != null) {
            adManager.pauseAll();
        }
    }

    public abstract void onVideoStart();

    /**
     * Pauses the page's own content while the market ad plays.
     */
    public abstract void pauseContent();

    /**
     * Resumes the page's own content when the market ad lets it go.
     */
    public abstract void resumeContent();
}
