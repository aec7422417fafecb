/*
 * Builds the settings page of the TV fragment. A hidden service icon with a caption comes first,
 * then a QR code with tip and phone lines filled either from the customer-service config or from
 * resources. Six quick taps on the QR code turn on debug mode. A layout of four buttons is then
 * added on the right: network check, clearing the mic expiration, toggling log printing (kept in
 * preferences), and opening the log upload dialog.
 */
package com.ralnenix.karaoke.tv.setting;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.widget.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.IconWidget;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.setting.networkchecke.NetWorkCheckActivity;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.model.system.FromCustomerService;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.logging.Logger;
import me.lxw.dtl.view.ScreenAdapter;

public class SettingPage extends BaseFragment {


    /**
     * These buttons are looked up from the inflated layout in addButtons and stay null until
     * initContent has run.
     */
    Button networkCheckButton;
    Button clearCacheButton;
    Button logToggleButton;
    Button logUploadButton;

    /**
     * Taps on the QR code in the current run. The value is compared only with 6, and goes back to
     * 0 after the sixth tap of a run.
     */
    int tapCount = 0;

    /**
     * Time of the first tap of the current run; the sixth tap is measured against it.
     */
    long lastTapTime;
    /**
     * Mirrors the "userLogOff" preference; it is loaded in addButtons and flipped by the toggle
     * button.
     */
    boolean logEnabled;


    @Override
    public void initContent() {
        // The service section is added first so that the QR content and then the buttons (added at
        // the end of buildContent) go onto rootPage after it.
        super.initContent();
        addServiceSection();
        buildContent();

    }

    private void addServiceSection() {
        IconWidget icon = new IconWidget(getActivity());
        // A fresh id is needed because the caption is placed relative to this icon by id.
        icon.setId(UiUtils.nextRequestCode());
        icon.setBackgroundResource2(R.drawable.setting_kefu);
        icon.setBounds(26, 20, 44, 44);
        // The icon is not shown, but its id still anchors the caption.
        icon.setVisibleOrGone(false);
        rootPage.addChild(icon);

        tipText = new TextWidget(getActivity());
        tipText.setBounds(60, 60, 500, 90);
        tipText.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL, 56, Color.WHITE);
        tipText.setText2(getString(R.string.setting_lianxi_kefu));
        rootPage.addChildRelative(tipText, -1, 1, icon.getId());
    }

    private void buildContent() {
        ImageWidget qrCodeImage = new ImageWidget(getActivity());
        // The id lets the tip line be laid out below the QR code, and the phone line below the tip
        // line in turn.
        qrCodeImage.setId(UiUtils.nextRequestCode());
        qrCodeImage.setBounds(0, 200, 500, 500);
        qrCodeImage.setRotation(14);
        qrCodeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        rootPage.addChild(qrCodeImage);

        TextWidget tipsText = new TextWidget(getActivity());
        tipsText.setId(UiUtils.nextRequestCode());
        tipsText.setBounds(0, 70, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsText.setTextColor2(Color.WHITE);
        tipsText.setTextSize2(50);
        tipsText.setSingleLine2(true);
        tipsText.setGravity2(Gravity.CENTER_HORIZONTAL);
        tipsText.setRotation(14);
        tipsText.setSize(RelativeLayout.BELOW, qrCodeImage.getId());
        rootPage.addChild(tipsText);

        TextWidget phoneText = new TextWidget(getActivity());
        phoneText.setBounds(0, 50, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneText.setTextColor2(Color.WHITE);
        phoneText.setTextSize2(50);
        phoneText.setGravity2(Gravity.CENTER_HORIZONTAL);
        phoneText.setRotation(14);
        phoneText.setSize(RelativeLayout.BELOW, tipsText.getId());
        rootPage.addChild(phoneText);

        // Focus is requested here, but addButtons later requests focus for the network-check
        // button.
        qrCodeImage.enableFocus();
        qrCodeImage.requestFocus2();
        // Six taps on the QR code within three seconds switch on debug mode
        qrCodeImage.visit(new ViewNode.ViewVisitor() {
            @Override
            public void onVisit(ViewNode node) {

                // Example: taps at 0, 500, 1000, 1500, 2000 and 2500 ms give a sixth tap 2500 ms
                // after the first, so debug turns on; if the sixth comes at 3200 ms nothing
                // happens, but the count still starts over.
                if (tapCount == 0) lastTapTime = System.currentTimeMillis();
                ++tapCount;
                if (tapCount == 6) {
                    if (System.currentTimeMillis() - lastTapTime < 3000) {
                        AppConfig.debug = true;
                        Logger.log("opendebugs");
                    }
                    tapCount = 0;
                }

            }
        });
        // With no config, the bundled QR image and strings are used instead.
        FromCustomerService fromCustomerService = TvConfigManager.getInstance().getFromCustomerService();

        if (fromCustomerService != null) {
            qrCodeImage.setImage(fromCustomerService.url, R.drawable.kefu_erweima);
            tipsText.setText2(fromCustomerService.tips);
            phoneText.setText2(fromCustomerService.phoneNum);
        } else {
            qrCodeImage.setBackgroundResource2(R.drawable.kefu_erweima);
            tipsText.setText2(getActivity().getString(R.string.setting_shared_tip_new));
            phoneText.setText2(getActivity().getString(R.string.setting_kefu_phone));
        }

        addButtons();
    }

    private void addButtons() {
        // Inflated with no parent; the parameters below pin it to the top right with 50 px top and
        // 80 px right margins.
        View view = ScreenAdapter.inflate(R.layout.log, (ViewGroup) null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = 50;
        params.rightMargin = 80;

        rootPage.addView(view, params);
        networkCheckButton = (Button) view.findViewById(R.id.bt1);
        networkCheckButton.requestFocus();
        clearCacheButton = (Button) view.findViewById(R.id.bt2);
        logToggleButton = (Button) view.findViewById(R.id.bt3);
        logUploadButton = (Button) view.findViewById(R.id.bt4);

        // Defaults to false when the preference has never been stored; here it only sets the
        // button label.
        logEnabled = ServiceLocator.getDeviceModule()
                .getPreferences().getBoolean("userLogOff", false);
        logToggleButton.setText(logEnabled ? "log打印:开" : "log打印:关");

        networkCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetWorkCheckActivity.launch(getActivity());
            }
        });

        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvConfigManager.getInstance().clearMicExpiration();
                ToastHelper.showAppMessage(getActivity(), "清除缓存成功");
            }
        });

        logToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is pushed to AppConfig and the preference on each click, and the time
                // is saved only when turning on, so turning off keeps the last switch-on time.
                logEnabled = !logEnabled;
                Log.d("userLogOff", "userLogOff==" + logEnabled);
                AppConfig.logEnabled = logEnabled;
                if (logEnabled) {
                    ServiceLocator.getDeviceModule()
                            .getPreferences().putLong("userLogOff_time", System.currentTimeMillis());
                }

                ServiceLocator.getDeviceModule()
                        .getPreferences().putBoolean("userLogOff", logEnabled);
                logToggleButton.setText(logEnabled ? "log打印:开" : "log打印:关");
                ToastHelper.showAppMessage(getActivity(), logEnabled
                        ? "log打印功能已打开" : "log打印功能已关闭");
            }
        });

        logUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog, whose constructor starts a fresh log dump and
                // upload at once.
                new LogUploadDialog(getActivity()).show();
            }
        });

    }
}
