/*
 * Hosts the karaoke playback screen and offers two static entry points that check guards, package
 * the songs into an Intent and start this activity. Both entry points refuse while an instance is
 * resumed, which the static isResumed flag tracks: onResume sets it and onPause clears it. When
 * created, the activity takes audio focus, prepares effects and a media service proxy, and builds
 * its content after syncing the listening mode. Playback itself is left to a KaraokePlayFragment
 * made in createFragment, which receives activity results, stop events and new intents. The
 * lifecycle callbacks drive the media service proxy through start, pause, reset, stop and seek.
 */
package com.ralnenix.karaoke.tv.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;

import com.ralnenix.jni.TlkgServiceManager;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.service.MediaServiceProxy;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.impls.base.BaseFragmentActivity;
import com.ralnenix.karaoke.tv.mainsky.home.HomePresenterImpl;
import com.ralnenix.karaoke.tv.play.effect.EffectDownloadManager;
import com.ralnenix.karaoke.tv.play.effect.EffectManager;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.AudioFocusManager;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.SelectedMusicDb;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.config.ConfigDelegate;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.config.ResourceCleaner;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.skymodel.impls.IsSupportParams;
import com.talbezo.karaoke.business.skymodel.impls.SkyworthListenerlModelResponse;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

public class KaraokePlayActivity extends BaseFragmentActivity {

	/**
	 * Created in createFragment and used by handleHomeKey, onActivityResult and onStop;
	 * onActivityResult calls it without a null check.
	 */
	KaraokePlayFragment playFragment;
	/**
	 * Static, so every instance shares it; it is true between onResume and onPause, and while it
	 * is true both start methods return without launching anything.
	 */
	public static boolean isResumed = false;

	/**
	 * 开始播放
	 * @param context
	 * @param songId
	 * @param name
	 * @param backId
	 */
	public static void startPlay(Activity context, String songId, String name, String backId, String typeId, int isAudioOriginalCopyright, String karaokeHome) {
		// A play screen is already in the foreground, so the request is dropped rather than
		// starting a second one.
		if (isResumed) {
			return;
		}
		// On devices that need the native service, a missing service connection stops the launch:
		// a message is shown and a bind is started, so a later call can succeed once the bind
		// completes.
		if (DeviceModelChecker.getInstance().requiresTlkgService() && AppConfig.tlkgEnabled && TlkgServiceManager.getInstance().getTlkgService() == null) {
			Log.e("KaraokePlayActivity", "onCreate--------getTlkgService==null--");
			ToastHelper.showAppMessage(context, "Service启动失败");
			TlkgServiceManager.getInstance().bind(context);
			return;
		}

		// Plugin loading must succeed before playback starts; if it fails, the launch is silently
		// abandoned.
		boolean result = NativeLibLoader.initPlugins(context);

		if (result == false) {
			return;
		}

		ArrayList<MvLibSongModel> list = new ArrayList<MvLibSongModel>();
		MvLibSongModel playModel = new MvLibSongModel();
		// songId must be a decimal integer; otherwise parseInt throws NumberFormatException before
		// anything is recorded or launched.
		playModel.setId(Integer.parseInt(songId));
		playModel.name = name;
		playModel.isAudioOriginalCopyright = isAudioOriginalCopyright;
		// The song goes into the selected-songs store before launch, and the list passed to the
		// activity holds only this one model.
		SelectedMusicDb.createOriginalTable().addSong(playModel);
		list.add(playModel);
		Intent intent = new Intent(context, KaraokePlayActivity.class);
		intent.putParcelableArrayListExtra("dataList", list);
		intent.putExtra("model", playModel);
		intent.putExtra("back_id", backId);
		intent.putExtra("typeId", typeId);
		intent.putExtra("karaoke_home", karaokeHome);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
	}

