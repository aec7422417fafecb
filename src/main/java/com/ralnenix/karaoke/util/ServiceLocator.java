/*
 * Gives static access to the SDK's services through small holder classes and pass-through getters.
 * The holders have no fields, so every service lookup goes to KaraokeSdk.getInstance() (or, for
 * the mv-lib business, BusinessRegistryImpl) at the moment of the call and nothing is cached here.
 * LoginModule wraps LoginServiceManager, DeviceModule the preferences, and CoreModule and the
 * top-level getters the audio config's business modules, while AppModule and BusinessManager group
 * the same singletons again. Many getters return the same instance or value under another name, so
 * a listener or state set through one name is seen through all of them.
 */
package com.ralnenix.karaoke.util;

import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.interfaces.community.CommunityApi;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibApi;
import com.ralnenix.karaoke.interfaces.mvlib.view.MvLibPageManager;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibController;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.maidian.MaidianUploadApi;
import com.talbezo.karaoke.business.member.AdverMemberService;
import com.talbezo.karaoke.business.member.MemberService;
import com.talbezo.karaoke.business.rank.RankBusiness;
import com.talbezo.karaoke.business.songsheetsnew.SongSheetNewApi;
import com.talbezo.karaoke.business.system.SystemService;
import com.talbezo.karaoke.model.user.LoginModel;
import com.talbezo.karaoke.util.PreferenceHelper;

/**
 * Static access to the SDK's modules. Each getter hands out the module that KaraokeSdk set up in
 * init (the module factories), so it is valid only after KaraokeSdk.init.
 */
public class ServiceLocator {

    /**
     * These are built when the class initializes; since they hold no state, their creation order,
     * and the later declarations of userModule and businessManager, do not matter.
     */
    private static final LoginModule loginModule = new LoginModule();
    private static final DeviceModule deviceModule = new DeviceModule();
    private static final AppModule appModule = new AppModule();
    private static final CoreModule coreModule = new CoreModule();

    public static LoginModule getLoginModule() {
        return loginModule;
    }

    public static LoginModule getAccountModule() {
        return loginModule;
    }

    public static DeviceModule getDeviceModule() {
        return deviceModule;
    }

    public static AppModule getAppModule() {
        return appModule;
    }

    public static CoreModule getCoreModule() {
        return coreModule;
    }

    /** Song, category, singer and search requests. */
    public static MvLibApi getSongModule() {
        // Whatever createMvModule returns is handed back on each call and not stored here.
        return KaraokeSdk.getInstance().getAudioConfig().createMvModule();
    }

    /** The selected-song list and its observers. */
    public static MvLibController getUserInfoModule() {
        // This controller also stores the chosen download quality, which
        // UserModule.getDownloadType and ClientServiceLocator read through this getter.
        return KaraokeSdk.getInstance().getModuleProvider().getMvLibController();
    }

    /** Download state of the songs shown on a page. */
    public static MvLibPageManager getUserStateModule() {
        return KaraokeSdk.getInstance().getModuleProvider().getPageManager();
    }

    /** Works, square dance and community requests. */
    public static CommunityApi getVideoModule() {
        // Like getSongModule, this is resolved through the audio config on each call and not
        // stored.
        return KaraokeSdk.getInstance().getAudioConfig().createChartModule();
    }

    public static RankBusiness getRankModule() {
        return KaraokeSdk.getInstance().getAudioConfig().getRankModule();
    }

    public static AdverMemberService getMemberModule() {
        // Comes from createMemberFactory, a different audio-config call from the MemberService
        // that CoreModule.getMemberService returns.
        return KaraokeSdk.getInstance().getAudioConfig().createMemberFactory();
    }

    public static MaidianUploadApi getMaidianModule() {
        return KaraokeSdk.getInstance().getAudioConfig().getMaidianModule();
    }

    private static final UserModule userModule = new UserModule();

    /** The login module, as the older callers name it. */
    public static LoginModule getInstance() {
        // Same object as getLoginModule and getAccountModule, so the three can be used
        // interchangeably.
        return loginModule;
    }

    public static UserModule getUserModule() {
        return userModule;
    }

    /**
     * The user's login answer and download settings.
     */
    public static class UserModule {
        public LoginModel getLoginState() {
            // Read from the login service at call time, so it follows each new login.
            return loginModule.getLoginInfo();
        }

        public UserModule getDownloadSettings() {
            return this;
        }

        /** The download quality the user chose (stored by the selected-song controller). */
        public DownloadEnums.DownloadType getDownloadType() {
            // Read from the selected-song controller at call time, so a change made through
            // setDownloadType there shows here at once.
            return getUserInfoModule().getDownloadType();
        }
    }

    /**
     * Login state of the user, over the SDK's LoginServiceManager.
     */
    public static class LoginModule {
        public LoginServiceManager getLoginService() {
            // Every LoginModule method goes through this lookup, so each one uses whichever
            // LoginServiceManager the SDK's login provider holds when it is called.
            return KaraokeSdk.getInstance().getLoginProvider().getLoginModule();
        }

        public boolean isLoggedIn() {
            return getLoginService().isLoggedIn();
        }

        public boolean isLogin() {
            return isLoggedIn();
        }

        /** The login state as a number: 1 while a user is logged in, 0 otherwise. */
        public int getState() {
            return isLoggedIn() ? 1 : 0;
        }

        public boolean isVip() {
            return getLoginService().isVip();
        }

        public int getUserId() {
            return getLoginService().getUserId();
        }

        public int getLoginUserId() {
            return getUserId();
        }

        /** The answer of the last login: user, host, update info. */
        public LoginModel getLoginInfo() {
            return getLoginService().getLoginModel();
        }

        public LoginModule getUserManager() {
            return this;
        }

