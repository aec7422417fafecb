/*
 * Base for screens that show a marketing dialog. onCreate builds the dialog for the subclass's
 * category and the user's VIP status, and the shared AdvertisementDispatcher handles its buttons.
 * The dialog is dismissed on pause and resumed on resume.
 */
package com.ralnenix.karaoke.advertisement;

import android.os.Bundle;

import com.ralnenix.karaoke.advertisement.dialog.DialogAdView;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;

/**
 * 营销信息对话框引用基类
 */

public abstract class BaseMarketingAdvertisementActivity<T extends BasePresenter> extends BaseVoiceControllerActivity<T> {

    private DialogAdView adView;

    /**
     * Called from this class's onCreate, so it must not depend on state that a subclass sets after
     * calling super.onCreate.
     */
    protected abstract String getAdCategory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // VIP is false when no login model or user exists.
        boolean isVip = LoginServiceManager.getInstance().getLoginModel() != null && LoginServiceManager.getInstance().getLoginModel().user != null ? LoginServiceManager.getInstance().getLoginModel().user.isTvVip() : false;
        adView = AdvertisementFactory.create(this, getAdCategory(), isVip);
        adView.setListener(AdvertisementDispatcher.getInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.dismissAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }
}