	/**
	 * @param startIndex  开始下标 
	 * @param total 
	 * @param sourceId 
	 * @param keyWord 
	 * @param model 
	 * @param dataList 数据列表 
	 * @param hechang 
	 */
	public static void startPlayList(Context context, int startIndex, int total, int sourceId, String keyWord, MvLibSongModel model, ArrayList<MvLibSongModel> dataList, boolean hechang, boolean isSelect, boolean isFree) {
		if (isResumed) {
			return;
		}
		if (DeviceModelChecker.getInstance().requiresTlkgService() && AppConfig.tlkgEnabled && TlkgServiceManager.getInstance().getTlkgService() == null) {
			Log.e("KaraokePlayActivity", "onCreate--------getTlkgService==null--");
			ToastHelper.showAppMessage(context, "Service启动失败");
			TlkgServiceManager.getInstance().bind(context);
			return;
		}
		boolean result = NativeLibLoader.initPlugins(context);

		if (result == false) {
			return;
		}
		// With no list, the single model becomes a one-element list, so the activity always
		// receives a dataList extra.
		if (dataList == null) {

			dataList = new ArrayList<MvLibSongModel>();
			dataList.add(model);

		}
		Intent intent = new Intent(context, KaraokePlayActivity.class);
		intent.putParcelableArrayListExtra("dataList", dataList);
		intent.putExtra("model", model);
		intent.putExtra("startIndex", startIndex);
		intent.putExtra("total", total);
		intent.putExtra("sourceId", sourceId);
		intent.putExtra("keyWord", keyWord);
		intent.putExtra("hechang", hechang);
		intent.putExtra("isSelect", isSelect);
		intent.putExtra("isFree", isFree);

		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an Activity, such as an application or service context.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		// The slide transition can only be set on an Activity.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
		}
	}

	/**
	 * Decides whether the app runs in phone listening mode. The mode is kept in three static
	 * fields and the isListening preference, where -1 means phone mode. The stored value, which
	 * defaults to the current pageIndex, is applied at once. When online, the server is also
	 * asked, and its answer later overwrites the preference: status 1 switches to phone mode and
	 * stores -1, while any other status sets pageIndex to 1 and stores 1. A failed request only
	 * logs and keeps the current values.
	 */
	private void syncListening() {
		if (DeviceModelChecker.getInstance().supportsListening()) {
			int isListening = ServiceLocator.getAppModule().getSettings().getPreferences().getInt("isListening", HomePresenterImpl.pageIndex);
			// Offline with a stored -1, the stored phone mode is applied and no request is made.
			if (!ClientParams.isNetworkConnected(this) && isListening == -1) {
				ClientServiceLocator.clientType = PlatformConfig.PlatformType.phone;
				HomePresenterImpl.pageIndex = -1;
				AppConfig.listenChannel = "phone";
			} else {
				if (isListening == -1) {
					ClientServiceLocator.clientType = PlatformConfig.PlatformType.phone;
					HomePresenterImpl.pageIndex = -1;
					AppConfig.listenChannel = "phone";
				}

				IsSupportParams params = new IsSupportParams(ConfigDelegate.getInstance().getModel(), ConfigDelegate.getInstance().getChannel(), 4, ConfigDelegate.getInstance().getDeviceId());
				ServiceLocator.getCoreModule().getListeningModule().checkSupport(params, new ResultCallback<SkyworthListenerlModelResponse>() {

					@Override
					public void onSuccess(SkyworthListenerlModelResponse result) {
						if (result.info.status == 1) {
							ClientServiceLocator.clientType = PlatformConfig.PlatformType.phone;
							HomePresenterImpl.pageIndex = -1;
							AppConfig.listenChannel = "phone";
							ServiceLocator.getAppModule().getSettings().getPreferences().putInt("isListening", -1);
						} else {
							HomePresenterImpl.pageIndex = 1;
							ServiceLocator.getAppModule().getSettings().getPreferences().putInt("isListening", 1);
						}
						Log.e("wlong", "getIsSupport----monitorStatus=" + result.info.status);
					}

					@Override
					public void onFailure(String code, String desc) {
						Log.e("wlong", "getIsSupport----onFailCallBack======" + code);

					}
				});
			}

		}

	}

	@Override
	protected BaseFragment createFragment() {
		playFragment = new KaraokePlayFragment();
		return playFragment;
	}

	@Override
	protected void initContent(int width, int height) {
		// Runs before the base class builds the content, so the fields set synchronously are
		// already in place; the server's answer may arrive afterwards.
		syncListening();
		super.initContent(width, height);
	}

	@Override
	public FocusState handleHomeKey() {
		// While a play fragment exists, the home key sends focus to the fragment's right-side
		// target.
		return playFragment != null ? playFragment.getRightFocus() : super.handleHomeKey();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		playFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The audio focus taken here is given up in onDestroy.
		AudioFocusManager.getInstance(this).requestAudioFocus();
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		EffectManager.getInstance().initEffectModels();
		MediaServiceProxy.getInstance().init(this);
		AppUtils.keepScreenOn(this);

		EffectDownloadManager.getInstance().checkMicChange();
	}

	@Override
	protected void onDestroy() {
		// Focus is abandoned before the try block, so it is released even if later teardown
		// throws. Exceptions from super.onDestroy, saving the effect index or the proxy call are
		// printed, not rethrown, and a failure skips the steps after it.
		Log.e("wlong", "playActivity-----------onDestroy----");
		AudioFocusManager.getInstance(this).abandonAudioFocus();
		try {
			super.onDestroy();
			EffectManager.getInstance().saveEffectIndex();
			MediaServiceProxy.getInstance().seek(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new launch intent that reaches the running activity goes to the current fragment
		// instead of recreating the screen.
		if (currentFragment != null)
			currentFragment.handleIntent(intent);
	}

	@Override
	protected void onPause() {
		Log.e("wlong", "playActivity-----------onPause----");
		super.onPause();
		// Clearing the flag lets startPlay and startPlayList launch the screen again.
		isResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		isResumed = true;
		try {
			MediaServiceProxy.getInstance().pause(this);
			// testMode is a one-shot switch: it is cleared and the activity finishes, yet reset
			// below still runs, because finish does not return early.
			if (ConfigFlags.testMode) {
				ConfigFlags.testMode = false;
				finish();
			}
			MediaServiceProxy.getInstance().reset(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			MediaServiceProxy.getInstance().start(this);
			// Registers the activity with ResourceCleaner; onStop calls its release.
			ResourceCleaner.getInstance().track(this, "KaraokePlayActivity");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		Log.e("wlong", "playActivity-----------onStop----");
		super.onStop();
		try {
			MediaServiceProxy.getInstance().stop(this);
			ResourceCleaner.getInstance().release();

			// The fragment's onStop is called explicitly here, after the proxy is stopped and
			// resources are released.
			if (playFragment != null) {

				playFragment.onStop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
