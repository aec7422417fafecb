/*
 * Shows a floating image ad over a RelativeLayout during playback, loaded through a MicAdLoader.
 * init() inflates the layout and builds the loader, and attachTo() stores the parent and requests
 * an ad. The loader's onImageReady callback then sizes and places this view, loads the image and
 * schedules its own hide after the ad's display time. autoShow gates that callback: pauseAd() and
 * close() clear it, while resume() and init() set it. Pressing center on the focused root calls
 * ToViewListener and reports the first click tracking URL.
 */
package com.ralnenix.karaoke.advertisement.play.impls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.ad.res.R;
import com.ralnenix.karaoke.advertisement.base.AdImageListener;
import com.ralnenix.karaoke.advertisement.base.AdListener;
import com.ralnenix.karaoke.advertisement.base.AdView;
import com.ralnenix.karaoke.advertisement.base.control.AdController;
import com.ralnenix.karaoke.advertisement.play.AdPlayView;
import com.google.gson.Gson;
import com.talbezo.karaoke.business.advertisement.impls.AdvertisementApi;
import com.talbezo.karaoke.model.advertisement.AdsEntity;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.ScreenUtils;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;
import me.lxw.dtl.view.ScreenAdapter;

/**
 * 功能：播放广告图
 */

public class FloadAdvertisement extends RelativeLayout implements AdPlayView {
    protected Context context;
    protected TextView titleView;
    private View  rootView;
    private AdPlayView.ToViewListener toViewListener;
    private String toViewJson;
    private String micKey;
    protected KaraokeImageView imageView;
    protected AdListener listener;
    /**
     * Read only when an image arrives. An image that arrives while this is false is dropped;
     * resume() does not show it later.
     */
    protected boolean autoShow = true;
    private RelativeLayout parentLayout;
    protected AdController adLoader;
    /**
     * Passed to the loader as its VIP mode in setupLoader(), so setAutoClose() must be called
     * before init() to take effect.
     */
    protected boolean closeOnFinish;

    public FloadAdvertisement(Context context) {
        super(context);
        // Keeps the application context rather than the caller's; it is used for the loader and
        // for screen sizes.
        this.context = context.getApplicationContext();
    }

    public FloadAdvertisement(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
    }

