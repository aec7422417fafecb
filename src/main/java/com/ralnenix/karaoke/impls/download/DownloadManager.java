/*
 * Fronts the bound DanceDownloadService for the song-library views. The constructor binds the
 * service through the application context and, once connected, registers itself as the service's
 * listener. Most public methods forward to the service and, while it is unbound, do nothing or
 * return an empty list or false. Service callbacks fan out to the registered MvLibObserver views:
 * onListUpdated and onRefresh post one message per view to a main-looper handler, while
 * onModelStopped calls each view directly. The preferred download type is read from shared
 * preferences once, at construction.
 */
package com.ralnenix.karaoke.impls.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.feature.StoragePaths;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.interfaces.mvlib.view.MvLibPageManager;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager;
import com.ralnenix.karaoke.tv.database.MvDownloadManager;
import com.ralnenix.karaoke.util.StorageUtils;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

public class DownloadManager implements DanceDownloadService.DownloadListener, MvLibPageManager {
	private boolean enabled = true;

	public final String prefsName = "TlPrefsFileNew";
	/**
	 * Maps the stored preference value: 1 gives audio, 2 hd, 3 sd and 4 4k; any other value, 0
	 * included, gives normal.
	 */
	private static DownloadEnums.DownloadType toDownloadType(int i) {
		switch (i) {
		case 1:
			return DownloadEnums.DownloadType.download_type_audio;
		case 2:
			return DownloadEnums.DownloadType.download_type_hd;
		case 3:
			return DownloadEnums.DownloadType.download_type_sd;
		case 4:
			return DownloadEnums.DownloadType.download_type_4k;
		default:
			break;
		}
		return DownloadEnums.DownloadType.download_type_normal;
	}
	/**
	 * Shows nothing unless called on the main thread, which is checked by comparing thread ids.
	 * The hint is the no-external-storage text when StorageUtils.isEnabled() is false, otherwise
	 * the not-enough-space text.
	 */
	public static void showStorageError(final Context context) {

		if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
			String hint = context.getString(R.string.downloadmanager_noenoughspace);
			if (!StorageUtils.isEnabled()) {
				hint = context.getString(R.string.downloadmanager_noexternalfound_sd);
			}
			ToastHelper.showAppMessage(context, hint);
		}

	}

	/**
	 * Bound to the main looper, so onStop2 and onPause2 run on the UI thread. obj is the
	 * listener at send time; it is skipped if it was removed before dispatch.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void dispatchMessage(Message msg) {
			// The default dispatch runs first; the switch then matches obj against the current
			// listeners rather than using the index in arg1.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				if (listeners != null) {
					MvLibObserver target = (MvLibObserver) msg.obj;
					if (listeners.contains(target)) {
						target.onStop2();
					}
				}
				break;
			case 2:
				if (listeners != null) {
					MvLibObserver target = (MvLibObserver) msg.obj;
					if (listeners.contains(target)) {
						target.onPause2();
					}
				}
				break;
			}
		}
	};
	/**
	 * Message codes read by the handler: msgFinished (1) leads to onStop2 and msgFailed (2) to
	 * onPause2.
	 */
	private final int msgFinished = 1;
	private final int msgFailed = 2;
	Context context;
	MvDownloadManager tvDownloader;
	DownloadEnums.DownloadType downloadType;
	/**
	 * Views in registration order. setViewCallback does not check for duplicates, so a view added
	 * twice is notified twice and must be removed twice.
	 */
	ArrayList<MvLibObserver> listeners;
	DanceDownloadService service;
	DaoHolder dao;
	/**
	 * Set by the first getInstance call; later calls ignore their context argument.
	 */
	static DownloadManager instance;

	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	public DownloadManager(Context context) {
		this.context = context;
		listeners = new ArrayList<MvLibObserver>();
		// The key downloadType defaults to 2, so with no saved value the type is hd.
		downloadType = loadDownloadType();
		// The calls below go through the dance download service; until it is bound they do
		// nothing, as with DownloadController and DownloadService.
		context.getApplicationContext().bindService(new Intent(context, DanceDownloadService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// Any other binder leaves service null, so every forwarding method stays a no-op.
				if (binder instanceof DanceDownloadService.DownloadBinder) {
					service = ((DanceDownloadService.DownloadBinder) binder).getService();
					service.listener = DownloadManager.this;
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Clearing service puts the forwarding methods back into their unbound fallbacks
				// until the next connection.
				service = null;
			}
		}, Context.BIND_AUTO_CREATE);
	}

	public DownloadEnums.DownloadType loadDownloadType() {
		return toDownloadType(getDefaultPrefs(context).getInt("downloadType", 2));
	}

	public SharedPreferences getPrefs(Context context, String fileName) {

		// Returns null for a null context. Above API level 8 the file is opened with
		// MODE_MULTI_PROCESS, otherwise with MODE_PRIVATE.
		return context != null ? context.getApplicationContext().getSharedPreferences(fileName, Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE) : null;

	}

	public int getDownloadMode() {
		return 0;

	}

	public SharedPreferences getDefaultPrefs(Context context) {
		return getPrefs(context, prefsName);
	}

	public void stopAll() {
		if (service != null) {
			service.stopAll();
		}
	}

	/**
	 * Replaces the context used for preferences and messages; the service binding made in the
	 * constructor is not redone.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public void setDao(DaoHolder holder) {
		this.dao = holder;
	}

	public static interface DaoHolder {

	}

	@Override
	public void setViewCallback(MvLibObserver listener) {
		listeners.add(listener);
	}


	public void pauseDownloads(ArrayList<MvLibSongModel> songs) {
		if (service != null) {
			service.startAll(songs);
		}
	}

	/**
	 * While unbound this returns a fresh empty list, so anything added to it is dropped.
	 */
	public ArrayList<MvLibSongModel> getDownloadList() {
		if (service == null) {
			return new ArrayList<MvLibSongModel>();
		}
		return service.getDownloadList();
	}

	/**
	 * Duplicates are judged by the list's contains, and the add goes straight into the list that
	 * getDownloadList returns.
	 */
	public void addToDownloadList(MvLibSongModel songModel) {
		if (!getDownloadList().contains(songModel)) {
			getDownloadList().add(songModel);
		}
	}

	public ArrayList<MvLibSongModel> getFinishedSongs() {
		if (service == null) {
			return new ArrayList<MvLibSongModel>();
		}
		return service.getSavedList();
	}


	/**
	 * Calls onStart2 on each view synchronously on the thread that delivered the callback, unlike
	 * the two callbacks below, which go through the handler.
	 */
	@Override
	public void onModelStopped(MvLibSongModel downloadItem) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onStart2();
		}
	}

	@Override
	public void onStateChanged() {
		String hint = context.getString(R.string.downloadmanager_noexternalfound_u);
		ToastHelper.showAppMessage(context, hint);
	}

	@Override
	public void onListChanged() {
		// Goes through showStorageError, so nothing is shown when the service calls this off the
		// main thread.
		showStorageError(context);
	}

	public void markCompleted(MvLibSongModel songModel) {
		if (service != null) {
			service.saveModel(songModel);
		}
	}

	@Override
	public void onRefresh() {
		for (int i = 0; i < listeners.size(); i++) {
			// One message per view: with two views, two messages carry arg1 0 and 1, with obj set
			// to each view.
			Message msg = handler.obtainMessage();
			msg.what = msgFailed;
			msg.arg1 = i;
			msg.obj = listeners.get(i);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onListUpdated() {
		for (int i = 0; i < listeners.size(); i++) {
			Message msg = handler.obtainMessage();
			msg.what = msgFinished;
			msg.arg1 = i;
			msg.obj = listeners.get(i);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void removeViewCallback(MvLibObserver listener) {
		listeners.remove(listener);
	}

	
	public void startDownloads(ArrayList<MvLibSongModel> songs) {
		if (service != null) {
			service.removeModels(songs);
		}
	}
	
	public void pauseAll() {
		if (service != null) {
			service.refreshDownloads();
		}
	}
	
	public void resumeAll() {
		if (service != null) {
			service.resumeAll();
		}
	}

	public void addSongs(ArrayList<MvLibSongModel> lists) {
		for (MvLibSongModel model : lists) {
			addToDownloadList(model);
		}
	}

	/**
	 * An external song (isExternal == 1) is deleted only when a path task exists for the current
	 * user id: first from the service, then through that task. With no task nothing is deleted.
	 * Other songs are deleted through the service alone.
	 */
	public void deleteSong(MvLibSongModel songModel) {
		if (songModel.downloadModel.isExternal == 1) {
			String uid = StoragePaths.getUserId();
			tvDownloader = ExternalStorageManager.getInstance().getPathTask(uid);
			if (tvDownloader != null) {
				if (service != null) {
					service.deleteModel(songModel);
				}
				tvDownloader.deleteSong(songModel);
			}
			return;
		}
		if (service != null) {
			service.deleteModel(songModel);
		}

	}

	public void deleteSongs(ArrayList<MvLibSongModel> tobeDeleted) {
		if (service != null) {
			service.removeModelsFromAll(tobeDeleted);
		}

	}

	public void cancelAll() {
		if (service != null) {
			service.clearExternalModels();
		}

	}

	public ArrayList<MvLibSongModel> getAllSongs() {
		// Copies the service's download list into a new list, so adding to or removing from the
		// result leaves the service's list unchanged.
		ArrayList<MvLibSongModel> songs=new ArrayList<>();
		if(service!=null){
			songs.addAll(service.getDownloadList());
		}
		return songs;
	}

	@Override
	public void cacheSong(MvLibSongModel songModel) {
		if (service != null) {
			service.resumeModel(songModel);
		}
	}

	@Override
	public boolean isSongCached(MvLibSongModel songModel) {
		if (service == null) {
			return false;
		}
		return service.startDownloadTask(songModel);
	}

	@Override
	public void uncacheSong(MvLibSongModel songModel) {
		if (service != null) {
			service.fillModelState(songModel);
		}

	}
}
