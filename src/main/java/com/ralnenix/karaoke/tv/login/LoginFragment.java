/*
 * Builds a TV login page with two buttons and one QR code, and polls the server until the TV is
 * bound to an account. While tlkgButton has focus the code shows the session's binding_url with
 * the tianlai logo. When tlkgButton loses focus the code switches to the WeChat URL fetched by
 * loadWeixinQrCode, if that URL has arrived. A Handler sends message 0 ten seconds after
 * initContent, which runs checkBinding, and each failed check schedules the next one. Polling ends
 * when a check succeeds, which opens the personal home page and finishes the activity, or when
 * onHide drops the handler.
 */
package com.ralnenix.karaoke.tv.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.ui.QrCodeItem;
import com.ralnenix.karaoke.tv.userinfo.PersonalHomePageActivity;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.business.base.BusinessCallback;
import com.talbezo.karaoke.business.login.impls.BingdingTvRespons;
import com.talbezo.karaoke.business.person.impls.PersonServiceImpl;
import com.talbezo.karaoke.business.person.impls.WeixinScanCodeParamas;
import com.talbezo.karaoke.business.person.impls.WeixinScanCodeRespons;
import com.talbezo.karaoke.ui.style.ToastHelper;

/**
 * Login page that shows a QR code for binding through the app or through WeChat
 * and polls the binding state until the login succeeds.
 */
public class LoginFragment extends BaseFragment {

    private TextWidget wechatButton;
    private TextWidget tlkgButton;
    private QrCodeItem qrCodeView;
    private ImageWidget tipImage;


    /**
     * Drives the ten-second polling and also acts as its on/off flag. It is null after a success
     * or after onHide, and checkBinding's failure path reschedules only while it is non-null.
     */
    private Handler handler;
    /**
     * Null until getWeixinScanCode succeeds. It is read only when tlkgButton loses focus, so a URL
     * that arrives later shows on the next focus change, not at once.
     */
    private String weixinUrl;
    private ImageWidget logoImage;


    /**
     * Sends the user info's current bindingState to bindTv. On success it sets the session's
     * bindingState to -1, stops polling, shows a toast, refreshes the user state, opens
     * PersonalHomePageActivity with the session userId and finishes this activity. On failure it
     * posts message 0 again after 10000 ms, which leads back here.
     */
    private void checkBinding() {
        KaraokeSdk.getInstance().getDataModule().getLoginService().bindTv(KaraokeSdk.getInstance().getDataModule().getLoginService().getUserInfo().bindingState, new BusinessCallback<BingdingTvRespons>() {
            @Override
            public void onSuccess(BingdingTvRespons respons) {
                ClientServiceLocator.getSessionProvider().getSessionInfo().bindingState = -1;
                // Cleared before leaving the page, so no queued check runs after this success.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                ToastHelper.showAppMessage(getActivity(), getActivity().getString(R.string.setting_login_suc));
                KaraokeSdk.getInstance().getDataModule().getLoginService().refreshUserState();
                Intent intent = new Intent(getActivity(), PersonalHomePageActivity.class);
                intent.putExtra("userId", ClientServiceLocator.getSessionProvider().getUserId());
                ActivityUtils.startActivity(getActivity(), intent);
                ActivityUtils.finishActivity(getActivity());
            }

            @Override
            public void onFailure(String code, String message) {
                if (handler != null) {
                    // Retries in 10 s only while polling is live; once onHide has nulled the
                    // handler, the loop stops here.
                    handler.sendEmptyMessageDelayed(0, 10000);
                }
            }
        });
    }

    @Override
    public FocusState dispatchKeyDown(KeyEvent event) {
        return super.dispatchKeyDown(event);
    }

