/*
 * Base application that, in the main process only, records itself as the shared instance and runs
 * initSdk. initSdk loads the flavour config, lets the subclass set the hosts, configures download,
 * native-library and platform settings, starts the chained AppInitializer, binds the login,
 * song-list and play-history services and installs the dialog delegate. Subclasses supply the
 * channel, the update channel and the host setup. A lifecycle callback keeps the last resumed
 * activity so that other code can reach it through getCurrentActivity.
 */
package com.ralnenix.karaoke.tv;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.ralnenix.karaoke.BaseKaraokeApplication;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.download.DownloadManager;
import com.ralnenix.karaoke.init.AppInitializer;
import com.ralnenix.karaoke.init.ImageLoaderInitTask;
import com.ralnenix.karaoke.init.SongListSyncTask;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig.PlatformType;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.mysonglist.MySongListManager;
import com.ralnenix.karaoke.tv.mainsky.config.DefaultHomeConfig;
import com.ralnenix.karaoke.tv.mainsky.config.HomeConfig;
import com.ralnenix.karaoke.tv.play.PlayRecordManager;
import com.ralnenix.karaoke.tv.soconfig.SoLibraryNames;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.config.AnalyticsInitializer;
import com.ralnenix.karaoke.config.ConfigDelegate;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.talbezo.karaoke.api.ApiState;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.business.login.service.LoginServiceImpl;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.config.AppManager;
import com.talbezo.karaoke.config.SoManager;
import com.talbezo.karaoke.config.ValueMap;
import com.talbezo.karaoke.nativepath.impl.NativePathManager;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.PreferenceHelper;

public abstract class KaraokeApplication extends BaseKaraokeApplication {

	/**
	 * Assigned only in onCreate of the main process. Until then, and in any other process, it
	 * stays null, so getInstance, getAppContext and getAppContext2 cannot be relied on there.
	 */
	static KaraokeApplication instance;

	/**
	 * Starts false and is set in onCreate from isMainProcess; CpApplication reads it after
	 * super.onCreate returns.
	 */
	boolean mainProcessFlag = false;

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	/**
	 * The same context as getAppContext, under the name many callers use.
	 */
	public static Context getAppContext2() {
		return getAppContext();
	}

	public static KaraokeApplication getInstance() {
        return instance;
    }

	/**
	 * Holds the last resumed activity. It is cleared when that activity is destroyed, so it can
	 * point to an activity that is paused.
	 */
	static Activity currentActivity = null;

	public static Activity getCurrentActivity(){
		return currentActivity;
	}

	/**
	 * The login service manager is initialised with the context before its delegates are installed
	 * and the status listener is added.
	 */
	private void initLoginManager() {
		LoginServiceManager.getInstance().initialize(getApplicationContext());
		initLoginComponents();
        registerLoginListener();
	}

    private void registerLoginListener() {
        // On each login state change, a user who is now logged in stops PlayRecordManager's
        // recording, and the VIP status is saved on every change, whether logged in or out.
        KaraokeSdk.getInstance().getUserModule().getLoginModule().addLoginListener(new LoginStatusListener() {
            @Override
            public void onStatusChanged() {
                boolean loggedIn = KaraokeSdk.getInstance().getUserModule().getLoginModule().isLoggedIn();
                if (loggedIn) {
                    PlayRecordManager.getInstance().stopRecord();
                }

				LoginServiceManager.getInstance().saveVipStatus();
            }
        });
    }

    private void startDelayedTasks() {
		// Runs only when external storage is enabled; the storage refresh and the rescan then run
		// on the main thread one second (1000 ms) after this call.
		if (ApiState.externalStorageEnabled) {
			MainThreadPoster.postDelayed(new Runnable() {
				@Override
				public void run() {
					ExternalStorageManager2.getInstance().refresh();
					ExternalStorageManager.getInstance().rescanIfEnabled();
				}
			}, 1000);
		}
	}

