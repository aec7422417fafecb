/*
 * Runs a TV login screen with QR-code, on-screen number keyboard and partner-device login, and
 * builds all of its widgets in code. Focus changes on the bottom buttons, or clicks through
 * onVisit in click mode, switch the middle area between a QR layout and the phone dialog. They
 * also start one of two polling chains on timerHandler: message 0 polls the scan-bind status of
 * qrUrl, and message 2 polls the status of loginCode. The bind chain, the account chain and phone
 * login all end in loginCallback, which checks the SDK's logged-in state and then routes by the
 * intent's autofinish and toPage extras. stopPolling nulls the handler, so later scheduling is
 * skipped until scheduleQrRefresh builds a new one.
 */
package com.ralnenix.karaoke.tv.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.ProgressView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.member.MemberActivity;
import com.ralnenix.karaoke.tv.mysonglist.MySongListActivity;
import com.ralnenix.karaoke.tv.play.PlayRecordManager;
import com.ralnenix.karaoke.tv.setting.StorageActivity;
import com.ralnenix.karaoke.tv.squaredances.DanceMusicAlbumActivity;
import com.ralnenix.karaoke.tv.ui.QrCodeItem;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.ui.widget.NumberKeyBoard;
import com.ralnenix.karaoke.tv.userinfo.PersonalHomePageActivity;
import com.ralnenix.karaoke.tv.voice.VoiceFragment;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.business.base.HttpCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.login.impls.LoginBusinessImpl;
import com.talbezo.karaoke.business.login.impls.TlLogOutParamas;
import com.talbezo.karaoke.business.login.impls.TlLoginCodeRespons;
import com.talbezo.karaoke.business.login.impls.TlLoginStatusRespons;
import com.talbezo.karaoke.business.login.impls.WxBingdOrLoginTvRespons;
import com.talbezo.karaoke.business.login.manager.account.AccountManager;
import com.talbezo.karaoke.business.person.impls.WeixinLoginOrBindCodeParamas;
import com.talbezo.karaoke.business.person.impls.WeixinScanCodeRespons;
import com.talbezo.karaoke.di.BusinessRegistryImpl;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.ui.style.ToastHelper;
import me.lxw.dtl.view.ScreenAdapter;

/**
 * Serves at once as the page, the number keyboard's listener, the click visitor for the bottom
 * buttons and the phone dialog's callback, so every input path reports back into the same fields.
 */
public class LoginFragment2 extends VoiceFragment implements NumberKeyBoard.OnNumberKeyListener, ViewNode.ViewVisitor, PhoneLoginDialog.Callback2 {

    /**
     * Inflated keyboard layout; numberKeyBoard is looked up inside it, and the whole view is
     * hosted by keyboardPanel.
     */
    private View keyboardView;
    private NumberKeyBoard numberKeyBoard;

    private RelativeView keyboardPanel;    // 数字键盘的容器
    private TextWidget stepTipLabel;       // 顶部的步骤提示
    private PhoneLoginDialog phoneLoginView; // 手机号登录的页面

    private LinearView buttonBar;          // 底部的登录方式按钮
    private RelativeView rightPanel;
    private RelativeView leftPanel;
    /**
     * Holds qrFrame and infoLabel; it is hidden together with the side panels whenever the phone
     * dialog is shown.
     */
    RelativeView qrPanel;
    RelativeView qrFrame;

    /**
     * Full-screen overlay with a spinner and a logging-in label; it starts hidden, and message 1
     * or restartLoginCheck hides it again.
     */
    RelativeView rootPanel;
    ProgressView loadingSpinner;

    /**
     * Renders whatever text it is given: qrUrl on the scan-bind path, the url from fetchLoginCode
     * on the account path, or an empty string while that url is still loading.
     */
    private QrCodeItem qrCodeView;
    private ImageWidget qrLogoImage;
    private ImageWidget tipImage;
    TextWidget infoLabel;
    TextWidget iconLabel;
    ImageWidget bigIcon;
    TextWidget sysHintLabel;
    private TextWidget wechatButton;
    private TextWidget accountButton;
    private TextWidget phoneButton;
    private TextWidget partnerButton;

    /**
     * Main-looper handler whose message codes drive the screen: 0 polls bind status, 1 hides the
     * loading overlay, 2 polls account login status, 3 sets result 100 and finishes. stopPolling
     * sets it to null, which turns every guarded send into a no-op.
     */
    private Handler timerHandler;
    /**
     * Text for the scan-bind QR and the key that pollWxBindStatus sends; it is replaced with the
     * server url each time fetchWechatQrCode succeeds.
     */
    private String qrUrl = "http://www.login.example/s/UDI_placeholder";
    /**
     * Set true when the phone path is entered and false when keyboard focus runs past its edge.
     */
    private boolean keyboardEnabled = true;

    /**
     * Created on the first showLoading call and dismissed by either branch of loginCallback.
     */
    private LoadingDialog loadingDialog5;
    /**
     * Read from the autofinish extra with a default of true; only when it is false does
     * loginCallback route by toPage before finishing.
     */
    private boolean autoFinish = false;
    /**
     * Destination code from the toPage extra, default 0. Codes 0, 3 and 4 open pages here, and the
     * LoginActivity.ToPage constants map to matching result codes.
     */
    int toPage = 0;
    /**
     * Code from the last fetchLoginCode success; while it is null or empty, pollLoginStatus waits
     * and retries after 2 s.
     */
    private String loginCode;
    /**
     * Decides only phoneButton's background once that button loses focus: the selected style when
     * true, the default style otherwise. Voice and key navigation set it before they move focus.
     */
    private boolean phoneSelected = false;
    /**
     * True while the scan-bind path is chosen; late replies check it so the account QR and the
     * bind QR do not overwrite each other.
     */
    private boolean wechatSelected = false;

    /**
     * Created in onCreate only on partner devices, so it stays null elsewhere and onDestroy skips
     * unregistering it.
     */
    private PartnerLoginReceiver partnerReceiver;

