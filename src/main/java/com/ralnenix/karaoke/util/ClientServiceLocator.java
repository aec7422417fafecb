package com.ralnenix.karaoke.util;

import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.interfaces.community.CommunityApi;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibController;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig.PlatformType;
import com.talbezo.karaoke.model.user.LoginModel;

/**
 * The client type of the running build and static access to the client-side services.
 */
public class ClientServiceLocator {

    /**
     * The platform the client runs on. This build is the plain TV client; a platform-specific
     * start (native library set, DMA mode, phone play) switches it at run time.
     */
    public static PlatformType clientType = PlatformType.tv;

    private static final ConfigProvider configProvider = new ConfigProvider();

    public static PlatformType getClientType() {
        return clientType;
    }

    /** Download link and the other settings the server sent with the login. */
    public static ConfigProvider getTvConfig() {
        return configProvider;
    }

    public static ConfigProvider getConfigProvider() {
        return configProvider;
    }

    public static ConfigProvider getAccountProvider() {
        return configProvider;
    }

    public static ConfigProvider getInstance() {
        return configProvider;
    }

    /** The login module; getSessionInfo is the login answer. */
    public static ServiceLocator.LoginModule getSessionProvider() {
        return ServiceLocator.getLoginModule();
    }

    /** The user's login state (getState is 0 while nobody is logged in). */
    public static ServiceLocator.LoginModule getUserStatus() {
        return ServiceLocator.getLoginModule();
    }

    public static ServiceLocator.LoginModule getClientStatus() {
        return getUserStatus();
    }

    public static ServiceLocator.DeviceModule getStorage() {
        return ServiceLocator.getDeviceModule();
    }

    /** A new works (UGC) player from the SDK's player factory. */
    public static com.ralnenix.karaoke.interfaces.ugc.UgcPlayer getUgcPlayer() {
        return KaraokeSdk.getInstance().getModelProvider().getViewFactory();
    }

    public static MvLibController getMvLibController() {
        return ServiceLocator.getUserInfoModule();
    }

    public static MvLibController getDownloadController() {
        return ServiceLocator.getUserInfoModule();
    }

    public static CommunityApi getCommunityService() {
        return ServiceLocator.getVideoModule();
    }

    public static CommunityApi getCommunityBusiness() {
        return ServiceLocator.getVideoModule();
    }

    private static final Downloads downloads = new Downloads();

    /** Song downloads, over the SDK's download controller. */
    public static Downloads getDownloadManager() {
        return downloads;
    }

    public static Downloads getDownloadModule() {
        return downloads;
    }

    public static Downloads getDownloadSettingsProvider() {
        return downloads;
    }

    /**
     * Starts, cancels and resumes song downloads and keeps the chosen download quality, through
     * the download controller (MvLibController) that KaraokeSdk set up; download queues a dance.
     */
    public static class Downloads {
        private MvLibController controller() {
            return ServiceLocator.getUserInfoModule();
        }

        /**
         * Queues a dance (the dance buttons' call) with the dance downloads, the page manager that
         * those buttons and 我的舞曲 follow.
         */
        public boolean download(MvLibSongModel song) {
            return ServiceLocator.getUserStateModule().isSongCached(song);
        }

        /** Queues the song; false when nothing was started (e.g. login needed first). */
        public boolean addDownload(MvLibSongModel song) {
            return controller().containsSong(song);
        }

        public boolean startDownload(MvLibSongModel song) {
            return addDownload(song);
        }

        public void cancelDownload(MvLibSongModel song) {
            controller().removeSong(song);
        }

        public void resumeDownload(MvLibSongModel song) {
            controller().playSong(song);
        }

        /** The download quality the user chose. */
        public DownloadEnums.DownloadType getDownloadType() {
            return controller().getDownloadType();
        }

        public DownloadEnums.DownloadType getDefaultType() {
            return getDownloadType();
        }

        public void setDownloadType(DownloadEnums.DownloadType type) {
            controller().setDownloadType(type);
        }

        public Downloads getDownloadConfig() {
            return this;
        }
    }

    /**
     * Reads the login answer held by the SDK's login module.
     */
    public static class ConfigProvider {
        public LoginModel getDownloadInfo() {
            return KaraokeSdk.getInstance().getLoginProvider().getLoginModule().getLoginModel();
        }

        public LoginModel getUserInfo() {
            return getDownloadInfo();
        }

        public LoginModel getAppDownloadInfo() {
            return getDownloadInfo();
        }

        public com.talbezo.karaoke.util.PreferenceHelper getPreferenceHelper() {
            return ServiceLocator.getDeviceModule().getPreferences();
        }
    }
}
