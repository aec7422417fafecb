/*
 * Connects the app's download screens to the bound DownloadService and relays the service's events
 * to registered observers on the main thread. A single instance, made by getInstance with the
 * application context, binds the service in its constructor. Until onServiceConnected stores the
 * service, each call skips its service part and returns an empty or false result where one is due.
 * Service callbacks become main-thread messages, one per observer index, which the handler
 * dispatches. The chosen download type is cached in a field and persisted as an integer in a
 * preferences file, defaulting to HD.
 */
package com.ralnenix.karaoke.impls.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibController;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.database.MvLibDownloadManager;
import com.ralnenix.karaoke.util.StorageUtils;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadController implements DownloadService.DownloadListener, MvLibController {

	private boolean enabled = true;

	final private int typeAudio = 1;
	final private int typeHd = 2;
	final private int typeSd = 3;

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; every method that uses
	 * it checks for null first.
	 */
	DownloadService service;

	DownloadServiceConnection connection;

	Context context;

	boolean bound;

	/**
	 * Observers kept in registration order. The handler looks them up by position, so removing one
	 * shifts the indices of the observers after it.
	 */
	ArrayList<MvLibObserver> listeners;

	Callback2 listener;

	/**
	 * Replaced on every addSong or setSongState call for an external song, by a lookup keyed on
	 * the current external path.
	 */
	MvLibDownloadManager externalStore;

	static DownloadController instance;

	/**
	 * Runs on the main looper, so observers are always called on the UI thread. Message what 1
	 * calls onStop2, 2 calls onPause2 and 3 calls onStart2, with arg1 as the observer index.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void dispatchMessage(Message msg) {

			super.dispatchMessage(msg);
			switch (msg.what) {
				case 1:
					if (listeners != null) {
						int index = msg.arg1;
						// The index can be past the end if observers were removed after the
						// message was posted; such messages are dropped.
						if (index <= (listeners.size() - 1)) {
							listeners.get(index).onStop2();
						}
					}
					break;
				case 2:
					if (listeners != null) {
						int index = msg.arg1;
						if (index <= (listeners.size() - 1)) {
							listeners.get(index).onPause2();
						}
					}
					break;
				case 3:
					if (listeners != null) {
						int index = msg.arg1;
						if (index <= (listeners.size() - 1)) {
							listeners.get(index).onStart2();
						}
					}
					break;
			}
		}
	};

	@Override
	public ArrayList<MvLibSongModel> getSongs() {
		// Returns a new list filled from the service's queue, so callers can change it without
		// changing the list the service returned; before binding it is empty.
		ArrayList<MvLibSongModel> mList = new ArrayList<MvLibSongModel>();
		if (service != null) {
			mList.addAll(service.getDownloadQueue());
		}
		return mList;
	}

	@Override
	public void addSong(MvLibSongModel song) {
		// For a song on external storage, nothing happens unless a store is found for the current
		// external path; then the song goes to service.removeSong and to the store's
		// removeSongDelayed. Any other song goes to service.removeSong only.
		if (song.downloadModel.getStorageType() == DownloadEnums.StorageType.storage_external) {
			String key = StoragePaths.getExternalPath();

			externalStore = ExternalStorageManager2.getInstance()
					.getStorage(key);
			if (externalStore != null) {
				if (service != null) {
					service.removeSong(song);
				}
				externalStore.removeSongDelayed(song);
			}
		} else {
			if (service != null) {
				service.removeSong(song);
			}
		}

	}

	@Override
	public void removeSong(MvLibSongModel song) {
		if (service != null) {
			service.cancelDownload(song);
		}
	}

	@Override
	public void playSong(MvLibSongModel song) {
		if (service != null) {
			service.restoreFromQueue(song);
		}
	}

	public void startDownloads(ArrayList<MvLibSongModel> songs) {
		if (service != null) {
			service.removeSongs(songs);
		}
	}

	//用于缓存歌曲下载的类型
	DownloadEnums.DownloadType downloadType;

	public final String prefsFileName = "TlPrefsFileNew";

	/**
	 * 下载类型转换为保存的整数值
	 */
	private static int downloadTypeToInt(DownloadEnums.DownloadType deviceType) {
		// Maps audio to 1, hd to 2, sd to 3 and 4k to 4; any other type, such as
		// download_type_normal, stays 0.
		int saveType = 0;
		switch (deviceType) {
			case download_type_audio:
				saveType = 1;
				break;
			case download_type_hd:
				saveType = 2;
				break;
			case download_type_sd:
				saveType = 3;
				break;
			case download_type_4k:
				saveType = 4;
				break;
		}
		return saveType;
	}

	private static DownloadEnums.DownloadType intToDownloadType(int mType) {
		// Reverses downloadTypeToInt: 0 to 4 map back, a negative value gives null, and any value
		// above 4 falls back to normal. For example, stored 2 gives hd, 7 gives normal and -1
		// gives null.
		DownloadEnums.DownloadType deviceType = DownloadEnums.DownloadType.download_type_normal;
		switch (mType) {
			case 0:
				deviceType = DownloadEnums.DownloadType.download_type_normal;
				break;
			case 1:
				deviceType = DownloadEnums.DownloadType.download_type_audio;
				break;
			case 2:
				deviceType = DownloadEnums.DownloadType.download_type_hd;
				break;
			case 3:
				deviceType = DownloadEnums.DownloadType.download_type_sd;
				break;
			case 4:
				deviceType = DownloadEnums.DownloadType.download_type_4k;
				break;
			default:
				if (mType < 0) {
					deviceType = null;
				} else {
					deviceType = DownloadEnums.DownloadType.download_type_normal;
				}
				break;
		}
		return deviceType;
	}

	public DownloadController(Context appContext) {

		// context must be set before getDownloadType runs below, because loadDownloadType reads
		// preferences through it. Binding is asynchronous, so service is still null when the
		// constructor returns.
		context = appContext;

		connection = new DownloadServiceConnection();

		appContext.bindService(new Intent(appContext, DownloadService.class), connection, Context.BIND_AUTO_CREATE);

		listeners = new ArrayList<MvLibObserver>();

		downloadType = getDownloadType();

	}

	public static DownloadController getInstance(Context context) {

		// Later calls ignore their context argument and return the instance created first.
		if (instance == null) {
			instance = new DownloadController(context.getApplicationContext());
		}
		return instance;

	}

	/**
	 * 按歌曲ID移除队列
	 */
	public void cancelDownloads(ArrayList<MvLibSongModel> savedDownloads) {
		if (service != null) {
			service.removeAllSongs(savedDownloads);
		}
	}

	public void startAll() {
		if (service != null) {
			service.removeExternalSongs();
		}
	}

	@Override
	public void stopAll() {
		if (service != null) {
			service.stopAll();
		}
	}

	public void removeDownloads(ArrayList<MvLibSongModel> downloads) {
		if (service != null) {
			service.startDownloads(downloads);
		}
	}

	class DownloadServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Only a DownloadService.LocalBinder is accepted; any other binder leaves the
			// controller unbound.
			if (service instanceof DownloadService.LocalBinder) {

				DownloadController.this.service = ((DownloadService.LocalBinder) service).getService();

				// Registering this controller as the service's listener is what routes the
				// service's events to the observers through the handler.
				DownloadController.this.service.setListener(DownloadController.this);

				bound = true;

				// 启动外置存储服务
				ExternalStorageManager2.getInstance().start5(DownloadController.this.context);

				if (readyListener != null) {

					readyListener.onServiceReady();

				}

			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clears the outer controller's service field, since this method has no parameter with
			// that name.
			service = null;
			bound = false;
		}
	}

	public static void showStorageFullToast(Context context) {

		Thread thread = Thread.currentThread();
		long threadId = thread.getId();
		Looper mainLooper = Looper.getMainLooper();
		Thread mainThread = mainLooper.getThread();
		long mthreadId = mainThread.getId();
		// Compares thread ids so the toast is shown only on the main thread; called from any other
		// thread, this does nothing.
		if (threadId == mthreadId) {
			showToast(context);
		}
	}

	private static void showToast(Context context) {
		String warning = null;
		if (StorageUtils.isEnabled()) {

			warning = context.getString(R.string.downloadmanager_noenoughspace);

		} else {

			warning = context.getString(R.string.downloadmanager_noexternalfound_sd);

		}
		ToastHelper.showAppMessage(context, warning);

	}

	@Override
	public boolean containsSong(MvLibSongModel mvSongModel) {
		// Acts as the download entry point. A user who is not logged in, when the login download
		// limit status is 2, is sent to the login activity and gets false. Otherwise the cached
		// downloadType is stamped on the model and the result of service.startDownload is
		// returned.
		if (!LoginServiceManager.getInstance().isLoggedIn() &&
				TvConfigManager.getInstance().getLoginDownloadLimitStatus() == 2) {
			Intent intent = new Intent();
			// NEW_TASK is needed because context may be the application context from getInstance,
			// which is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("com.ralnenix.karaoke.tv.login.LoginActivity");
			context.startActivity(intent);
			return false;
		} else {
			if (service != null) {
				mvSongModel.downloadModel.setDownloadType(downloadType);
				return service.startDownload(mvSongModel);
			}
		}
		return false;
	}

	public DownloadEnums.DownloadType loadDownloadType(int defaultSelectId) {

		// Reads the int stored under "downloadType", using defaultSelectId when none is stored,
		// and converts it with intToDownloadType; without a context the result is normal.
		if (context != null) {
			if (AppConfig.deviceCode.equals("TV_TCL_amlogicAm6c") || AppConfig.deviceCode.equals(
					"TV_hisense_mstar828")) {
				return intToDownloadType(getDefaultPrefs(context).getInt("downloadType", defaultSelectId));
			} else {
				return intToDownloadType(getDefaultPrefs(context).getInt("downloadType", defaultSelectId));
			}
		} else {
			return DownloadEnums.DownloadType.download_type_normal;
		}
	}

	public SharedPreferences getPrefs(Context context, String fileName) {
		// MODE_MULTI_PROCESS is requested on API levels above FROYO; older levels get
		// MODE_PRIVATE.
		return context.getApplicationContext().getSharedPreferences(fileName,
				Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
	}

	public SharedPreferences getDefaultPrefs(Context context) {
		return getPrefs(context, prefsFileName);
	}

	public void clear() {
		if (service != null) {
			service.stopAndSaveQueue();
		}
	}

	public void addIfAbsent(MvLibSongModel mvLibSongModel) {
		// contains relies on MvLibSongModel.equals. With no service, each getDownloadList call
		// returns a new empty list, so the song is added to a list that is then discarded.
		if (!getDownloadList().contains(mvLibSongModel)) {
			getDownloadList().add(mvLibSongModel);
		}
	}

	public void addAllToDownloads(ArrayList<MvLibSongModel> downloads) {
		Iterator<MvLibSongModel> models = downloads.iterator();
		while (models.hasNext()) {
			addIfAbsent(models.next());
		}
	}

	public ArrayList<MvLibSongModel> getDownloadList() {
		if (service == null) {
			return new ArrayList<MvLibSongModel>();
		}
		return service.getDownloadQueue();
	}

	@Override
	public void setObserver(MvLibObserver observer) {
		// Duplicates are not checked, so an observer registered twice receives each event twice.
		listeners.add(observer);
	}

	@Override
	public void onStartRequested() {
		showStorageFullToast(context);
	}

	@Override
	public void removeObserver(MvLibObserver observer) {
		listeners.remove(observer);
	}

	@Override
	public void setCallback(Callback2 listener) {
		this.listener = listener;
	}


	public void reloadDownload(MvLibSongModel mvSongModel) {

		if (service != null) {
			service.persistSong(mvSongModel);
		}
	}

	public interface ServiceReadyListener {
		void onServiceReady();
	}

	ServiceReadyListener readyListener;

	@Override
	public void onSongAdded(MvLibSongModel mvLibSongModel) {
		// Posts a message per current observer instead of calling each one, so observers run on
		// the main thread whatever thread the service calls from; this event ends in onStart2.
		for (int index = 0; index < listeners.size(); index++) {
			Message msg = handler.obtainMessage();
			msg.what = 3;
			msg.arg1 = index;
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onStopRequested() {
		// Ends in onPause2 on each observer, through message what 2.
		for (int index = 0; index < listeners.size(); index++) {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.arg1 = index;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onListUpdated() {
		// Ends in onStop2 on each observer, through message what 1.
		for (int index = 0; index < listeners.size(); index++) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.arg1 = index;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void setSongState(MvLibSongModel song, boolean state) {
		// Routes the same way as addSong, but calls service.deleteSong and passes the state flag
		// through unchanged.
		if (song.downloadModel.getStorageType() == DownloadEnums.StorageType.storage_external) {
			String key = StoragePaths.getExternalPath();

			externalStore = ExternalStorageManager2.getInstance()
					.getStorage(key);
			if (externalStore != null) {
				if (service != null) {
					service.deleteSong(song, state);
				}
				externalStore.removeSongDelayed(song);
			}
		} else {
			if (service != null) {
				service.deleteSong(song, state);
			}
		}

	}

	@Override
	public void setDownloadType(DownloadEnums.DownloadType downloadType) {

		this.downloadType = downloadType;
		// commit writes synchronously, so a later loadDownloadType, including one in a new
		// controller, already sees the new type.
		getDefaultPrefs(context).edit().putInt("downloadType", downloadTypeToInt(downloadType)).commit();

	}

	@Override
	public DownloadEnums.DownloadType getDownloadType() {

		// typeHd (2) is the default, so with nothing stored the type is download_type_hd.
		return loadDownloadType(typeHd);
	}

	public void refresh() {
		if (service != null) {
			service.startAllDownloads();
		}
	}

	@Override
	public void onDataRefresh() {
		ToastHelper.showAppMessage(this.context, context.getString(R.string.downloadmanager_noexternalfound_u));
	}

	public int getDownloadCount() {
		// Zero when the service is unbound or has no downloading list.
		if (service != null && service.getDownloadingSongs() != null) {
			return service.getDownloadingSongs().size();
		}

		return 0;
	}


	/** Same as addSong: removes the song from the downloads and, when internal, its files. */
	public void delete(MvLibSongModel song) {
		addSong(song);
	}

	/** Same as removeDownloads: queues the songs and starts them. */
	public void addDownloads(ArrayList<MvLibSongModel> songs) {
		removeDownloads(songs);
	}
}
