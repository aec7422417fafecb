/*
 * Shows the TV personal center: the user's avatar, nickname and login hint, buttons that open
 * settings pages, a code view with download or promotion content, and the app version. onCreate
 * inflates the layout and configures the views. It then loads the saved third-party name,
 * registers this activity as a login status listener, and binds the click and focus listeners;
 * onDestroy unregisters the listener. Clicking the user area logs in, re-logs in or unbinds,
 * depending on the current login state. Each of these paths ends in refreshUserInfo, which redraws
 * the user area from LoginServiceManager. loginChanged remembers a change so that the back key can
 * report result 1001 to the caller.
 */
package com.ralnenix.karaoke.tv.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.feature.FeatureConfig;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig.PlatformType;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.ui.widget.CircleImage;
import com.ralnenix.karaoke.tv.ui.widget.TLCodeView;
import com.ralnenix.karaoke.tv.userinfo.PersonCenterButton;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.ScaleAnimator;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.api.AppInfo;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.image.manager.ImageLoaderManager;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;
import com.talbezo.karaoke.util.PreferenceHelper;

/**
 * 电视版个人中心设置界面
 */
public class PersonSettingActivity extends BaseVoiceControllerActivity implements View.OnClickListener, View.OnFocusChangeListener, PersonCenterButton.ButtonClickListener, LoginStatusListener {

    private CircleImage userImage;
    private TextView versionNameText;
    private TLCodeView tlcodeView;
    private TextView tlcodeTipText;
    private ImageView tipImage;
    private LinearLayout userInfoSelectedView;
    private RelativeLayout userInfoLayout;
    private NetworkImageView userInfoBackground;
    private PersonCenterButton downloadButton;
    private PersonCenterButton kefuButton;
    private PersonCenterButton linkmicButton;
    private PersonCenterButton channelButton;
    private PersonCenterButton serviceButton;

    private TextView userNameText;
    private TextView titleText;
    private TextView settingTipText;
    private TextView settingSubtipText;
    /**
     * Nickname of the last third-party login, restored from preferences in initData and updated by
     * refreshUserInfo; it is inserted into the unbind confirmation text.
     */
    private String thirdLoginName;

    /**
     * Set by a successful login, a successful logout or a returned result code 100. It is read
     * only on the back key, which then sets result 1001.
     */
    private boolean loginChanged;

    /**
     * The from string becomes the page title through the titleName extra that initData reads.
     */
    public static void start(Activity act, String from) {
        Intent intent = new Intent(act, PersonSettingActivity.class);
        intent.putExtra("titleName", from);
        ActivityUtils.startActivity(act, intent);
    }

    /**
     * Same launch as start; a caller using this variant receives result 1001 in its
     * onActivityResult when the user backs out after a login change.
     */
    public static void startForResult(Activity act, String from, int requestCode) {
        Intent intent = new Intent(act, PersonSettingActivity.class);
        intent.putExtra("titleName", from);
        ActivityUtils.startActivityForResult2(act, intent, requestCode);
    }

    /**
     * The callback passed in decides how the page refreshes once the unbind finishes.
     */
    private void logout(com.ralnenix.karaoke.tv.login.ResultCallback resultCallback) {
        com.ralnenix.karaoke.tv.login.LoginManager.getInstance().unbind(getActivityContext(), resultCallback);
    }

    /**
     * Must run after initViews10, because it uses the views found there. The buttons report
     * through onButtonClick, and the user area reports through onClick and onFocusChange.
     */
    private void bindListeners() {
        userInfoSelectedView.setOnClickListener(this);
        downloadButton.setListener(this);
        channelButton.setListener(this);
        kefuButton.setListener(this);
        linkmicButton.setListener(this);
        serviceButton.setListener(this);
        userInfoSelectedView.setOnFocusChangeListener(this);
    }

