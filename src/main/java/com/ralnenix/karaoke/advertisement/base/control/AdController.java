/*
 * Chooses and shows one advertisement from a fetched payload. A subclass's requestAd puts an
 * AdvertisementResponse.DataEntity into data. dispatchAd checks the config's VIP and normal
 * switches against vipMode, and playAd sends the ad picked by getCurrentAd to one of two paths.
 * showImage hands the image URL to the AdImageListener, while startVideo builds the AdPlayer once
 * and hands a cached or remote video location to the AdPlaybackListener. hasAdData prunes entries
 * past their click, display or expiry limits in place, and countDisplay raises displayNum so those
 * limits tighten as ads are shown.
 */
package com.ralnenix.karaoke.advertisement.base.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.ralnenix.karaoke.advertisement.base.AdImageListener;
import com.ralnenix.karaoke.advertisement.base.AdPlaybackListener;
import com.ralnenix.karaoke.advertisement.base.ToviewListener;
import com.ralnenix.karaoke.advertisement.base.playback.AdManager;
import com.ralnenix.karaoke.advertisement.base.playback.AdPlayer;
import com.ralnenix.karaoke.advertisement.base.state.AdStatus;
import com.talbezo.karaoke.business.advertisement.impls.AdvertisementApi;
import com.talbezo.karaoke.business.advertisement.impls.response.AdvertisementResponse;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.model.advertisement.AdsEntity;
import com.talbezo.karaoke.model.advertisement.ConfigEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;

/**
 * 广告控制基类
 */
public abstract class AdController {
    /**
     * 广告开关
     */
    public static boolean enabled = false;
    /**
     * Payload being served; hasAdData's filters remove entries from its lists in place, and
     * getCurrentAd picks from it.
     */
    public AdvertisementResponse.DataEntity data;
    /**
     * BUFFERING from startVideo until the player reports play or error; PLAY as soon as an image
     * is handed out.
     */
    public AdStatus state;
    protected boolean vipMode = false;
    protected AdsEntity currentAd;
    protected AdPlayer player;
    protected AdImageListener callback;
    protected AdPlaybackListener viewListener;
    protected ToviewListener actionListener;
    /**
     * Future of the pending fetch; release cancels it with interruption.
     */
    protected Future loadTask;
    protected Context context;
    /**
     * Response handler a subclass can pass to a fetch: success stores the payload and dispatches
     * it at once, failure reports onNoAd.
     */
    protected ResultCallback<AdvertisementResponse> loadCallback = new ResultCallback<AdvertisementResponse>() {
        @Override
        public void onSuccess(AdvertisementResponse data) {
            AdController.this.data = data.data;
            AdController.this.dispatchAd();
        }

        @Override
        public void onFailure(String errorNo, String strMsg) {
            if (callback != null)
                callback.onNoAd();
        }
    };

    /**
     * 随机数 0 到 max-1
     */
    private int randomIndex(int max) {
        // Returns an index in [0, max); max must be positive, which getCurrentAd ensures by
        // calling this only when the list holds more than one ad.
        Random random = new Random();
        int index = random.nextInt(max);
        return index;
    }

    /**
     * 是否在限制展示次数内
     */
    private boolean isUnderDisplayLimit(AdsEntity data) {
        // A maxDisplayed of zero or less means no limit; otherwise, for example, maxDisplayed 3
        // passes while displayNum is 0 to 2 and fails at 3.
        return data.maxDisplayed <= 0 ? true : data.displayNum < data.maxDisplayed;
    }

    /**
     * 是否在限制点击次数内
     */
    private boolean isUnderClickLimit(AdsEntity data) {
        // Same rule as the display limit, applied to clickedNum: a maxClicked of zero or less
        // means no limit.
        return data.maxClicked <= 0 ? true : data.clickedNum < data.maxClicked;
    }

    /**
     * 是否过期
     */
    private boolean isExpired(AdsEntity data) {
        // Treats expireTime as epoch milliseconds; an ad is still playable at exactly that
        // instant.
        return System.currentTimeMillis() > data.expireTime;
    }

