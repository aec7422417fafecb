/*
 * Fullscreen marketing popup with an image and two buttons, fed by a DialogAdLoader for one
 * position. The constructor builds the layout and starts the fetch; when the loader asks to show,
 * the callback set in initViews enforces a minimum gap since the last popup, fills the image and
 * button actions from the current ad, and shows the dialog. Each button dismisses the dialog,
 * passes its stored JSON action to the DialogClickListener and sends the ad's first click tracking
 * event.
 */
package com.ralnenix.karaoke.advertisement.dialog.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.kalaok.app.res.R;
import com.ralnenix.karaoke.advertisement.base.control.AdDialog;
import com.ralnenix.karaoke.advertisement.dialog.DialogAdCallback;
import com.ralnenix.karaoke.advertisement.dialog.DialogAdView;
import com.ralnenix.karaoke.advertisement.dialog.DialogClickListener;
import com.google.gson.Gson;
import com.talbezo.karaoke.business.advertisement.impls.AdvertisementApi;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.advertisement.AdsEntity;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;

import me.lxw.dtl.view.ScreenAdapter;

public class MarketingDialog extends AdDialog implements DialogAdView {

    private Activity activity;
    private DialogClickListener listener2;
    private String adPosition;
    private JsonAccessor leftAction;
    private JsonAccessor rightAction;
    private KaraokeImageView adImage;
    private TextView leftButton;
    private TextView rightButton;

    public MarketingDialog(Activity context, String position, boolean autoClose) {
        super(context);
        this.activity = context;
        // initViews builds the DialogAdLoader from adPosition.
        this.adPosition = position;
        this.autoClose = autoClose;
        updateCountdown();
        setupPlayer();
        player.requestAd();
    }

    private void updateCountdown() {
        // Inflates the popup layout through ScreenAdapter and wires both buttons; it must run
        // before loadPendingImage, which writes into adImage and the button views set here.
        setContentView(ScreenAdapter.inflate(R.layout.marketingdialog, (ViewGroup) null));
        adImage = (KaraokeImageView) findViewById(R.id.marketingdialog_image);
        leftButton = (TextView) findViewById(R.id.marketingdialog_leftbtn);
        rightButton = (TextView) findViewById(R.id.marketingdialog_rightbtn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first, then the listener gets leftAction, which stays null when the ad
                // gave no left button text.
                dismiss();
                if (listener2 != null) {
                    listener2.onLeftClick(activity, leftAction);
                }
                // Each link of the chain is null-checked and an empty click list is skipped; only
                // the first tracking URL is sent, and clickedNum counts the click on the ad object
                // itself.
                if (player.getCurrentAd() != null && player.getCurrentAd().eventTracking != null && player.getCurrentAd().eventTracking.click != null && player.getCurrentAd().eventTracking.click.size() > 0) {
                    AdvertisementApi.getInstance().trackEvent(player.getCurrentAd().eventTracking.click.get(0));
                    player.getCurrentAd().clickedNum++;
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener2 != null) {
                    listener2.onRightClick(activity, rightAction);
                }
                // Same tracking as the left button, so either button counts as one click on the
                // ad.
                if (player.getCurrentAd() != null && player.getCurrentAd().eventTracking != null && player.getCurrentAd().eventTracking.click != null && player.getCurrentAd().eventTracking.click.size() > 0) {
                    AdvertisementApi.getInstance().trackEvent(player.getCurrentAd().eventTracking.click.get(0));
                    player.getCurrentAd().clickedNum++;
                }
            }
        });
    }

    private void loadPendingImage() {
        AdsEntity adsEntity = player.getCurrentAd();
        adImage.loadImage(adsEntity.image.big.url, R.drawable.default_image_2);
        // A button is relabelled and given an action only when its side of toview has non-empty
        // text; otherwise it keeps the layout's text and its action is left as it was.
        if (adsEntity.toview != null) {
            if (adsEntity.toview.left != null && !TextUtils.isEmpty(adsEntity.toview.left.text)) {
                leftButton.setText(adsEntity.toview.left.text);
                // The button target is serialized with Gson and rewrapped as a JsonAccessor so the
                // listener reads it as generic JSON.
                leftAction = new JsonAccessorImpl(new Gson().toJson(adsEntity.toview.left));
            }
            if (adsEntity.toview.right != null && !TextUtils.isEmpty(adsEntity.toview.right.text)) {
                rightButton.setText(adsEntity.toview.right.text);
                rightAction = new JsonAccessorImpl(new Gson().toJson(adsEntity.toview.right));
            }
        }
    }

    @Override
    public void setListener(DialogClickListener listener) {
        this.listener2 = listener;
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    protected void initViews() {
        player = new DialogAdLoader(adPosition);
        if (player instanceof DialogAdLoader) {
            ((DialogAdLoader) player).setCallback(new DialogAdCallback() {
                @Override
                public void onShowRequested() {
                    // The last show time is stored under one fixed key for every position, so a
                    // popup at any position delays the next popup at all of them; a missing value
                    // reads as 0, which lets the first popup through.
                    long showTime = PreferenceHelper.getInstance(getContext()).getLong2("key_last_show_time", 0);
                    long r = System.currentTimeMillis() - showTime;
                    // Example: with adTimeNum 600000 and the last popup shown 200000 ms ago, r is
                    // 200000, below the limit, so nothing is shown; without config.other nothing
                    // is shown at all.
                    if (player.data != null && player.data.config != null && player.data.config.other != null && r >= player.data.config.other.getAdTimeNum()) {
                        // The time is saved first, then the views are filled from the current ad
                        // and the dialog is shown.
                        PreferenceHelper.getInstance(getContext()).putLong("key_last_show_time", System.currentTimeMillis());
                        loadPendingImage();
                        show();
                    }
                }
            });
        }
    }

    @Override
    public void dismissAd() {
        dismiss();
    }

    @Override
    public void onAdClick() {
    }
}