    @Override
    public void initContent() {
        super.initContent();
        // With no activity nothing is built and the handler is never created, so no polling
        // starts.
        if (getActivity() == null) {
            return;

        }

        // Build order matters: wechatButton, returnInfoText, panel, textWidget, tipPanel and
        // autoLoginText each pass an earlier widget's getId() to setSize, so a widget must be set
        // up before another one refers to it.
        tlkgButton = new TextWidget(getActivity());
        tlkgButton.setBackground(UiUtils.nextRequestCode());
        tlkgButton.setBounds(174, 444, 340, 70);
        tlkgButton.setTextSizeAndColor(32, Color.WHITE);
        tlkgButton.setGravity2(Gravity.CENTER);
        tlkgButton.setPaddingAll(5);
        tlkgButton.setSingleLine2(true);
        tlkgButton.setText2(getResources().getString(R.string.login_tlkg));
        tlkgButton.setBackgroundResource2(R.drawable.not_focus);
        rootPage.attachTo(tlkgButton);

        wechatButton = new TextWidget(getActivity());
        wechatButton.setBackground(UiUtils.nextRequestCode());
        wechatButton.setBounds(174, 52, 340, 70);
        wechatButton.setGravity2(Gravity.CENTER);
        wechatButton.setTextSizeAndColor(32, Color.WHITE);
        wechatButton.setText2(getResources().getString(R.string.login_wechat));
        wechatButton.setBackgroundResource2(R.drawable.not_focus);
        wechatButton.setSize(3, tlkgButton.getId());
        // Focus swaps the drawable passed to setBackgroundResource2 between tab_foucs and not_focus.
        wechatButton.setFocusListener(new FocusListener() {
            @Override
            public void onFocusChanged(ViewNode viewNode, boolean hasFocus) {
                if (hasFocus) {
                    viewNode.setBackgroundResource2(R.drawable.tab_foucs);
                } else {
                    viewNode.setBackgroundResource2(R.drawable.not_focus);
                }
            }
        });
        rootPage.attachTo(wechatButton);


        TextWidget returnInfoText = new TextWidget(getActivity());
        returnInfoText.setBackground(UiUtils.nextRequestCode());
        returnInfoText.setBounds(170, 242, -2, -2);
        returnInfoText.setGravityTextSizeAndColor(Gravity.CENTER, 24, Color.WHITE);
        returnInfoText.setSize(3, wechatButton.getId());
        returnInfoText.setText2(getResources().getString(R.string.login_return_info));
        rootPage.attachTo(returnInfoText);


        RelativeView panel = new RelativeView(getActivity());
        panel.setBackground(UiUtils.nextRequestCode());
        panel.setBounds(232, 314, -2, -2);
        panel.setSize(1, tlkgButton.getId());

        rootPage.attachTo(panel);

        RelativeView qrCodePanel = new RelativeView(getActivity());
        qrCodePanel.setBackground(UiUtils.nextRequestCode());
        // The ARGB int -1 is 0xFFFFFFFF, opaque white, which sits behind the code drawn in
        // 0xff000000 black.
        qrCodePanel.setBackgroundColor(-1);
        qrCodePanel.setPosition(454, 454);

        panel.addChildWithWidth(qrCodePanel, 14);
        qrCodeView = new QrCodeItem(getActivity());
        qrCodeView.setBackground(UiUtils.nextRequestCode());
        qrCodeView.setPosition(400, 400);

        qrCodeView.setMargins(4);
        qrCodeView.setRotation(14);
        qrCodeView.setCodeColor(0xff000000);
        // Starts on the binding_url, which matches the tlkgButton-focused state that the focus
        // listener below restores.
        qrCodeView.setCodeText(ClientServiceLocator.getSessionProvider().getSessionInfo().tv.binding_url);
        qrCodePanel.addChildWithWidth(qrCodeView, 13);


        logoImage = new ImageWidget(getActivity());
        logoImage.setPosition(88, 88);


        logoImage.setBackgroundResource2(R.drawable.tianlai);

        qrCodePanel.addChildWithWidth(logoImage, 13);


        // Declared final because the tlkgButton focus listener below captures it and changes its
        // text as focus moves.
        final TextWidget textWidget = new TextWidget(getActivity());
        textWidget.setBackground(UiUtils.nextRequestCode());
        textWidget.setBounds(0, 106, -2, -2);
        textWidget.setGravityTextSizeAndColor(Gravity.CENTER, 34, Color.WHITE);
        textWidget.setSize(3, qrCodePanel.getId());

        textWidget.setText2(getActivity().getString(R.string.login_tlkg_info));
        panel.addChildWithWidth(textWidget, 14);

        RelativeView tipPanel = new RelativeView(getActivity());
        tipPanel.setBackground(UiUtils.nextRequestCode());
        tipPanel.setBounds(32, 242, 355, -2);
        tipPanel.setSize(1, panel.getId());
        rootPage.attachTo(tipPanel);

        tipImage = new ImageWidget(getActivity());
        tipImage.setBackground(UiUtils.nextRequestCode());
        tipImage.setPosition(355, 597);
        tipImage.setImageDrawable2(getResources().getDrawable(R.drawable.karaoke_tlkg_login_ts));
        tipPanel.attachTo(tipImage);


        TextWidget autoLoginText = new TextWidget(getActivity());
        autoLoginText.setBackground(UiUtils.nextRequestCode());
        autoLoginText.setBounds(0, 32, -2, -2);
        autoLoginText.setGravityTextSizeAndColor(Gravity.CENTER, 34, Color.WHITE);
        autoLoginText.setSize(3, tipImage.getId());
        autoLoginText.setText2(getActivity().getString(R.string.login_auto_info));
        tipPanel.addChildWithWidth(autoLoginText, 14);

        // Only this listener switches the QR content. Gaining focus restores the binding_url code,
        // the tianlai logo, the text and the tip image. Losing focus, for example to wechatButton,
        // shows the WeChat versions. While weixinUrl is still null the code keeps its current
        // text, but the logo and text still switch to WeChat.
        tlkgButton.setFocusListener(new FocusListener() {
            @Override
            public void onFocusChanged(ViewNode v, boolean hasFocus) {
                if (hasFocus) {
                    textWidget.setText2(getActivity().getString(R.string.login_tlkg_info));
                    v.setBackgroundResource2(R.drawable.tab_foucs);
                    logoImage.setBackgroundResource2(R.drawable.tianlai);
                    qrCodeView.setCodeText(ClientServiceLocator.getSessionProvider().getSessionInfo().tv.binding_url);
                    tipImage.setImageDrawable2(getResources().getDrawable(R.drawable.karaoke_tlkg_login_ts));
                } else {
                    if (weixinUrl != null) {
                        qrCodeView.setCodeText(weixinUrl);
                    }
                    textWidget.setText2(getActivity().getString(R.string.login_weixin_info));
                    v.setBackgroundResource2(R.drawable.not_focus);
                    logoImage.setBackgroundResource2(R.drawable.weixin);
                    tipImage.setImageDrawable2(getResources().getDrawable(R.drawable.karaoke_wechat_login_ts));
                }
            }
        });

        // Runs before the handler exists. Its result is only stored in weixinUrl and is not drawn
        // until tlkgButton next loses focus.
        loadWeixinQrCode();

        // Bound to the looper of the thread running initContent. Returning false lets the
        // Handler's own handleMessage run as well, and only what == 0 does anything.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    case 0:
                        checkBinding();
                        break;

                }
                return false;
            }
        });
        // The first check runs after 10 s; each later check is scheduled by checkBinding's failure
        // path.
        handler.sendEmptyMessageDelayed(0, 10000);


    }

    @Override
    public FocusState dispatchKeyUp(KeyEvent event) {
        return super.dispatchKeyUp(event);
    }


    /**
     * If tlkgButton is enabled, focus moves to wechatButton. Otherwise it reports hasFocus when
     * wechatButton is enabled, without moving focus, and defers to the base class when neither
     * button is enabled.
     */
    @Override
    public FocusState getDownFocus() {
        if (tlkgButton.isEnabled()) {
            wechatButton.requestFocus2();
            return FocusState.hasFocus;
        }
        return wechatButton.isEnabled() ? FocusState.hasFocus : super.getDownFocus();
    }


    /**
     * Moves focus to tlkgButton whenever wechatButton is enabled; otherwise the base class
     * decides.
     */
    @Override
    public FocusState getUpFocus() {
        if (wechatButton.isEnabled()) {
            tlkgButton.requestFocus2();
            return FocusState.hasFocus;
        }
        return super.getUpFocus();
    }


    /**
     * Asks for focus on tlkgButton and returns true only if that request reports success.
     */
    @Override
    public boolean canGoBack() {
        if (tlkgButton.requestFocus2()) {
            return true;
        }
        return false;
    }


    /**
     * Fetches the WeChat scan URL with default parameters. Success stores it; failure shows the
     * server message as a toast and leaves weixinUrl as it was.
     */
    public void loadWeixinQrCode() {

        PersonServiceImpl.getInstance().getWeixinScanCode(new WeixinScanCodeParamas(), new BusinessCallback<WeixinScanCodeRespons>() {
            @Override
            public void onSuccess(WeixinScanCodeRespons respons) {

                weixinUrl = respons.url;

            }

            @Override
            public void onFailure(String code, String message) {
                ToastHelper.showAppMessage(getActivity(), message);
            }
        });


    }


    /**
     * Removes queued checks and nulls the handler, so a check still in flight cannot reschedule
     * itself, although one that succeeds afterwards still runs its success path. Polling does not
     * restart if the page is shown again, since only initContent creates the handler.
     */
    @Override
    public void onHide() {
        super.onHide();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