    // 初始化View
    private void initViews10() {
        userInfoLayout = (RelativeLayout) findViewById(R.id.userinfo_rl);
        userInfoSelectedView = (LinearLayout) findViewById(R.id.userinfo_selected_view);
        titleText = (TextView) findViewById(R.id.titleId);
        userNameText = (TextView) findViewById(R.id.user_name);
        settingTipText = (TextView) findViewById(R.id.setting_tip);
        settingSubtipText = (TextView) findViewById(R.id.setting_subtip);

        downloadButton = (PersonCenterButton) findViewById(R.id.download_setting);
        // A hidden download button is skipped by onKeyDown, which checks visibility before moving
        // focus down to it.
        if (!AppConfig.downloadSettingEnabled) {
            downloadButton.setVisibility(View.GONE);
        }
        kefuButton = (PersonCenterButton) findViewById(R.id.kefu_setting);

        linkmicButton = (PersonCenterButton) findViewById(R.id.linkmic_setting);

        serviceButton = (PersonCenterButton) findViewById(R.id.fuwu_setting);

        userImage = (CircleImage) findViewById(R.id.user_image);
        userInfoBackground = (NetworkImageView) findViewById(R.id.userinfo_backgroud);

        tlcodeView = (TLCodeView) findViewById(R.id.tlcode_id);
        tlcodeTipText = (TextView) findViewById(R.id.tlcode_tip_id);
        tipImage = (ImageView) findViewById(R.id.tip_image);
        versionNameText = (TextView) findViewById(R.id.version_name);
        channelButton = (PersonCenterButton) findViewById(R.id.channel_setting);
        channelButton.setIconRes(R.drawable.setting_audioput_icon_title);
        channelButton.setTextTip(getString(R.string.setting_audio_output));

        // The audio output button is shown only on these two platform types. When it is hidden,
        // DPAD_DOWN from the user area moves on to the link-mic button instead.
        if (ClientServiceLocator.clientType == PlatformType.TV_GZGD_Amlogic802 || ClientServiceLocator.clientType == PlatformType.TV_GZGD_Mstar9380) {
            channelButton.setVisibility(View.VISIBLE);
        } else {
            channelButton.setVisibility(View.GONE);
        }
        downloadButton.setIconRes(R.drawable.setting_download_default);
        downloadButton.setTextTip(getResources().getString(R.string.setting_download));
        kefuButton.setIconRes(R.drawable.setting_kefu_default);
        kefuButton.setTextTip(getResources().getString(R.string.setting_kefu));

        linkmicButton.setIconRes(R.drawable.setting_linkmic_default);
        linkmicButton.setTextTip(getResources().getString(R.string.setting_linkmic));

        serviceButton.setIconRes(R.drawable.setting_fuwu_default);
        serviceButton.setTextTip(getResources().getString(R.string.setting_fuwu));
        // A configured entry supplies the code URL, the tip text and an optional image. Without
        // one, only the download URL from the config provider is set, and the tip text and image
        // keep their layout values.
        if (TvConfigManager.getInstance().getFromSetting() != null) {
            tlcodeView.setText(TvConfigManager.getInstance().getFromSetting().url);
            tlcodeTipText.setText(TvConfigManager.getInstance().getFromSetting().tips);
            // The image is requested only for a non-empty address, with person_phone passed for
            // both drawable arguments.
            if (!TextUtils.isEmpty(TvConfigManager.getInstance().getFromSetting().image)) {
                ImageLoaderManager.getInstance().getLoader().displayImage(tipImage, TvConfigManager.getInstance().getFromSetting().image, R.drawable.person_phone, R.drawable.person_phone);
            }

        } else {
            tlcodeView.setText(ClientServiceLocator.getConfigProvider().getDownloadInfo().downurl);
        }
        // The version shown comes from this package's PackageInfo. If the lookup throws or gives
        // an empty name, AppInfo.versionName is shown instead.
        PackageManager manager = KaraokeApplication.getAppContext2().getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(name)) {
            versionNameText.setText("软件版本:" + name);
        } else {
            versionNameText.setText("软件版本:" + AppInfo.versionName);
        }