    public FloadAdvertisement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
    }

    private void showAdImage(final String url) {
        attachToParent();
        setImageUrl(url);
    }

    private void attachToParent() {
        Logger.log("ad--------------------: attachParentView");
        // Sizes outside the screen fall back to fixed defaults: a height of 0 or at least the
        // screen height becomes 300, and the same test on width gives 400. The change is written
        // into the current ad entity itself.
        if (adLoader.getCurrentAd().image.big.height <= 0 || adLoader.getCurrentAd().image.big.height >= ScreenUtils.getScreenHeight(context)) {
            adLoader.getCurrentAd().image.big.height = 300;
        }
        if (adLoader.getCurrentAd().image.big.width <= 0 || adLoader.getCurrentAd().image.big.width >= ScreenUtils.getScreenWidth(context)) {
            adLoader.getCurrentAd().image.big.width = 400;
        }
        // Without a position string the ad sits flush right and 300 down. For example, a 1920-wide
        // screen and a 400-wide ad give x = 1520.
        int x = ScreenUtils.getScreenWidth(getContext()) - adLoader.getCurrentAd().image.big.width;
        int y = 300;
        if (!TextUtils.isEmpty(adLoader.getCurrentAd().position)) {
            x = adLoader.getCurrentAd().getX();
            y = adLoader.getCurrentAd().getY();
        }
        // Adds 20 to the width and 10+70+10 = 90 to the height, both scaled with scaleHeight. For
        // example, a 400x300 image gives scaleHeight(420) by scaleHeight(390).
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleHeight(getContext(), adLoader.getCurrentAd
                ().image.big.width + 20), ScreenUtils.scaleHeight(getContext(), adLoader.getCurrentAd().image.big.height + 10 + 70 + 10));
        // Offsets the box 20 left and 10 up from (x, y). With the default y of 300 the top margin
        // is scaleHeight(290).
        layoutParams.leftMargin = ScreenUtils.scaleWidth(getContext(), x - 20);
        layoutParams.topMargin = ScreenUtils.scaleHeight(getContext(), y - 10);
        // An Android view may have only one parent, so a view still held by an earlier parent is
        // removed before it is added again.
        if (getParent() != null) {
            ((ViewGroup) (getParent())).removeView(this);
        }
        parentLayout.addView(this, layoutParams);
        setVisibility(View.VISIBLE);
        rootView.setVisibility(VISIBLE);
    }

    @Override
    public AdView init() {
        autoShow = true;
        initViews(R.layout.advertisement_float_view);
        setupLoader();
        return this;
    }

    @Override
    public AdView setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public AdView setAutoClose(boolean auto) {
        this.closeOnFinish = auto;
        return this;
    }

    protected void initViews(int layoutId) {
        // Inflates into this view. rootView, imageView and titleView must exist after this, since
        // the show, hide and focus methods use them.
        ScreenAdapter.inflate(layoutId, this);
        rootView = findViewById(R.id.rootLayout);
        rootView.setVisibility(GONE);
        rootView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus is marked by switching the root's background between the theme color and a
                // fixed opaque color.
                if (hasFocus) {
                    v.setBackgroundColor(getContext().getResources().getColor(R.color.them_color));
                } else {
                    v.setBackgroundColor(0xff3c3f4a);
                }
            }
        });
        rootView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of DPAD_CENTER counts, so one press acts once rather than
                // twice.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (toViewListener != null && adLoader.getCurrentAd().toview != null) {
                        // The first argument is the target type saved in setImageUrl, and the
                        // second is the whole target serialized with Gson.
                        toViewListener.onToViewClick(toViewJson, new Gson().toJson(adLoader.getCurrentAd().toview));

                    }

                    // Only the first click tracking URL is reported, and clickedNum on the current
                    // ad counts the clicks.
                    if (adLoader.getCurrentAd() != null && adLoader.getCurrentAd().eventTracking != null && adLoader.getCurrentAd().eventTracking
                            .click != null && adLoader.getCurrentAd().eventTracking.click.size() > 0) {
                        AdvertisementApi.getInstance().trackEvent(adLoader.getCurrentAd().eventTracking.click.get(0));
                        adLoader.getCurrentAd().clickedNum++;
                    }
                }
                // Returns false so the key still goes on to the default handling.
                return false;
            }
        });

        imageView = (KaraokeImageView) findViewById(R.id.image_view);
        titleView = (TextView) findViewById(R.id.title_tv);
    }

    @Override
    public void attachTo(RelativeLayout parent) {
        // Needs init() first. Without a loader, loadAd() does nothing past the network check.
        this.parentLayout = parent;
        loadAd();
    }

    @Override
    public void resume() {
        autoShow = true;
    }

    /**
     * The counterpart of resume(): images are held back until then.
     */
    @Override
    public void pauseAd() {
        autoShow = false;
    }

    @Override
    public void close() {
        // Stops later images from showing and releases the loader. An ad already on screen stays
        // until its timed hide.
        autoShow = false;
        if (adLoader != null) {
            adLoader.release();
        }
    }

    @Override
    public boolean isRootVisible() {
        if (rootView != null) {
            return rootView.getVisibility() == VISIBLE;
        }
        return false;
    }

    @Override
    public boolean requestRootFocus() {
        // No null check here: rootView exists only after init().
        return rootView.requestFocus();
    }

    @Override
    public boolean hasRootFocus() {
        if (rootView != null) {
            return rootView.hasFocus();
        }
        return false;
    }

    @Override
    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            // Removes this view from the stored parent, so a later image is attached again by
            // attachToParent.
            parentLayout.removeView(this);
        }
    }

    protected void createLoader() {
        // Uses micKey as it is at this moment; loadAd() updates it again before each request.
        adLoader = new MicAdLoader(micKey);
    }

    public void loadAd() {
        if (!checkNetwork()) {
            return;
        }
        if (adLoader != null) {
            ((MicAdLoader) adLoader).setMicKey(micKey);
            adLoader.requestAd();
        }
    }

    protected boolean checkNetwork() {
        // With no network the listener is told the ad finished unsuccessfully, and nothing is
        // requested.
        if (!ClientParams.isNetworkAvailable(getContext())) {
            if (listener != null) {
                listener.onAdFinished(false);
            }
            return false;
        }
        return true;
    }

    protected void setupLoader() {
        createLoader();
        adLoader.setContext(context);
        // Called from init(), so the auto close value must already be set by then.
        adLoader.setVipMode(closeOnFinish);
        adLoader.setCallback(new AdImageListener() {
            @Override
            public void onNoAd() {
                // MicAdLoader reports a failed request, its enabled flag or a video ad through
                // this callback, and the listener sees each as an unsuccessful finish.
                if (listener != null) {
                    listener.onAdFinished(false);
                }
            }

            @Override
            public void onImageReady(String url) {
                if (autoShow) {
                    showAdImage(url);
                }
            }
        });
    }

    public void setImageUrl(final String url) {
        Logger.log("ad--------------------: setImageUrl");
        // An empty URL changes nothing, not even the scheduled hide.
        if (!TextUtils.isEmpty(url)) {
            if (rootView != null) {
                rootView.setVisibility(VISIBLE);
            }
            imageView.loadImage(url, R.drawable.default_image_2);

            // The target type is stored only when a target is present. An ad without one leaves
            // the previous type in place.
            AdsEntity.ToviewEntity toview = adLoader.getCurrentAd().toview;
            if (toview != null) {
                toViewJson = toview.type;
            }
            setTitle(adLoader.getCurrentAd().title);
            invalidate();
            // Hides after displayTime seconds; for example, 5 gives 5000 ms. The delay is posted
            // on the image view, so the hide runs on the UI thread.
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, adLoader.getCurrentAd().displayTime * 1000);
        }
    }

    @Override
    public void setMic(String key) {
        this.micKey = key;
    }


    public void setTitle(String title) {

        // An empty title leaves the previous text shown. Other titles are trimmed before display.
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title.trim());
        }
    }

    @Override
    public void setToViewListener(ToViewListener l) {
        toViewListener = l;
    }
}