    @Override
    public void initContent() {
        super.initContent();
        if (getActivity() == null)
            return;

        // Created first so the click-mode branch below and the listeners bound afterwards find a
        // handler to schedule on.
        createHandler();
        // Defaults to true when the extra is missing, so a plain launch skips the toPage routing
        // in loginCallback.
        autoFinish = getActivity().getIntent().getBooleanExtra("autofinish", true);
        toPage = getActivity().getIntent().getIntExtra("toPage", 0);
        initViews();
        bindListeners();//绑定事件
        // Shows the initial qrUrl before any request has returned.
        qrCodeView.setCodeText(qrUrl);
        // In click mode, focus does not select a path, so the scan-bind layout is applied here
        // directly, the same way onVisit does for a click on wechatButton.
        if (AppConfig.clickMode) {
            wechatSelected = true;
            setMainPanelsShown(true);
            qrCodeView.setCodeText(qrUrl);
            iconLabel.setText2(getActivity().getString(R.string.login_weixin_icon));
            bigIcon.setImageResource(R.drawable.weixin_big_icon);
            infoLabel.setText2(getActivity().getString(R.string.login_weixin_info));
            sysHintLabel.setText2(getContext().getResources().getString(R.string.login_weixin_sys));
            wechatButton.setBackgroundResource(R.drawable.login_bottom_weixin_focus);
            qrLogoImage.setBackgroundResource(R.drawable.weixin);
            tipImage.setImageDrawable2(getResources().getDrawable(R.drawable.karaoke_wechat_login_ts));
            // Starts the bind-status poll after 2 s and drops any queued account poll, so only the
            // message-0 chain runs.
            if(timerHandler != null) {
                timerHandler.sendEmptyMessageDelayed(0, 2000);
                timerHandler.removeMessages(2);
            }
        }
    }

    /**
     * Creates every widget and attaches it to rootPage. Order matters because later widgets anchor
     * to ids given to earlier ones: accountButton anchors to wechatButton, phoneButton to
     * accountButton, and loadingLabel to loadingSpinner.
     */
    private void initViews() {
        stepTipLabel = new TextWidget(getContext());
        stepTipLabel.setFrame(0, 80, -2, -2);
        stepTipLabel.setTextFormat(17, 48, -1);
        stepTipLabel.setText2(getContext().getString(R.string.newlogin_3steptologin));
        stepTipLabel.addRule(14);
        rootPage.addChild(stepTipLabel);
//底部按钮栏
        buttonBar = new LinearView(getActivity());
        buttonBar.setVertical(false);
        buttonBar.setSize2(1200, 94);
        buttonBar.setBottomMargin(103);
        // On partner devices the bar is offset from the left instead of centred, which leaves room
        // for partnerButton. That button is not a child of buttonBar; it is added to rootPage at
        // the end of this method.
        if (DeviceModelChecker.getInstance().isPartnerDevice()) {
            partnerButton = new TextWidget(getActivity());
            partnerButton.setViewVisitor(this);
            partnerButton.setId(UiUtils.generateViewId());
            partnerButton.setSize2(300, 94);
            partnerButton.setLeftMargin(300);
            partnerButton.setGravity(Gravity.CENTER);
            partnerButton.setTextSizeColor(32, -1);
            partnerButton.setText2(getResources().getString(R.string.login_sharp));
            partnerButton.setBackgroundResource(R.drawable.login_bottom_sharp_default);
            partnerButton.setBottomMargin(103);
            partnerButton.clearStyle();
            buttonBar.setLeftMargin(700);
        } else {
            buttonBar.addRule(14);
        }

        rootPage.addChildWithRule(buttonBar, 12);

        wechatButton = new TextWidget(getActivity());
        wechatButton.setViewVisitor(this);
        wechatButton.setId(UiUtils.generateViewId());
        wechatButton.setSize2(400, 94);
        wechatButton.setGravity(Gravity.CENTER);
        wechatButton.setTextSizeColor(32, -1);
        wechatButton.setText2(getResources().getString(R.string.login_wechat));
        buttonBar.addChild(wechatButton);

        accountButton = new TextWidget(getActivity());
        accountButton.setId(UiUtils.generateViewId());
        accountButton.setViewVisitor(this);
        accountButton.setSize2(400, 94);
        accountButton.setTextSizeColor(32, -1);
        accountButton.setGravity(Gravity.CENTER);
        accountButton.setInnerPadding(0x05);
        accountButton.setSingleLine(true);
        // Anchors to wechatButton's generated id, so wechatButton must already have its id when
        // this line runs.
        accountButton.addAnchorRule(1, wechatButton.getId());
        accountButton.setText2(getResources().getString(R.string.login_tlkg));
        accountButton.setBackgroundResource(R.color.login_bottom_default);
        buttonBar.addChild(accountButton);

        phoneButton = new TextWidget(getActivity());
        phoneButton.setId(UiUtils.generateViewId());
        phoneButton.setViewVisitor(this);
        phoneButton.setSize2(400, 94);
        phoneButton.addAnchorRule(1, accountButton.getId());
        phoneButton.setGravity(Gravity.CENTER);
        phoneButton.setTextSizeColor(32, -1);
        phoneButton.setText2(getResources().getString(R.string.login_phoneNum));
        phoneButton.setBackgroundResource(R.drawable.login_bottom_phone_default);
        buttonBar.addChild(phoneButton);

//中间二维码面板
        qrPanel = new RelativeView(getActivity());
        qrPanel.setId(UiUtils.generateViewId());
        qrPanel.setFrame(0, 230, 460, 610);
        qrPanel.addRule(11);
        qrPanel.setRightMargin(190);
        rootPage.addChild(qrPanel);

        qrFrame = new RelativeView(getActivity());
        qrFrame.setId(UiUtils.generateViewId());
        qrFrame.setBackgroundColor(-1);
        qrFrame.setFrame(24, 34, 452, 452);
        qrPanel.addChildWithRule(qrFrame, 14);

        qrCodeView = new QrCodeItem(getActivity());
        qrCodeView.setId(UiUtils.generateViewId());
        qrCodeView.setSize2(452, 452);
        qrCodeView.setPadding(4);
        qrCodeView.setCodeColor(0xFF000000);
        qrFrame.addChildWithRule(qrCodeView, 13);

        // 二维码中间的图标
        qrLogoImage = new ImageWidget(getActivity());
        qrLogoImage.setSize2(88, 88);
        qrLogoImage.setBackgroundResource(R.drawable.tianlai);
        qrFrame.addChildWithRule(qrLogoImage, 13);

        infoLabel = new TextWidget(getActivity());
        infoLabel.setId(UiUtils.generateViewId());
        infoLabel.setSize2(-2, -2);
        infoLabel.setSingleLine(true);
        infoLabel.setTextFormat(17, 34, -1);
        infoLabel.addRule(12);
        infoLabel.setBottomMargin(45);
        infoLabel.setText2(getActivity().getString(R.string.login_tlkg_info));
        qrPanel.addChildWithRule(infoLabel, 14);

//右侧面板
        rightPanel = new RelativeView(getActivity());
        rightPanel.setId(UiUtils.generateViewId());
        rightPanel.setFrame(680, 230, 400, 610);
        rootPage.addChild(rightPanel);

        tipImage = new ImageWidget(getActivity());
        tipImage.setId(UiUtils.generateViewId());
        tipImage.setFrame(0, 55, 282, 474);
        tipImage.addRule(14);
        tipImage.setImageDrawable2(getResources().getDrawable(R.drawable.karaoke_tlkg_login_ts));
        rightPanel.addChild(tipImage);

        sysHintLabel = new TextWidget(getActivity());
        sysHintLabel.setId(UiUtils.generateViewId());
        sysHintLabel.setSize2(-2, -2);
        sysHintLabel.setTextFormat(17, 34, -1);
        sysHintLabel.addRule(12);
        sysHintLabel.setBottomMargin(45);
        sysHintLabel.setBold();
        sysHintLabel.setText2(getActivity().getString(R.string.login_tlke_sys));
        rightPanel.addChildWithRule(sysHintLabel, 14);

// 左侧面板
        leftPanel = new RelativeView(getActivity());
        leftPanel.setFrame(190, 230, 300, 610);
        rootPage.addChild(leftPanel);

        bigIcon = new ImageWidget(getActivity());
        bigIcon.setId(UiUtils.generateViewId());
        bigIcon.setSize2(271, 271);
        bigIcon.addRule(13);
        bigIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        bigIcon.setImageResource(R.drawable.tlkg_big_icon);
        leftPanel.addChild(bigIcon);

        iconLabel = new TextWidget(getActivity());
        iconLabel.setSize2(-2, -2);
        iconLabel.setText2(getActivity().getString(R.string.login_tlke_icon));
        iconLabel.addRule(14);
        iconLabel.addRule(12);
        iconLabel.setTextFormat(17, 36, -1);
        iconLabel.setBottomMargin(45);
        leftPanel.addChild(iconLabel);

// 登录中的遮罩
        rootPanel = new RelativeView(getActivity());
        rootPanel.setBackgroundResource(R.color.app_page_bg_color);
        rootPanel.setSize2(1920, 1080);

        rootPage.addChild(rootPanel);
        rootPanel.setVisibleOrGone(false);

        loadingSpinner = new ProgressView(getActivity());
        loadingSpinner.setSize2(100, 100);
        // Uses a fixed id rather than a generated one; loadingLabel anchors below it by that id.
        loadingSpinner.setId(1011);
        loadingSpinner.setTopMargin(500);
        rootPanel.addChildWithRule(loadingSpinner, 14);

        TextWidget loadingLabel = new TextWidget(getActivity());
        loadingLabel.setSize2(-1, -2);
        loadingLabel.setGravity(Gravity.CENTER);
        loadingLabel.setTextColor(-1);
        loadingLabel.setTextSize(36);
        loadingLabel.addAnchorRule(3, loadingSpinner.getId());
        loadingLabel.setTopMargin(100);
        loadingLabel.setText2(getActivity().getResources().getString(R.string.setting_logining));

        // Added with the same below-anchor, so the label sits under the spinner inside the
        // overlay.
        rootPanel.addChildWithRules(loadingLabel, -1, 3, loadingSpinner.getId());

//手机号登录的页面
        phoneLoginView = new PhoneLoginDialog(getActivity(), this);
        phoneLoginView.setVisibleOrGone(false);
        rootPage.addChild(phoneLoginView);

        // Starts hidden. onPhoneFocused and onVerificationFocused show it; activate, onNextKey and
        // a complete phone number hide it.
        keyboardPanel = new RelativeView(getActivity());
        keyboardPanel.setSize2(486, 357);
        keyboardPanel.setVisibleOrGone(false);
        keyboardPanel.addRule(14);
        rootPage.addChildWithRule(keyboardPanel, 12);
        // Inflated without a parent and then added with LayoutParams(-1, -1), which is
        // MATCH_PARENT in both directions, so the keyboard fills keyboardPanel.
        keyboardView = ScreenAdapter.inflate(R.layout.numberkey_layout, (ViewGroup) null);
        numberKeyBoard = (NumberKeyBoard) keyboardView.findViewById(R.id.number_keyboard);
        keyboardPanel.addView(keyboardView, new RelativeLayout.LayoutParams(-1, -1));

        // partnerButton is attached last and only exists on partner devices; on those devices
        // wechatButton gets the initial focus.
        if (DeviceModelChecker.getInstance().isPartnerDevice()) {
            wechatButton.requestFocus();
            rootPage.addChildWithRule(partnerButton, 12);
        }
    }