        // The same flag also picks 1 instead of 100 as the last argument of the loginForResult
        // calls in handleLoginClick.
        if (FeatureConfig.hideSettingTip) {
            settingTipText.setVisibility(View.GONE);
            settingSubtipText.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initViews10, because refreshUserInfo writes into the found views. The
     * listener registered here is removed in onDestroy.
     */
    private void initData() {
        thirdLoginName = PreferenceHelper.getInstance(getActivityContext()).getString2("thirdLoginName", "");
        titleText.setText(getIntent().getStringExtra("titleName"));
        KaraokeSdk.getInstance().getBusinessManager().getLoginService().addLoginStatusListener(this);
        refreshUserInfo();
    }

    /**
     * There are three paths. A third-party login opens login again with no callback, so the page
     * is refreshed only through onActivityResult or onStatusChanged. Another logged-in state asks
     * for confirmation and then unbinds. A logged-out state opens login with a callback that
     * redraws the user area.
     */
    private void handleLoginClick() {
        if (LoginServiceManager.getInstance().isDelegateLoggedIn()) {//登陆状态弹出注销的dialog
            Logger.error("PartnerLoginManager", "------LoginManager.defaultManager().isThirdLogin()----" + LoginServiceManager.getInstance().isThirdLogin());
            if (LoginServiceManager.getInstance().isThirdLogin()) {  //第三方帐号
                com.ralnenix.karaoke.tv.login.LoginManager.getInstance().loginForResult(getActivityContext(), null, FeatureConfig.hideSettingTip ? 1 : 100);
            } else {
                // Both dialog variants share this callback. On success it marks the change and
                // redraws, then reopens login at once on devices for which needsReloginAfterLogout
                // is true; on failure it only redraws.
                final com.ralnenix.karaoke.tv.login.ResultCallback resultCallback = new com.ralnenix.karaoke.tv.login.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.error("PartnerLoginManager", "------onLogoutSuc----");
                        loginChanged = true;
                        refreshUserInfo();
                        refreshUserInfo();
                        if (DeviceModelChecker.getInstance().needsReloginAfterLogout()) {
                            com.ralnenix.karaoke.tv.login.LoginManager.getInstance().loginForResult(getActivityContext(), new com.ralnenix.karaoke.tv.login.LoginCallback() {
                                @Override
                                public void onSuccess() {
                                    loginChanged = true;
                                    refreshUserInfo();
                                    refreshUserInfo();
                                }

                                @Override
                                public void onFailure() {
                                    refreshUserInfo();
                                }
                            }, 0);
                        }

                    }

                    @Override
                    public void onFailure() {
                        refreshUserInfo();
                    }
                };
                // With otherLogin, the confirmation text puts thirdLoginName between the left and
                // right unbind strings; otherwise it is the generic logout tip. In both cases
                // logout runs from the dialog's bindOwner callback.
                if (TvConfigManager.otherLogin) {
                    DialogHelper.showActivityCallbackPairDialog(this, getString(R.string.login_unbind_tip_left) + thirdLoginName + getString(R.string.login_unbind_tip_right), new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode viewNode) {
                            logout(resultCallback);
                        }
                    }, null);
                } else {
                    DialogHelper.showActivityCallbackPairDialog(this, getString(R.string.setting_logout_tip), new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode viewNode) {
                            logout(resultCallback);
                        }
                    }, null);
                }

            }
        } else {
            // Not logged in: a successful login marks the change and redraws, and a failure only
            // redraws.
            com.ralnenix.karaoke.tv.login.LoginManager.getInstance().loginForResult(getActivityContext(), new com.ralnenix.karaoke.tv.login.LoginCallback() {

                @Override
                public void onSuccess() {
                    loginChanged = true;
                    refreshUserInfo();
                    refreshUserInfo();
                }

                @Override
                public void onFailure() {
                    refreshUserInfo();
                }
            }, FeatureConfig.hideSettingTip ? 1 : 100);
        }
    }

    /**
     * Reads the user model on every call, so the view always reflects the state
     * LoginServiceManager holds right now. The nickname and head image are applied whatever the
     * login state, and the two tip texts are then chosen by the branches below.
     */
    private void refreshUserInfo() {
        CommunityUserCompleteModel model = LoginServiceManager.getInstance().getLoginInfo().user;
        userNameText.setText(model.nickname);
        userImage.setImageSize(200, 200);
        userImage.setHasBorder(false);
        userImage.loadImage(model.headImage, R.drawable.icon_person_def);
        if (LoginServiceManager.getInstance().isDelegateLoggedIn()) {
            // A restricted device with unbinding disabled shows no tip at all, and this is checked
            // before the otherLogin case.
            if (!AppConfig.unbindEnabled && DeviceModelChecker.getInstance().isRestrictedDevice()) {
                settingTipText.setText("");
                settingSubtipText.setText("");
            } else if (TvConfigManager.otherLogin) {
                // For a third-party login, the nickname is saved both in the field and in
                // preferences, so that initData can restore it for the unbind dialog the next time
                // the page opens.
                if (LoginServiceManager.getInstance().isThirdLogin()) {
                    thirdLoginName = model.nickname;
                    PreferenceHelper.getInstance(getActivityContext()).putString("thirdLoginName", model.nickname);
                    // With unbinding disabled, both tips are cleared; otherwise the unbind texts
                    // are shown.
                    if (!AppConfig.unbindEnabled) {
                        settingTipText.setText("");
                        settingSubtipText.setText("");
                    } else {
                        settingTipText.setText(getResources().getString(R.string.login_unbind_text_setting));
                        settingSubtipText.setText(getResources().getString(R.string.login_unbind_tip_setting));
                    }
                } else {
                    // Logged in, but not through a third party: the bind texts invite the user to
                    // bind an account.
                    settingTipText.setText(getResources().getString(R.string.login_bind_text_setting));
                    settingSubtipText.setText(getResources().getString(R.string.login_bind_tip_setting));
                }
            } else {
                // Plain login mode: only the logout text is shown, and the subtip is cleared.
                settingTipText.setText(getResources().getString(R.string.setting_logout));
                settingSubtipText.setText("");
            }
        } else {
            // Logged out: the login text is shown and the avatar background is reset to the
            // default person icon.
            settingTipText.setText(getResources().getString(R.string.setting_login));
            settingSubtipText.setText("");
            userImage.setBackgroundImageDefault(R.drawable.icon_person_def);
        }
    }

    /**
     * Only resultCode 100 counts as a login change; the request code is not checked, so any child
     * activity returning 100 causes a redraw.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            loginChanged = true;
            refreshUserInfo();
        }
    }

    /**
     * Each button opens StorageActivity with a type that its createFragment maps to a page.
     * Download uses 3 for DownloadQualitySetting, kefu uses 5 for SettingPage, link-mic uses 10
     * for UseInfoFragment and service uses 6 for AboutUsFragment. The channel button opens
     * AudioOutputDialog instead.
     */
    @Override
    public void onButtonClick(View v) {
        if (v.equals(downloadButton)) {//下载
            StorageActivity.start(this, 3);
            // Only the download button reports a module click, with id 40.
            ModuleStatistics.getInstance().onModuleClick(40);
        } else if (v.equals(kefuButton)) {//客服
            StorageActivity.start(this, 5);
        } else if (v.equals(linkmicButton)) {
            StorageActivity.start(this, 10);
        } else if (v.equals(serviceButton)) {//服务
            StorageActivity.start(this, 6);
        } else if (v.equals(channelButton)) {
            new AudioOutputDialog(this).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(userInfoSelectedView)) {
            handleLoginClick();
        }
    }

    /**
     * The order matters: the views must exist before initData fills them and before bindListeners
     * attaches listeners to them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting);
        initViews10();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the base teardown so that onStatusChanged is no longer
        // delivered to a destroyed activity.
        KaraokeSdk.getInstance().getBusinessManager().getLoginService().removeLoginStatusListener(this);
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on the user area scales its layout to 1.03 in both directions, and losing focus
        // scales it back. The nickname's selected state follows focus.
        ScaleAnimator.create().scaleView(userInfoLayout, hasFocus, 1.03f, 1.03f);
        if (hasFocus) {
            userNameText.setSelected(true);
        } else {
            userNameText.setSelected(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // DPAD_RIGHT from the user area jumps straight to the kefu button. On the service button
        // the key is consumed, so focus stays there.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (userInfoSelectedView.hasFocus()) {
                kefuButton.requestSelectFocus();
                return true;
            } else if (serviceButton.hasFocus()) {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // DPAD_DOWN from the user area goes to the first visible button among download,
            // channel and link-mic. For example, with download hidden and channel visible, focus
            // lands on channel.
            if (userInfoSelectedView.hasFocus()) {
                if (downloadButton.getVisibility() == View.VISIBLE) {
                    downloadButton.requestSelectFocus();
                } else if (channelButton.getVisibility() == View.VISIBLE) {
                    channelButton.requestSelectFocus();
                } else {
                    linkmicButton.requestSelectFocus();
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set only after a login change, and only here. The activity finishes,
            // and the key is still passed on to the base class afterward.
            if (loginChanged) {
                setResult(1001);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onModuleStart in onResume, so module 10007 is timed only while this page is
        // in the foreground.
        ModuleStatistics.getInstance().onModuleEnd(10007);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleStatistics.getInstance().onModuleStart(10007);
    }

    @Override
    public void onStatusChanged() {
        refreshUserInfo();
    }
}