	/**
	 * Finds this process's name by matching its pid against the running processes, and returns the
	 * empty string when no entry matches.
	 */
	private String getCurrentProcessName() {
		int pid = android.os.Process.myPid();
		String processName = "";
		ActivityManager manager = (ActivityManager) getApplicationContext()
				.getSystemService("activity");

		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.pid == pid) {
				processName = process.processName;
			}
		}
		return processName;
	}

	/**
	 * Called back by AppInitializer through the listener set in initSdk. The same channel and
	 * update channel go to both the channel config and the SDK init task.
	 */
	protected void initNetworkConfig(AppInitializer initializer) {
		initializer.setChannelConfig(new ChannelConfig(getChannel(), getUpdateChannel()));
		initializer.setSecondTask(new KaraokeSdkInitTask(getChannel(), getUpdateChannel()));
	}

	/**
	 * Defaults to DefaultHomeConfig, and TvApplication replaces it after its base onCreate has
	 * run.
	 */
	protected HomeConfig mainSkyHelper = new DefaultHomeConfig();

	public void setMainSkyHelper(HomeConfig helper) {

		this.mainSkyHelper = helper;
    }

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		// A MultiDex failure is printed and ignored, so startup continues.
		try {
			MultiDex.install(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    protected abstract String getChannel();

    protected abstract String getUpdateChannel();

	public abstract void configureHosts();

	@Override
	public boolean isEnabled() {
		return true;
	}

	protected void initLoginComponents() {
		LoginServiceManager.getInstance().setDelegate(new LoginServiceImpl(getApplicationContext()));
		LoginManager.getInstance().setService(new com.ralnenix.karaoke.tv.login.LoginServiceImpl());
	}

	public void initSdk() {

		// An earlier log-off is honoured for at most two hours: 2 * 60 * 60 * 1000 = 7,200,000 ms.
		// A log-off three hours ago gives 10,800,000 ms, which is over the limit, so the flag is
		// cleared in memory and in preferences. With no stored time, the default of 0 makes the
		// difference huge, so the flag is cleared as well.
		ApiState.userLogOff = PreferenceHelper.getInstance(KaraokeApplication.this).getBoolean("userLogOff", false);
        if(ApiState.userLogOff) {
            long time = PreferenceHelper.getInstance(KaraokeApplication.this).getLong("userLogOff_time", 0L);
            if(System.currentTimeMillis() - time > 2 * 60 * 60 * 1000) {
                ApiState.userLogOff = false;
                PreferenceHelper.getInstance(KaraokeApplication.this).putBoolean("userLogOff", false);
            }
        }

		Logger.log(" PlatformProxy.getInstance().getType():"+ ConfigDelegate.getInstance().getType());
        ClientParams.model = ConfigDelegate.getInstance().getType();

		AppConfig.loadConfig();
		// configureHosts fills the host fields that HostConfigs.initHosts reads on the next line,
		// so the subclass hook must run first.
		configureHosts();

		com.talbezo.karaoke.api.HostConfigs.initHosts();
		me.lxw.dtl.view.ScreenAdapter.init(getApplicationContext());
		NativePathManager.getInstance().init(this);
		PreferenceHelper.getInstance(KaraokeApplication.this).putBoolean(
				"isRongCloud", AppConfig.rongCloud);
		PlatformType type = ClientServiceLocator.clientType;
		// Only client types other than phone and tv get the extra platform init.
		if (type != PlatformType.phone && type != PlatformType.tv) {
			ConfigDelegate.getInstance().initPlatform();
		}
        PlatformType clientType = ClientServiceLocator.getClientType();
        // Downloads are disabled for this one client type and enabled for all others. The result
        // drives the SDK switches below, the download manager setup and the delayed storage tasks.
        if (clientType == PlatformType.TV_changhong_mtk) {
        	AppConfig.needDownload = false;
        } else {
        	AppConfig.needDownload = true;
        }
        // the SDK's download switches (download buttons, menu items) follow this client's download support
        com.talbezo.karaoke.api.AppConfig.downloadEnabled = com.talbezo.karaoke.api.AppConfig.useDownloadButton =
                com.talbezo.karaoke.api.AppConfig.supportDownload =
                com.talbezo.karaoke.api.AppConfig.downloadSettingEnabled = com.talbezo.karaoke.config.KaraokeConfig.downloadEnabled =
                com.talbezo.karaoke.config.DeviceConfig.downloadEnabled = AppConfig.needDownload;
        if (AppConfig.needDownload) {
			DownloadManager.getInstance(this).setContext(this);
		}
        SoManager soManager = SoManager.getInstance();
        soManager.setLocal(AppConfig.useLocalSo);

        soManager.setLoadEffect(AppConfig.useNewEffect);
        
        soManager.setValueMap(createSoConfigProvider());
        DeviceModelChecker.getInstance().initDirectPcm(ClientServiceLocator.clientType, getApplicationContext());
        AppConfig.useSpecialMode = useCustomStartup();
        AppManager.getInstance().init(this);

		// AppInitializer runs the image loader task first and the song list sync last; its
		// listener supplies the channel config and the second task through initNetworkConfig.
		new AppInitializer()//
				.setContext(this)//
				.setFirstTask(new ImageLoaderInitTask()).setLastTask(new SongListSyncTask())
				.setListener(new AppInitializer.InitListener() {
					@Override
					public void apply(AppInitializer init) {
						initNetworkConfig(init);
					}
				})//
				.execute();

		// initSdk is public, so the main-process check is repeated here before login is set up and
		// the song list and play history services are bound.
		if (isMainProcess()) {
			initLoginManager();
			// the user's song list service follows the login from the start on
			MySongListManager.getInstance().bind(this);
			// and the play history service, synced and uploaded by PlayRecordManager
			PlayRecordManager.getInstance().bind(this);
		}

		new AnalyticsInitializer().init(getApplicationContext());

        // From here on, screens that ask DelegatingUiManager for dialogs get a DialogHelper.
        DelegatingUiManager.getInstance().setDelegate(new DialogHelper());


        if (AppConfig.needDownload) {
        	startDelayedTasks();
		}
	}

	protected ValueMap createSoConfigProvider() {
		return new SoLibraryNames();
	}

	public HomeConfig getMainSkyHelper() {
        return mainSkyHelper;
    }

	public boolean useCustomStartup() {
		return false;
	}

	/**
	 * True when the process name equals the package name, as it does for the default process. A
	 * separately named process, or a lookup that returns "", gives false.
	 */
	public boolean isMainProcess() {
        String packageName = getApplicationContext().getPackageName();
        String currentProcessName = getCurrentProcessName();
        return packageName.equals(currentProcessName);
    }

	@Override
	public void onCreate() {
		super.onCreate();

		if (!mainProcessFlag) {
			mainProcessFlag = isMainProcess();
		}

		if (mainProcessFlag) {
			NativeLibraryPathInstaller.installNativeLibraryPath(this);
			// Must be set before initSdk, because AppConfig.loadConfig and other calls reach the
			// application through getInstance.
			instance = this;
			PreferenceHelper.getInstance(getApplicationContext());
			initSdk();

			// Registered only in the main process, so currentActivity stays null in any other
			// process.
			registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity activity, Bundle bundle) {

				}

				@Override
				public void onActivityStarted(Activity activity) {

				}

				@Override
				public void onActivityResumed(Activity activity) {
					currentActivity = activity;
				}

				@Override
				public void onActivityPaused(Activity activity) {

				}

				@Override
				public void onActivityStopped(Activity activity) {

				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

				}

				@Override
				public void onActivityDestroyed(Activity activity) {
					// Cleared only if the destroyed activity is still the one recorded, so
					// destroying an older activity after a newer one has resumed keeps the newer
					// reference.
					if (currentActivity == activity) {
						currentActivity = null;
					}
				}
			});
		}
	}
}