    /**
     * Wires focus listeners for the bottom buttons, defers the first scan-bind refresh and
     * registers this fragment as the keyboard listener. Gaining focus starts a path, and losing
     * focus cancels that path's poll message.
     */
    private void bindListeners() {
        if (partnerButton != null) {
            partnerButton.setFocusListener(new FocusListener() {
                @Override
                public void onFocusChanged(ViewNode view, boolean focused) {
                    com.ralnenix.logging.Logger.error("PartnerPay", "partnerLogin============onFocus=========" + focused);
                    // Gaining focus alone starts the partner login with request code 1; both
                    // result callbacks here do nothing.
                    if (focused) {
                        view.setBackgroundResource(R.drawable.login_bottom_sharp_focus);
                        LoginManager.getInstance().loginForResult(getActivity(), new LoginResultCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure() {
                            }
                        },1);

                    } else {
                        view.setBackgroundResource(R.drawable.login_bottom_sharp_default);
                    }
                }
            });
        }
        wechatButton.setFocusListener(new FocusListener() {
            @Override
            public void onFocusChanged(ViewNode view, boolean focused) {
                // Switches to the scan-bind layout and schedules message 0. A poll already queued
                // is collapsed by the handler, which removes pending 0s before it polls.
                if (focused) {
                    wechatSelected = true;
                    setMainPanelsShown(true);
                    qrCodeView.setCodeText(qrUrl);
                    iconLabel.setText2(getActivity().getString(R.string.login_weixin_icon));
                    bigIcon.setImageResource(R.drawable.weixin_big_icon);
                    infoLabel.setText2(getActivity().getString(R.string.login_weixin_info));
                    sysHintLabel.setText2(getContext().getResources().getString(R.string.login_weixin_sys));
                    view.setBackgroundResource(R.drawable.login_bottom_weixin_focus);
                    qrLogoImage.setBackgroundResource(R.drawable.weixin);
                    tipImage.setImageDrawable2(getResources().getDrawable(R.drawable.karaoke_wechat_login_ts));
                    if (timerHandler != null) {
                        timerHandler.sendEmptyMessageDelayed(0, 2000);
                    }

                } else {
                    // Losing focus cancels the queued bind poll. pollWxBindStatus also returns
                    // without rescheduling when wechatButton lacks focus outside click mode, so
                    // the chain ends either way.
                    view.setBackgroundResource(R.drawable.login_bottom_weixin_default);
                    if(timerHandler != null) {
                        timerHandler.removeMessages(0);
                    }
                }
            }
        });