    /**
     * 缓存视频广告
     */
    private void cacheVideo() {
        try {
            // Hands the current ad to the AdManager cache; any failure is only logged, so playback
            // from the remote URL carries on.
            AdManager.getInstance(context).addAd(getCurrentAd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计并上报展示事件
     */
    private void countDisplay() {
        // Without a display tracking list, neither the local count nor the report happens, so such
        // an ad's display limit never tightens.
        if (getCurrentAd().eventTracking == null || getCurrentAd().eventTracking.display == null) {
            return;
        }
        // Counted before reporting, so an empty tracking list still counts the display.
        getCurrentAd().displayNum++;
        if (getCurrentAd().eventTracking.display.size() > 0) {
            // Only the first tracking URL is reported.
            AdvertisementApi.getInstance().trackEvent(getCurrentAd().eventTracking.display.get(0));
        }

    }

    /**
     * 释放
     */
    public void release() {
        // Pause, stop and release run in that order, then the field is cleared so the next
        // startVideo builds a new player.
        if (player != null) {
            player.pause();
            player.stop();
            player.release();
            player = null;
        }
        if (loadTask != null) {
            // true interrupts the fetch if it is running.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * 设置上下文
     *
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * 请求广告数据
     */
    public abstract Future requestAd();

    /**
     * 设置回调
     *
     * @param callback
     */
    public void setCallback(AdImageListener callback) {
        this.callback = callback;
    }


    /**
     * 设置回调
     *
     * @param handler
     */
    public void setActionListener(ToviewListener handler) {
        this.actionListener = handler;
    }


    /**
     * 设置回调
     *
     * @param listener 回调函数
     */
    public void setViewListener(AdPlaybackListener listener) {
        this.viewListener = listener;
    }

    /**
     * 设置广告数据
     *
     * @param ad 广告数据
     */
    public void setAd(AdsEntity ad) {
        this.currentAd = ad;
    }

    /**
     * 播放视频广告
     *
     * @param url    视频地址
     * @param holder 显示载体
     */
    public void playVideo(String url, SurfaceHolder holder) {
        // player exists only after startVideo has run at least once since the last release.
        player.prepare(url, holder);
    }


    /**
     * VIP模式
     *
     * @param isvip vip
     */
    public void setVipMode(boolean isvip) {
        this.vipMode = isvip;
    }

    /**
     * 可播放广告数据是否有效
     */
    protected boolean hasAdData(AdvertisementResponse.DataEntity data) {
        if (data == null) {
            return false;
        }
        // Short-circuit: when the priority list keeps a playable ad, data.ads is left unfiltered.
        boolean hasData = filterPriorityAds(data) || filterExpiredAds(data);
        return hasData;
    }


    /**
     * 加载广告
     */
    public void load() {
        // The Future returned by requestAd may be null, as when a subclass serves from a cache.
        loadTask = requestAd();
    }

    /**
     * 过滤不可播放的广告数据
     */
    protected boolean filterExpiredAds(AdvertisementResponse.DataEntity data) {
        List<AdsEntity> deleted = new ArrayList<AdsEntity>();
        if (data.ads == null || data.ads.size() <= 0) {
            return false;
        }
        // Unplayable entries are collected first and removed after the loop, because removing from
        // a list during for-each iteration throws ConcurrentModificationException.
        for (AdsEntity p : data.ads) {
            if (!isPlayable(p)) {
                deleted.add(p);
            }
        }
        // Mutates data.ads itself, so the pruning persists for anything else holding this payload.
        data.ads.removeAll(deleted);
        if (data.ads.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * 是否可以播放
     */
    public boolean isPlayable(AdsEntity data) {
        // The null check comes first so the limit checks never receive null.
        return data != null &&
                isUnderClickLimit(data) &&
                isUnderDisplayLimit(data) &&
                !isExpired(data);
    }

    /**
     * 过滤优先展示广告
     */
    protected boolean filterPriorityAds(AdvertisementResponse.DataEntity data) {
        if (data.priority == null || data.priority._$0 == null) {
            // A priority holder without a list is dropped entirely.
            data.priority = null;
            return false;
        }
        List<AdsEntity> priority = data.priority._$0;
        // A priority list that is empty, or emptied by filtering, returns false, so data.ads is
        // filtered next.
        if (priority.size() <= 0) {
            return false;
        }
        List<AdsEntity> deleted = new ArrayList<AdsEntity>();
        for (AdsEntity p : priority) {
            if (!isPlayable(p)) {
                deleted.add(p);
            }
        }
        // Pruned in place, so getCurrentAd takes its first priority entry from the pruned list.
        priority.removeAll(deleted);
        if (priority.size() > 0) {
            return true;
        }

        return false;
    }


    /**
     * 根据广告数据分发显示
     */
    public void dispatchAd() {
        if (data == null || data.config == null) {
            if (callback != null) {
                callback.onNoAd();
            }
            return;
        }
        ConfigEntity config = data.config;
        // With both switches on, everyone gets the ad; otherwise the switch matching vipMode
        // decides. Example: showVipAd true, showNormalAd false and vipMode false reach the else
        // branch below and report onNoAd.
        if (!config.isShowVipAd() || !config.isShowNormalAd()) {
            if (vipMode) {
                if (config.isShowVipAd()) {
                    playAd();
                } else {
                    if (callback != null) {
                        callback.onNoAd();
                    }
                }
            } else {
                if (config.isShowNormalAd()) {
                    playAd();
                } else {
                    if (callback != null) {
                        callback.onNoAd();
                    }
                }
            }
        } else {
            playAd();
        }
    }

    /**
     * 播放广告
     */
    protected void playAd() {
        // A missing ad, one whose isExpireTime() is true, a video without a URL, an image without
        // a big URL, or any other type falls through to onNoAd at the end.
        boolean adok = getCurrentAd() != null && !getCurrentAd().isExpireTime();
        if (adok) {
            if (getCurrentAd().isVideo()) {
                boolean invaild = getCurrentAd() == null ||
                        getCurrentAd().video == null ||
                        TextUtils.isEmpty(getCurrentAd().video.url);
                if (!invaild) {
                    // For video the display is counted inside startVideo; the image branch counts
                    // it right after showImage.
                    startVideo();
                    if (actionListener != null && getCurrentAd().toview != null) {
                        actionListener.onToview(getCurrentAd().toview);
                    }
                    return;
                }
            } else if (getCurrentAd().isStaticImage()
                    || getCurrentAd().isGifImage()) {
                boolean invaild = getCurrentAd().image == null ||
                        getCurrentAd().image.big == null ||
                        TextUtils.isEmpty(getCurrentAd().image.big.url);
                if (!invaild) {
                    showImage();
                    countDisplay();
                    if (actionListener != null && getCurrentAd().toview != null) {
                        actionListener.onToview(getCurrentAd().toview);
                    }
                    return;
                }
            }
        }

        if (callback != null) {
            callback.onNoAd();
        }
    }

    /**
     * 显示图片广告
     */
    protected void showImage() {
        if (callback != null) {
            callback.onImageReady(getCurrentAd().image.big.url);
        }
        // An image counts as playing at once; there is no buffering step.
        state = AdStatus.PLAY;
    }

    /**
     * 开始视频广告
     */
    protected void startVideo() {
        state = AdStatus.BUFFERING;
        // The player and its listener are built once and reused for later ads until release clears
        // player.
        if (player == null) {
            AdPlayer.PlayerListener listener = new AdPlayer.PlayerListener() {

                @Override
                public void onVideoSizeChanged2(int width, int height) {
                    if (viewListener != null) {
                        viewListener.onVideoSizeChanged2(width, height);
                    }
                }

                @Override
                public void onPlayCompleted2() {
                    if (viewListener != null) {
                        viewListener.onPlayCompleted2();
                    }
                    // Clearing currentAd makes the next getCurrentAd pick again from data.
                    currentAd = null;
                }

                @Override
                public void onPlay() {
                    if (viewListener != null) {
                        viewListener.onPlay();
                    }
                    state = AdStatus.PLAY;
                }

                @Override
                public void onError() {
                    if (viewListener != null) {
                        // An error is reported to the view as a completion, and state moves to
                        // PLAY so it does not stay at BUFFERING.
                        viewListener.onPlayCompleted2();
                    }
                    currentAd = null;
                    state = AdStatus.PLAY;
                }

                @Override
                public void onBuffering() {
                    if (viewListener != null) {
                        viewListener.onBuffering();
                    }
                }

                @Override
                public void onBuffered2() {
                    if (viewListener != null) {
                        viewListener.onBuffered2();
                    }
                }
            };
            player = new AdPlayer(context, listener);
        }

        if (viewListener != null) {
            // A cached video is handed over as its local path; otherwise the remote URL is handed
            // over and caching starts. Nothing is handed over, cached or counted when viewListener
            // is null.
            if (AdManager.getInstance(context).isCached(getCurrentAd().video.url)) {
                viewListener.onImageUrl(AdManager.getInstance(context).getCachePath(getCurrentAd().video.url));
            } else {
                viewListener.onImageUrl(getCurrentAd().video.url);
                cacheVideo();
            }
            countDisplay();
        }
    }

    /**
     * 是否在播放
     */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }


    /**
     * 当前广告
     */
    public AdsEntity getCurrentAd() {
        // Picks once and keeps the pick: the first priority entry if any, else a random entry of
        // data.ads. For example, size 4 gives index 0 to 3 each time currentAd is empty, and a
        // single ad is taken without a random draw.
        if (currentAd == null && data != null) {
            if (data.priority != null && data.priority._$0 != null && data.priority._$0.size() > 0) {
                currentAd = data.priority._$0.get(0);
                return currentAd;
            }
            if (data.ads != null && data.ads.size() > 0) {
                int size = data.ads.size();
                int index = 0;
                if (size > 1) {
                    index = randomIndex(size);
                }
                currentAd = data.ads.get(index);
            }
        }
        return currentAd;
    }

}