        public LoginModel getUserInfo() {
            return getLoginInfo();
        }

        public LoginModel getAccount() {
            return getLoginInfo();
        }

        public LoginModel getServerConfig() {
            return getLoginInfo();
        }

        public boolean hasUserInfo() {
            // False rather than an exception when there is no login answer yet; true only when the
            // answer carries a user.
            return getLoginInfo() != null && getLoginInfo().user != null;
        }

        public void queryBindingStatus(ResultCallback<BaseHttpRespons> callback) {
            getLoginService().queryBindingStatus(callback);
        }

        public void addLoginListener(LoginStatusListener listener) {
            // Listeners are held by the login service, not here, so one added through any of the
            // add aliases can be removed through any of the remove aliases.
            getLoginService().addLoginListener(listener);
        }

        public void removeLoginListener(LoginStatusListener listener) {
            getLoginService().removeLoginListener(listener);
        }

        public void addListener(LoginStatusListener listener) {
            addLoginListener(listener);
        }

        public void removeListener(LoginStatusListener listener) {
            removeLoginListener(listener);
        }

        public boolean isValid() {
            return isLoggedIn();
        }

        public void addLoginStatusListener(LoginStatusListener listener) {
            addLoginListener(listener);
        }

        public void removeLoginStatusListener(LoginStatusListener listener) {
            removeLoginListener(listener);
        }

        /** Logs in again with the stored token. */
        public void refreshLoginState() {
            // refresh and refreshUserState end in this same refreshLogin call.
            getLoginService().refreshLogin();
        }

        public void refreshUserState() {
            refreshLoginState();
        }

        public LoginModel getSessionInfo() {
            return getLoginInfo();
        }

        public LoginModel getAccountInfo() {
            return getLoginInfo();
        }

        public LoginModel getUserDetail() {
            return getLoginInfo();
        }

        public LoginModule getLoginController() {
            return this;
        }

        public LoginModule getAccountManager() {
            return this;
        }

        public LoginModel getCurrentAccount() {
            return getLoginInfo();
        }

        /** Logs in again with the stored token. */
        public void refresh() {
            refreshLoginState();
        }

        /** Logs in with the stored token (or the device). */
        public void tokenLogin(ResultCallback<BaseHttpRespons> callback) {
            // tokenLogin and thirdLogin pass the caller's callback straight to the login service,
            // which reports the outcome through it.
            getLoginService().login(callback);
        }

        public void thirdLogin(com.talbezo.karaoke.business.login.impls.ThirdLoginParamas params, ResultCallback<BaseHttpRespons> callback) {
            getLoginService().thirdPartyLogin(params, callback);
        }

        public LoginModule getSession() {
            // Returns this module itself, as getUserManager, getLoginController, getAccountManager
            // and getCurrentUser do, so chained calls stay on the one shared instance.
            return this;
        }

        public LoginModule getCurrentUser() {
            return this;
        }
    }

    /**
     * The business services by name; the login ones are the login module.
     */
    public static class BusinessManager {
        public LoginModule getLoginBusiness() {
            // All three login getters return the same static loginModule as
            // ServiceLocator.getLoginModule.
            return loginModule;
        }

        public LoginModule getLoginService() {
            return loginModule;
        }

        public LoginModule getAccountManager() {
            return loginModule;
        }

        public com.talbezo.karaoke.business.mvlib.MvLibService getMvLibBusiness() {
            // The only getter in this class that goes through BusinessRegistryImpl rather than
            // KaraokeSdk.
            return com.talbezo.karaoke.di.BusinessRegistryImpl.getInstance().getMvLibBusiness();
        }
    }

    private static final BusinessManager businessManager = new BusinessManager();

    public static BusinessManager getBusinessManager() {
        return businessManager;
    }

    /**
     * Device-local storage: the app's preferences.
     */
    public static class DeviceModule {
        public PreferenceHelper getPreferences() {
            // The preferences are the object the SDK's config provider returns from getHttpClient;
            // every other getter of this class returns that same object.
            return KaraokeSdk.getInstance().getConfigProvider().getHttpClient();
        }

        public PreferenceHelper getPreferenceHelper() {
            return getPreferences();
        }

        public PreferenceHelper getPreferenceModule() {
            return getPreferences();
        }

        public PreferenceHelper getSettings() {
            return getPreferences();
        }

        public PreferenceHelper getStorage() {
            return getPreferences();
        }

        public PreferenceHelper getConfig() {
            return getPreferences();
        }

        public PreferenceHelper getStore() {
            return getPreferences();
        }
    }

    /**
     * The app's login and storage modules together.
     */
    public static class AppModule {
        public LoginModule getLoginModule() {
            // AppModule holds nothing of its own: it returns the same static instances as
            // ServiceLocator's getters, and getStorage and getSettings both return the one
            // DeviceModule.
            return loginModule;
        }

        public DeviceModule getStorage() {
            return deviceModule;
        }

        public DeviceModule getSettings() {
            return deviceModule;
        }

        public BusinessManager getBusinessManager() {
            return businessManager;
        }
    }

    /**
     * Business services of the SDK.
     */
    public static class CoreModule {
        public MemberService getMemberService() {
            return KaraokeSdk.getInstance().getAudioConfig().getMemberModule();
        }

        public MemberService getMemberBusiness() {
            return getMemberService();
        }

        public SongSheetNewApi getSongSheetModule() {
            return KaraokeSdk.getInstance().getAudioConfig().getSongSheetModule();
        }

        public SystemService getSkyModelService() {
            // getSkyModelService and getListeningModule both return the audio config's system
            // module.
            return KaraokeSdk.getInstance().getAudioConfig().getSystemModule();
        }

        public SystemService getListeningModule() {
            return getSkyModelService();
        }
    }
}