        accountButton.setFocusListener(new FocusListener() {
            @Override
            public void onFocusChanged(ViewNode view, boolean focused) {
                if (focused) {
                    // Clears the code until fetchLoginCode returns the account url, so the bind QR
                    // is not left on screen for this path.
                    qrCodeView.setCodeText("");

                    // Cleared before fetchLoginCode is called so that its success handler accepts
                    // the reply.
                    wechatSelected = false;
                    setMainPanelsShown(true);

                    infoLabel.setText2(getActivity().getString(R.string.login_tlkg_info));
                    view.setBackgroundResource(R.color.them_color);
                    iconLabel.setText2(getActivity().getString(R.string.login_tlke_icon));
                    if (DeviceModelChecker.getInstance().isPartnerDevice()) {
                        bigIcon.setImageResource(R.drawable.sharp_icon_b);
                    } else {
                        bigIcon.setImageResource(R.drawable.tlkg_big_icon);
                    }
                    if (DeviceModelChecker.getInstance().isPartnerDevice()) {
                        qrLogoImage.setBackgroundResource(R.drawable.sharp_icon);
                    } else {
                        qrLogoImage.setBackgroundResource(R.drawable.tianlai);
                    }
                    sysHintLabel.setText2(getContext().getResources().getString(R.string.login_tlke_sys));
                    // The success handler of fetchLoginCode posts message 2 after 1 s, and this
                    // listener posts another after 2 s. Whichever fires first removes the other in
                    // handleMessage. Example: a reply at 300 ms queues a poll at 1300 ms, and that
                    // poll removes the one due at 2000 ms.
                    fetchLoginCode();
                    tipImage.setImageDrawable2(getResources().getDrawable(R.drawable.karaoke_tlkg_login_ts));
                    if (timerHandler != null) {
                        timerHandler.sendEmptyMessageDelayed(2, 2000);
                    }
                } else {
                    view.setBackgroundResource(R.color.login_bottom_default);
                    if(timerHandler != null) {
                        timerHandler.removeMessages(2);
                    }
                }
            }
        });
        phoneButton.setFocusListener(new FocusListener() {
            @Override
            public void onFocusChanged(ViewNode view, boolean focused) {
                if (focused) {
                    view.setBackgroundResource(R.drawable.login_bottom_phone_focus);
                    // Hides the QR layout and shows the phone dialog. No poll is cancelled here,
                    // but outside click mode both polls stop at their focus guards.
                    setMainPanelsShown(false);
                } else
                if (phoneSelected) {
                    view.setBackgroundResource(R.drawable.login_bottom_phone_select);
                } else {
                    view.setBackgroundResource(R.drawable.login_bottom_phone_default);
                }
            }
        });
        // Posted to the overlay's view queue, so the first QR request and poll start after this
        // setup finishes rather than in the middle of it.
        rootPanel.getView().post(new Runnable() {
            @Override
            public void run() {
                restartLoginCheck();
            }
        });
        numberKeyBoard.setOnNumberKeyListener(this);
    }
    /**
     * Builds the main-looper handler. Each poll case first removes its own pending copies, so
     * duplicate schedules collapse into a single chain.
     */
    private void createHandler() {
        timerHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        // Clears any other queued 0 so two schedules never lead to two parallel
                        // polls.
                        if (timerHandler != null) {
                            timerHandler.removeMessages(0);
                        }

                        pollWxBindStatus();
                        break;
                    case 1:
                        if (timerHandler != null) {
                            timerHandler.removeMessages(1);
                        }
                        // Hides the loading overlay; this message is sent 4 s after a bind QR
                        // arrives, or at once when that request fails.
                        if (rootPanel != null) {
                            rootPanel.setVisibleOrGone(false);
                        }

                        break;
                    case 2:
                        if (timerHandler != null) {
                            timerHandler.removeMessages(2);
                        }

                        pollLoginStatus();
                        break;

                    case 3:
                        // Posted by PartnerLoginReceiver; it ends the screen with result 100, the
                        // same code loginCallback uses after a successful login.
                        getActivity().setResult(100);
                        ActivityUtils.finishActivity(getActivity());
                        break;
                    default:
                        break;
                }
            }
        };
    }
    /**
     * Hides the overlay and restarts the scan-bind flow; it runs once, posted at the end of
     * bindListeners.
     */
    private void restartLoginCheck() {
        rootPanel.setVisibleOrGone(false);
        scheduleQrRefresh();
    }
    /**
     * Restarts the scan-bind flow from scratch. It recreates the handler if stopPolling nulled it,
     * drops every queued message (both polls and any pending overlay hide), fetches a new bind QR
     * and schedules the first bind poll 2 s later. loginCallback also calls it when no user ends
     * up logged in.
     */
    private void scheduleQrRefresh() {
        if(timerHandler == null)  {
            createHandler();
        }
        if(timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        fetchWechatQrCode();
        if(timerHandler != null) {
            timerHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }
    /**
     * 请求账号登录的二维码
     */
    private void fetchLoginCode() {
        LoginBusinessImpl.getInstance().getLoginCode(new TLBaseParamas(), new HttpCallback<TlLoginCodeRespons>() {
            @Override
            public void onSuccess(TlLoginCodeRespons respons) {
                if (!wechatSelected) {
                    qrCodeView.setCodeText(respons.url);
                    // Stored for pollLoginStatus, which queries the login state with this code.
                    loginCode = respons.code;
                    if (timerHandler != null) {
                        timerHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (getActivity() != null) {
                    ToastHelper.showAppMessage(getActivity(), msg);
                }
                // Stops the account chain; it restarts only when accountButton gains focus again
                // or is clicked.
                if (timerHandler != null) {
                    timerHandler.removeMessages(2);
                }
            }
        });

    }
    /**
     *  轮询登录状态
     */
    private void pollLoginStatus() {
        if (!accountButton.hasFocus() && !AppConfig.clickMode) return;
        // No code yet, for example while the code request is still in flight, so check again after
        // 2 s.
        if (TextUtils.isEmpty(loginCode)) {
            if (timerHandler != null) {
                timerHandler.sendEmptyMessageDelayed(2, 2000);
            }
        } else {
            AccountManager.getInstance().queryLoginStatus(loginCode, new HttpCallback<TlLoginStatusRespons>() {
                @Override
                public void onSuccess(TlLoginStatusRespons respons) {
                    if (respons.status == 1) {
                        // 等待扫描
                        if (timerHandler != null) {
                            timerHandler.sendEmptyMessageDelayed(2, 2000);
                        }
                        Logger.info("LoginTrace", "等待扫描");

                    } else if (respons.status == 2) {
                        // 扫描成功
                        if (timerHandler != null) {
                            timerHandler.removeMessages(2);
                        }

                        unbindAccount();
                        Logger.info("LoginTrace", "扫描成功");

                    } else if (respons.status == 3) {
                        // Cleared before the new request so that polls in the meantime wait
                        // instead of sending the expired code.
                        loginCode = null;
                        fetchLoginCode();
                        if (timerHandler != null) {
                            timerHandler.sendEmptyMessageDelayed(2, 2000);
                        }
                        Logger.info("LoginTrace", "二维码过期");
                    }

                }

                @Override
                public void onFailure(String code, String msg) {
                    // A failed status query ends the screen instead of retrying.
                    ToastHelper.showAppMessage(getActivity(), msg);
                    Logger.info("LoginTrace", "轮询失败：" + msg);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }

                }
            });
        }

    }

    /**
     * 扫描成功后发送解绑请求，无论结果如何都继续登录
     */
    private void unbindAccount() {
        LoginBusinessImpl.getInstance().logOut(new TlLogOutParamas(AccountManager.getInstance().getUserId()),
                new HttpCallback<BaseHttpRespons>() {
                    @Override
                    public void onSuccess(BaseHttpRespons respons) {
                        Logger.info("LoginTrace","解绑成功");
                        AccountManager.getInstance().refreshLogin(loginCallback);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Logger.info("LoginTrace","解绑请求失败");
                        AccountManager.getInstance().refreshLogin(loginCallback);
                    }
                });
    }

    /**
     * Toggles between the two layouts. True shows the step tip and the three QR-area panels and
     * hides the phone dialog; false does the reverse, so after a call only one of the two is
     * visible.
     */
    private void setMainPanelsShown(boolean shown) {
        stepTipLabel.setVisibleOrGone(shown);
        qrPanel.setVisibleOrGone(shown);
        rightPanel.setVisibleOrGone(shown);
        leftPanel.setVisibleOrGone(shown);
        //扫码面板隐藏时显示手机登录
        phoneLoginView.setVisibleOrGone(!shown);
    }

    /**
     * Creates the dialog lazily on first use. A null or blank message, such as "  ", which trims
     * to empty, shows the dialog without text.
     */
    private void showLoading(String msg) {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog5 == null) {
            loadingDialog5 = new LoadingDialog(getActivity());
        }
        if (msg == null || msg.trim().equals("")) {
            loadingDialog5.show();
        } else {
            loadingDialog5.showWithMessage(msg);
        }
    }

    /**
     * Asks the account service to send a verification code to the number, with type 3. Success
     * needs no action here. Failure resets the dialog's send-code control so the user can try
     * again, and shows the message.
     */
    private void sendPhoneCode(String text) {

        AccountManager.getInstance().sendVerifyCode(text, 3, new HttpCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons respons) {

            }

            @Override
            public void onFailure(String code, String msg) {
                phoneLoginView.resetSendCode();
                ToastHelper.showAppMessage(getContext(), msg);
            }
        });
    }

    /**
     * 登录结果回调
     */
    private HttpCallback<BaseHttpRespons> loginCallback = new HttpCallback<BaseHttpRespons>() {
        @Override
        public void onSuccess(BaseHttpRespons respons) {
            Logger.debug("NewLoginFragment", "autofinish === " + autoFinish + " toPage === " + toPage);
            if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                loadingDialog5.dismiss();
            }

            if (getActivity() != null) {
                // The response alone does not decide the outcome; if this check fails, control
                // falls through to scheduleQrRefresh below.
                if (KaraokeSdk.getInstance().getAccountModule().getLoginController().isLoggedIn()) {
                    ToastHelper.showAppMessage(getActivity(), getActivity().getString(R.string.setting_login_suc));
                    // Recording is stopped on every successful login, before any routing takes
                    // place.
                    PlayRecordManager.getInstance().stopRecord();
                    Logger.info("LoginTrace", "loginsucc NewLoginFragment");
                    // Routing by toPage applies only when the caller asked the screen not to
                    // auto-finish.
                    if (!autoFinish) {
                        Logger.debug("NewLoginFragment", "!autofinish");
                        if (toPage == 0) {
                            Intent intent = new Intent(getActivity(), PersonalHomePageActivity.class);
                            // Passes the caller's ralnenix_key extra unchanged to the home page.
                            intent.putExtra("ralnenix_key", getActivity().getIntent().getStringExtra("ralnenix_key"));
                            ActivityUtils.startActivity(getActivity(),intent);

                        } else if (toPage == 3) {
                            Intent intent = new Intent(getActivity(), DanceMusicAlbumActivity.class);
                            intent.putExtra("userId", ClientServiceLocator.getSessionProvider().getUserId());
                            ActivityUtils.startActivity(getActivity(), intent);
                        } else if (toPage == 4) {
                            MySongListActivity.start(getActivity(), "我的歌单");
                        } else if (toPage == LoginActivity.ToPage.CLAIM_DISCOUNT_COUPON) {
                            getActivity().setResult(LoginActivity.ResultCode.CLAIM_DISCOUNT_COUPON);
                            getActivity().finish();
                        } else if (toPage == LoginActivity.ToPage.CLAIM_COUPON) {
                            getActivity().setResult(LoginActivity.ResultCode.CLAIM_COUPON);
                            getActivity().finish();
                        } else if (toPage == LoginActivity.ToPage.FREE_RED_DIAMOND) {
                            getActivity().setResult(LoginActivity.ResultCode.FREE_RED_DIAMOND);
                            getActivity().finish();
                        } else if (toPage == LoginActivity.ToPage.CLAIM_RED_DIAMOND_COUPON) {
                            getActivity().setResult(LoginActivity.ResultCode.CLAIM_RED_DIAMOND_COUPON);
                            getActivity().finish();
                        } else if (toPage == LoginActivity.ToPage.KARAOKE_GOLD) {
                            getActivity().setResult(LoginActivity.ResultCode.KARAOKE_GOLD);
                            getActivity().finish();
                        } else if (toPage == LoginActivity.ToPage.FAN_CENTER) {
                            getActivity().setResult(LoginActivity.ResultCode.FAN_CENTER);
                            getActivity().finish();
                        } else if (toPage == LoginActivity.ToPage.MY_CONCERT) {
                            getActivity().setResult(LoginActivity.ResultCode.MY_CONCERT);
                            getActivity().finish();
                        } else if (toPage == LoginActivity.ToPage.CINEMA) {
                            getActivity().setResult(LoginActivity.ResultCode.CINEMA);
                            getActivity().finish();
                        } else if (toPage == LoginActivity.ToPage.MV) {
                            getActivity().setResult(LoginActivity.ResultCode.MV);
                            getActivity().finish();
                        } else if (toPage == LoginActivity.ToPage.MORE_AD_PUSH) {
                            getActivity().setResult(LoginActivity.ResultCode.MORE_AD_PUSH);
                            getActivity().finish();
                        }  else if (toPage == LoginActivity.ToPage.SONG_RECOGNITION) {
                            getActivity().setResult(LoginActivity.ResultCode.SONG_RECOGNITION);
                            getActivity().finish();
                        }  else if (toPage == LoginActivity.ToPage.SONG_REQUEST) {
                            getActivity().setResult(LoginActivity.ResultCode.SONG_REQUEST);
                            getActivity().finish();
                        }  else if (toPage == LoginActivity.ToPage.NOTICE_DETAIL) {
                            getActivity().setResult(LoginActivity.ResultCode.NOTICE_DETAIL);
                            getActivity().finish();
                        }  else if (toPage == LoginActivity.ToPage.FOLLOW_ARTIST) {
                            getActivity().setResult(LoginActivity.ResultCode.FOLLOW_ARTIST);
                            getActivity().finish();
                        }  else if (toPage == LoginActivity.ToPage.FOLLOW_LIST) {
                            getActivity().setResult(LoginActivity.ResultCode.FOLLOW_LIST);
                            getActivity().finish();
                        }  else if (toPage == LoginActivity.ToPage.SCAN_BIND) {
                            getActivity().setResult(LoginActivity.ResultCode.SCAN_BIND);
                            getActivity().finish();
                        }  else if (toPage == LoginActivity.ToPage.FIND_FRIENDS) {
                            getActivity().setResult(LoginActivity.ResultCode.FIND_FRIENDS);
                            getActivity().finish();
                        }  else if (toPage == LoginActivity.ToPage.SONG_MASTER) {
                            getActivity().setResult(LoginActivity.ResultCode.SONG_MASTER);
                            getActivity().finish();
                        }  else if (toPage == LoginActivity.ToPage.SING_RECORD) {
                            getActivity().setResult(LoginActivity.ResultCode.SING_RECORD);
                            getActivity().finish();
                        }  else if (toPage == LoginActivity.ToPage.SING_EVENT) {
                            getActivity().setResult(LoginActivity.ResultCode.SING_EVENT);
                            getActivity().finish();
                        }  else if (toPage == LoginActivity.ToPage.PERSON_PAGE) {
                            // Opens the personal center instead of returning a feature result.
                            Navigator.openPersonalCenter(getActivity(), getString(R.string.person_page));
                            getActivity().finish();
                        } else {
                            // For any other toPage value, a user without TV VIP is sent to the
                            // member page with fixed extras, while a VIP user simply returns
                            // result 100.
                            if (!AccountManager.getInstance().getLoginInfo().user.isTvVip()) {
                                Intent intent = new Intent(getActivity(), MemberActivity.class);
                                intent.putExtra("content", "登录");
                                intent.putExtra("moduleId", 1);
                                intent.putExtra("songId", 0);
                                ActivityUtils.startActivity(getActivity(),intent);
                                ActivityUtils.finishActivity(getActivity());
                            } else {
                                getActivity().setResult(100);
                                getActivity().finish();
                            }
                        }
                    }
                    // Runs for every logged-in case after whichever branch above ran, whether or
                    // not autoFinish is set.
                    getActivity().setResult(100);
                    ActivityUtils.finishActivity(getActivity());
                } else {
                    // No logged-in user after the reload, so the scan-bind flow starts over with a
                    // new QR and a fresh handler.
                    scheduleQrRefresh();
                }
            }
        }

        @Override
        public void onFailure(String code, String msg) {
            if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                loadingDialog5.dismiss();
            }

            ToastHelper.showAppMessage(getActivity(), msg);
            ActivityUtils.finishActivity(getActivity());
        }
    };

    /**
     * Fetches a fresh bind QR with parameter 3 and stores its url in qrUrl regardless of focus. It
     * redraws the code and schedules the overlay hide only while wechatButton is focused outside
     * click mode; in click mode the stored url is drawn later by onVisit or initContent.
     */
    public void fetchWechatQrCode() {
        BusinessRegistryImpl.getInstance().getPersonBusiness().getWeixinLoginOrBindCode(new WeixinLoginOrBindCodeParamas(3), new HttpCallback<WeixinScanCodeRespons>() {
            @Override
            public void onSuccess(WeixinScanCodeRespons respons) {
                qrUrl = respons.url;
                if (wechatButton.hasFocus() && !AppConfig.clickMode) {
                    // wechatSelected is rechecked so a reply arriving after a switch to another
                    // path does not redraw the bind QR.
                    if (qrUrl != null && wechatSelected) {
                        qrCodeView.setCodeText(qrUrl);
                    }
                    if (timerHandler != null) {
                        timerHandler.sendEmptyMessageDelayed(1, 4000);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (getActivity() != null) {
                    ToastHelper.showAppMessage(getActivity(), msg);
                    if (timerHandler != null) {
                        // Hides the overlay immediately so a failed request does not leave the
                        // page covered.
                        timerHandler.sendEmptyMessage(1);
                    }
                }
            }
        });

    }

    /**
     * One step of the bind chain, run by message 0 with qrUrl as the key. Status 2 means bound:
     * show the loading dialog, reset bindingState, stop all timers and reload the login. Status 1
     * shows the server text and ends the chain. Status 0 or a failed request checks again after 2
     * s.
     */
    private void pollWxBindStatus() {

        if (!wechatButton.hasFocus() && !AppConfig.clickMode) return;

        // An empty url means no QR has arrived yet, so wait 2 s.
        if (TextUtils.isEmpty(qrUrl)) {
            if (timerHandler != null) {
                timerHandler.sendEmptyMessageDelayed(0, 2000);
            }
        } else {
            AccountManager.getInstance().queryWxBindStatus(qrUrl, new HttpCallback<WxBingdOrLoginTvRespons>() {
                @Override
                public void onSuccess(WxBingdOrLoginTvRespons respons) {
                    if (respons.status == 2) {
                        showLoading(null);
                        Logger.trace("bindstatus_success");
                        // Sets the bindingState held in the shared user info to -1 before the
                        // login is reloaded.
                        ClientServiceLocator.getInstance().getUserInfo().bindingState = -1;
                        // Stopping first nulls timerHandler, so no further poll or overlay message
                        // can fire while the login reloads.
                        stopPolling();
                        AccountManager.getInstance().refreshLogin(loginCallback);
                    } else if(respons.status == 1) {
                        // Status 1 ends the chain with no reschedule; focusing or clicking
                        // wechatButton again schedules message 0 and restarts it.
                        ToastHelper.showAppMessage(getContext(), respons.text);
                        if (timerHandler != null) {
                            timerHandler.removeMessages(0);
                        }
                    } else if (respons.status == 0) {
                        if (timerHandler != null) {
                            timerHandler.sendEmptyMessageDelayed(0, 2000);
                        }
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    if (timerHandler != null) {
                        timerHandler.sendEmptyMessageDelayed(0, 2000);
                    }
               }
            });
        }
    }

    /**
     * Drops every queued message, nulls the handler and then releases the phone dialog. After
     * this, each null-guarded send in the class does nothing until scheduleQrRefresh creates a new
     * handler, and message 3 from PartnerLoginReceiver is skipped as well.
     */
    private void stopPolling() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        if(phoneLoginView != null) {

            phoneLoginView.release();
        }
    }

    @Override
    public void onVisit(ViewNode panel) {
        if (AppConfig.clickMode) {
            if (panel == wechatButton) {

                wechatSelected = true;
                setMainPanelsShown(true);
                qrCodeView.setCodeText(qrUrl);
                iconLabel.setText2(getActivity().getString(R.string.login_weixin_icon));
                bigIcon.setImageResource(R.drawable.weixin_big_icon);
                infoLabel.setText2(getActivity().getString(R.string.login_weixin_info));
                sysHintLabel.setText2(getContext().getResources().getString(R.string.login_weixin_sys));
                panel.setBackgroundResource(R.drawable.login_bottom_weixin_focus);
                qrLogoImage.setBackgroundResource(R.drawable.weixin);
                tipImage.setImageDrawable2(getResources().getDrawable(R.drawable.karaoke_wechat_login_ts));
                if(timerHandler != null) {
                    // Schedules the bind poll and cancels any account poll left from an earlier
                    // click.
                    timerHandler.sendEmptyMessageDelayed(0, 2000);
                    timerHandler.removeMessages(2);
                }
            } else if (panel == accountButton) {

                wechatSelected = false;
                setMainPanelsShown(true);

                infoLabel.setText2(getActivity().getString(R.string.login_tlkg_info));
                panel.setBackgroundResource(R.color.them_color);
                iconLabel.setText2(getActivity().getString(R.string.login_tlke_icon));
                if (DeviceModelChecker.getInstance().isPartnerDevice()) {
                    bigIcon.setImageResource(R.drawable.sharp_icon_b);
                } else {
                    bigIcon.setImageResource(R.drawable.tlkg_big_icon);
                }
                qrLogoImage.setBackgroundResource(R.drawable.tianlai);
                sysHintLabel.setText2(getContext().getResources().getString(R.string.login_tlke_sys));

                fetchLoginCode();
                tipImage.setImageDrawable2(getResources().getDrawable(R.drawable.karaoke_tlkg_login_ts));
                if (timerHandler != null) {
                    // Schedules the account poll and cancels any bind poll, mirroring the
                    // wechatButton branch.
                    timerHandler.sendEmptyMessageDelayed(2, 2000);
                    timerHandler.removeMessages(0);
                }
            } else if (panel == phoneButton) {

                panel.setBackgroundResource(R.drawable.login_bottom_phone_focus);
                setMainPanelsShown(false);
                if (timerHandler != null) {
                    // Choosing the phone path stops both polls, because in click mode the focus
                    // guards do not end them.
                    timerHandler.removeMessages(2);
                    timerHandler.removeMessages(0);
                }
            } else if (panel == partnerButton) {
                // Same request as the focus path: request code 1 with empty callbacks.
                LoginManager.getInstance().loginForResult(getActivity(), new LoginResultCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {
                    }
                }, 1);
            }
        }
    }

    @Override
    public boolean onVoiceCommand(String name) {
        if (name.contains("微信登录")) {
            if (!wechatButton.hasFocus()) {
                // While the phone dialog is open without the keyboard and its send and agreement
                // items are unfocused, focus passes through phoneButton with phoneSelected
                // cleared. This way the button loses its selected look before the target button
                // takes focus.
                if (!keyboardPanel.isShown() && phoneLoginView.isShown() && phoneLoginView.isSendAndAgreementUnfocused()) {
                    phoneButton.requestFocus();
                    phoneSelected = false;
                }
                wechatButton.requestFocus();
            }
            return true;
        } else if (name.contains("天籁K歌账号登录")) {
            if (!accountButton.hasFocus()) {
                if (!keyboardPanel.isShown() && phoneLoginView.isShown() && phoneLoginView.isSendAndAgreementUnfocused()) {
                    phoneButton.requestFocus();
                    phoneSelected = false;
                }
                accountButton.requestFocus();
            }
            return true;
        } else if (name.contains("手机号登录")) {
            // Enters the phone path the same way the up key does from accountButton: mark the path
            // selected, focus phoneButton, then put the dialog's focus on its first item.
            phoneSelected = true;
            keyboardEnabled = true;
            phoneButton.requestFocus();
            phoneLoginView.focusItem(0);
            phoneLoginView.inputFocused = true;
            phoneLoginView.focusIndex = 0;

            return true;
        } else if (phoneLoginView.isShown() && phoneLoginView.handleVoiceCommand(name)) {

            return true;
        }

        return super.onVoiceCommand(name);
    }

    @Override
    public void onPhoneFocused() {
        numberKeyBoard.setKey(phoneLoginView.getInputText());
        keyboardPanel.setVisibleOrGone(true);
        numberKeyBoard.resetFocus();
    }

    @Override
    public void onVerificationFocused() {
        numberKeyBoard.setKey(phoneLoginView.getInputText());
        keyboardPanel.setVisibleOrGone(true);
        numberKeyBoard.resetFocus();
    }

    @Override
    public void activate() {
        if (keyboardPanel.isShown()) {
            // 收起数字键盘，焦点回到正在输入的项
            if (phoneLoginView.getInputMode() == 0) {
                phoneLoginView.focusItem(0);
            } else {
                phoneLoginView.focusItem(1);
            }

            keyboardPanel.setVisibleOrGone(false);
        } else {
            phoneLoginView.release();
            getActivity().finish();
        }
    }

    @Override
    public void onNumberChanged(String newNumber) {
        if (newNumber != null) {

            if (phoneLoginView.getInputMode() == 0) {
                if (newNumber.length() < 11) {
                    phoneLoginView.setInputText(newNumber);
                } else {
                    phoneLoginView.setInputText(newNumber);
                    phoneLoginView.focusItem(2);
                    keyboardPanel.setVisibleOrGone(false);
                }
            } else {
                if (newNumber.length() < 18) {
                    phoneLoginView.setInputText(newNumber);
                }
            }
        }
    }

    @Override
    public void onSendCode(String phoneNumber) {
        //请求发送登录的验证码
        if (AppUtils.isPhoneNumber(phoneNumber)) {
            sendPhoneCode(phoneNumber);
        } else {
            ToastHelper.showAppMessage(getContext(), getResources().getString(R.string.login_right_phone));
            phoneLoginView.resetSendCode();
        }
    }

    @Override
    public void onAgreementClick() {
        StorageActivity.start(getActivity(), 6);
    }

    @Override
    public void onNextKey() {
        if (phoneLoginView.getInputMode() == 0) {
            phoneLoginView.focusItem(2);
        } else {
            phoneLoginView.focusItem(3);
        }
        keyboardPanel.setVisibleOrGone(false);
    }

    @Override
    public void onFocusOutOfBounds() {
        keyboardEnabled = false;
        phoneButton.requestFocus();
    }

    @Override
    public void onBind(String phone, String pid) {
        //用手机号和验证码登录
        AccountManager.getInstance().loginByPhone(phone, pid, new HttpCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons respons) {
                if (respons.result == 1) {
                    ToastHelper.showAppMessage(getContext(), respons.text);
                    AccountManager.getInstance().loadLoginUser(loginCallback);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastHelper.showAppMessage(getContext(), msg);
            }
        });
    }

    @Override
    public FocusState getUpFocus() {
        if (phoneButton.hasFocus()) {
            phoneLoginView.focusItem(4);
            return FocusState.hasFocus;
        } else if (!keyboardPanel.isShown() && phoneLoginView.isShown()) {
            return phoneLoginView.getRootFocusState();

        } else {
            return super.getUpFocus();
        }
    }

    @Override
    public FocusState getDownFocus() {
        if (!keyboardPanel.isShown() && phoneLoginView.isShown()) {
            return phoneLoginView.getParentFocusState();
        } else {
            return super.getDownFocus();
        }
    }

    @Override
    public boolean canGoBack() {
        return wechatButton.requestFocus();
    }

    @Override
    public FocusState dispatchKeyDown(KeyEvent ev) {
        FocusState result = FocusState.hasFocus;
        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            if (!keyboardPanel.isShown() && phoneLoginView.isShown()) {
                // phoneSelected is cleared while phoneButton still holds focus and before
                // accountButton takes it, so phoneButton's listener applies the default look when
                // it loses focus.
                if (phoneLoginView.isSendAndAgreementUnfocused()) {
                    phoneButton.requestFocus();
                    phoneSelected = false;
                    accountButton.requestFocus();
                } else {
                    result = phoneLoginView.getFocusState();
                }
            } else if (accountButton.hasFocus()) {
                wechatButton.requestFocus();
            } else if (phoneButton.hasFocus()) {
                phoneSelected = false;
                accountButton.requestFocus();
            } else if (wechatButton.hasFocus()) {
                if (partnerButton != null) {
                    partnerButton.requestFocus();
                }
            } else {
                result = super.dispatchKeyDown(ev);
            }
        }

        return result;
    }

    @Override
    public FocusState dispatchKeyUp(KeyEvent ev) {
        FocusState result = FocusState.hasFocus;
        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            if (!keyboardPanel.isShown() && phoneLoginView.isShown()) {
                result = phoneLoginView.getLastFocusState();
            } else if (partnerButton != null && partnerButton.hasFocus()) {
                wechatButton.requestFocus();
            } else if (wechatButton.hasFocus()) {
                accountButton.requestFocus();
            } else if (accountButton.hasFocus()) {
                phoneSelected = true;
                keyboardEnabled = true;
                phoneButton.requestFocus();
                phoneLoginView.focusItem(0);
                phoneLoginView.inputFocused = true;
                phoneLoginView.focusIndex = 0;

            } else {
                result = super.dispatchKeyUp(ev);
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceModelChecker.getInstance().isPartnerDevice()) {
            partnerReceiver = new PartnerLoginReceiver();
            IntentFilter intentFilter = new IntentFilter("com.sharp.fxc.intent.action.loginstatus");
            getActivity().registerReceiver(partnerReceiver, intentFilter);
        }

    }

    /**
     * Logs the login_status extra and, whatever its value, posts message 3 so the screen finishes
     * with result 100 on the main looper. Nothing happens once stopPolling has nulled the handler.
     */
    class PartnerLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            com.ralnenix.logging.Logger.error("PartnerPay", "onReceive-----login_status=========" + intent.getBooleanExtra("login_status", false));
            if (timerHandler != null) {
                timerHandler.sendEmptyMessage(3);
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.trace("bindstatus_onDestroy");
        stopPolling();
        super.onDestroy();
        if (partnerReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(partnerReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
