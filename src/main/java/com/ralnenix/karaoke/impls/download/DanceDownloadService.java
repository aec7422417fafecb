/*
 * Keeps the song download queue for a bound Android service, hands one model at a time to an
 * MvDownloader, and mirrors each model's state into a DanceDao database or a per-user external
 * task store. On creation it reads the saved rows on a background task, then on the main thread
 * swaps them into downloadList and requeues into downloadingList the models whose state is 0 to 4.
 * Starting a model goes through DownloadCheckTask, which checks free space off the main thread and
 * then calls addDownload. Downloader callbacks set the model state, notify the single listener and
 * pull the next waiting model through startNextDownload, while broadcasts and network changes
 * resume or stop the whole queue.
 */
package com.ralnenix.karaoke.impls.download;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.BaseKaraokeApplication;
import com.ralnenix.karaoke.DownloadEnums.DownloadStatus;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.feature.StoragePaths;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager;
import com.ralnenix.karaoke.tv.database.MvDownloadManager;
import com.ralnenix.karaoke.util.AsyncTaskCompat;
import com.talbezo.karaoke.util.FileUtils;
import com.ralnenix.karaoke.util.StorageUtils;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.talbezo.karaoke.download.mv.MvDownloader;
import com.talbezo.karaoke.download.mv.MvDownloader.MvDownloadListener;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.NetworkMonitor;
import com.talbezo.karaoke.util.NetworkMonitor.NetworkListener;

import java.util.ArrayList;

public class DanceDownloadService extends Service implements MvDownloadListener, NetworkListener {

	/**
	 * Created in onCreate, or on demand in getSavedList when that runs first.
	 */
	private DanceDao dbHelper;
	private MvDownloader downloader = null;
	/**
	 * Models handed to, or waiting for, the downloader; startNextDownload scans it in order, and
	 * onReady removes each model once its download completes.
	 */
	private ArrayList<MvLibSongModel> downloadingList = new ArrayList<MvLibSongModel>();
	/**
	 * Every known download for the listener; replaced wholesale by the rows loaded in onCreate,
	 * and new downloads are inserted at index 0.
	 */
	private ArrayList<MvLibSongModel> downloadList = new ArrayList<MvLibSongModel>();
	/**
	 * Assigned in onCreate from the DAO's createSingedsTable rows.
	 */
	private ArrayList<MvLibSongModel> cachedList = new ArrayList<MvLibSongModel>();

	public boolean downloadEnabled = false;
	public boolean downloadPaused = false;
	/**
	 * Set in onPostExecute of the start-up load, even when the storage check made it return null.
	 */
	private boolean initialized = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy, like limitReceiver.
	 */
	DownStateReceiver connectReceiver;

	LimitReceiver limitReceiver;

	/**
	 * Queue events for the UI; every call site checks listener for null first.
	 */
	public static interface DownloadListener {
		public void onListUpdated();

		public void onRefresh();

		public void onListChanged();

		public void onModelStopped(MvLibSongModel model);

		public void onStateChanged();
	}

	/**
	 * Single observer; may be null, so each call into it is guarded.
	 */
	DownloadListener listener;

	/**
	 * Returned from onBind so a client in the same process can call the public queue methods
	 * directly.
	 */
	public class DownloadBinder extends Binder {
		/** The service itself, for a manager bound in the same process. */
		public DanceDownloadService getService() {
			return DanceDownloadService.this;
		}
	}

	/**
	 * Time of the last progress notification; onProgress uses it to send at most one update per
	 * 800 ms.
	 */
	private long lastProgressTime;

	private void showToast(String msg) {
		ToastHelper.showAppMessage(getApplicationContext(), msg);
	}

	/**
	 * Gates startAll, startDownloadTask, addDownload, resumeAll and startNextDownload; all of them
	 * do nothing when the application is not enabled.
	 */
	private boolean isAppReady() {
		BaseKaraokeApplication app = (BaseKaraokeApplication) getApplication();
		return app.isEnabled();
	}

	/**
	 * stopAll and removeExternalModels pass null here, after several models have changed at once.
	 */
	private void notifyListener(MvLibSongModel model) {
		if (listener != null)
			listener.onModelStopped(model);
	}

	/** The start-up check stays silent as before: only the queue stops, on the main thread. */
	private void postCancel() {
		// postCancel runs from doInBackground, and stopAll touches the lists and the downloader,
		// so it is moved to the main thread.
		MainThreadPoster.post(new Runnable() {
			@Override
			public void run() {
				stopAll();
			}
		});
	}

	/**
	 * Finds the stored instance equal to mod, copies mod's URL onto it and returns that instance;
	 * returns null when downloadList has no equal model.
	 */
	public MvLibSongModel updateDownloadUrl(MvLibSongModel mod) {
		MvLibSongModel modelNew = null;
		int index = downloadList.indexOf(mod);
		if (index >= 0 && index < downloadList.size()) {
			downloadList.get(index).downloadModel.downloadUrl = mod.downloadModel.downloadUrl;
			modelNew = downloadList.get(index);
		}
		return modelNew;
	}

	public ArrayList<MvLibSongModel> getDownloadList() {
		return downloadList;
	}

	/**
	 * Resets every model in state 0 to 4 to state 0 and appends it to downloadingList, returning
	 * that subset; any other state, such as -1 or -2, is skipped. For states [3, -2, 1], the first
	 * and third become 0 and are queued. The append is not checked for duplicates, and null input
	 * returns null.
	 */
	public ArrayList<MvLibSongModel> queueModels(ArrayList<MvLibSongModel> models) {
		if (models == null)
			return null;
		int state;
		MvLibSongModel model;
		ArrayList<MvLibSongModel> list;
		list = new ArrayList<MvLibSongModel>();
		for (int i = 0; i < models.size(); i++) {
			model = models.get(i);
			state = model.downloadModel.downloadState;
			switch (state) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				model.downloadModel.downloadState = 0;
				list.add(model);
				downloadingList.add(model);
			}
		}
		return list;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A new binder for each bind; each one returns this same service.
		return new DownloadBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		NetworkMonitor.getInstance(getApplicationContext()).addListener(this);
		connectReceiver = new DownStateReceiver();
		registerReceiver(connectReceiver, new IntentFilter("action_downLoad"));

		limitReceiver = new LimitReceiver();
		registerReceiver(limitReceiver, new IntentFilter("action_downLoad_limit"));

		// Guards the downloader so that it and its listener hook are set only once.
		if (downloader == null) {
			downloader = new MvDownloader(getApplicationContext());
			downloader.listener = this;
		}
		if (dbHelper == null) {
			dbHelper = new DanceDao(this);
		}
		new AsyncTaskCompat<Void, Void, ArrayList<MvLibSongModel>>() {
			protected ArrayList<MvLibSongModel> loadDownloads(Void... params) {

				// Both database reads run on the background thread.
				final ArrayList<MvLibSongModel> loaded = dbHelper.createOriginalTable();
				final ArrayList<MvLibSongModel> cached = dbHelper.createSingedsTable();
				// The list swap is posted to the main thread, where the public methods and
				// callbacks change these lists; it is posted before any postCancel below.
				MainThreadPoster.post(new Runnable() {
					@Override
					public void run() {
						if (downloadList != null && downloadList.size() > 0) {
							downloadList.clear();
							downloadList = null;
						}
						downloadList = loaded;
						cachedList = cached;
						ArrayList<MvLibSongModel> list = queueModels(downloadList);
						// Writes the reset state 0 back for the models that were requeued.
						dbHelper.updateSongsState(list, 0);
					}
				});

				// The space check depends on storage mode: user id set means external storage,
				// else StoragePaths.isEnabled means internal space, else the minimum free space;
				// any failure stops the queue and returns null.
				if (!TextUtils.isEmpty(StoragePaths.getUserId())) {
					if (!StorageUtils.isExternalFree()) {
						postCancel();
						return null;
					}
				} else if (StoragePaths.isEnabled()) {
					if (!StorageUtils.hasInternalSpace()) {
						postCancel();
						return null;
					}
				} else {
					if (!StorageUtils.hasMinFreeSpace()) {
						postCancel();
						return null;
					}
				}

				return loaded;
			}

			protected void onDownloadsLoaded(ArrayList<MvLibSongModel> output) {
				initialized = true;
				if (output == null || output.size() == 0)
					return;
			}

			@Override
			protected ArrayList<MvLibSongModel> doInBackground(Void... params) {
				return loadDownloads(params);
			}

			@Override
			protected void onPostExecute(ArrayList<MvLibSongModel> result) {
				onDownloadsLoaded(result);
			}

		}.execute();
	}

	/**
	 * An absent downState extra defaults to 0 and resumes the queue; any other value stops it.
	 */
	class DownStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				int downState = intent.getIntExtra("downState", 0);
				if (downState == 0) {
					resumeAll();
				} else {
					stopAll();
				}
			}
		}
	}

	/**
	 * Only logs the downlimit flag; the queue is not changed.
	 */
	class LimitReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				boolean isDownlimit = intent.getBooleanExtra("downlimit", false);
				Log.e("Karaoke", "isDownlimit---" + isDownlimit);
			}
		}
	}

	/**
	 * Skips models in state -1; each other model goes through the storage check before it is
	 * queued. models must not be null.
	 */
	public void startAll(ArrayList<MvLibSongModel> models) {
		if (!isAppReady())
			return;
		MvLibSongModel model;
		for (int i = 0; i < models.size(); i++) {
			model = models.get(i);
			if (model.downloadModel.downloadState == -1)
				continue;
			startDownloadTask(model);
		}
	}

	/**
	 * Marks each unfinished queued model stopped and resets the downloader, but leaves both lists
	 * intact so that resumeAll can restart them.
	 */
	public void stopAll() {
		for (MvLibSongModel model : downloadingList) {
			if (model.downloadModel.getDownloadStatus() != DownloadStatus.download_status_done) {
				model.downloadModel.setDownloadStatus(DownloadStatus.download_status_stop);
			}
		}
		if (downloader != null) {
			downloader.reset();
		}
		notifyListener(null);

	}

	/**
	 * Removes the given songs from both lists by equality; the downloader and the database are
	 * left as they are, and the listener is told only when songs is non-empty.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void removeModels(ArrayList<MvLibSongModel> songs) {
		int index;
		if (songs != null && songs.size() > 0) {
			for (MvLibSongModel song : songs) {
				if (song != null && downloadList != null && downloadList.size() > 0) {
					index = downloadList.indexOf(song);
					if (index >= 0) {
						MvLibSongModel model = downloadList.get(index);
						if (model != null) {
							downloadList.remove(index);
						}
					}
				}
			}
			if(downloadingList!=null && downloadingList.size()>0){
				downloadingList.removeAll(songs);
			}
		    if (listener != null) {
			    listener.onListUpdated();
		    }
		}

	}

	/**
	 * Runs the space check off the main thread, then calls addDownload on the main thread; only
	 * the first model passed is used.
	 */
	private class DownloadCheckTask extends AsyncTaskCompat<MvLibSongModel, Void, MvLibSongModel> {

		protected MvLibSongModel checkStorage(MvLibSongModel... models) {
			// 判断手机内存、sd卡、内存卡是否可以下载
			if (!TextUtils.isEmpty(StoragePaths.getUserId())) {
				if (!StorageUtils.isExternalFree()) {
					Logger.logWithTag("devlog", " isExternalFree   notEnough");
					return null;
				}
			} else {
				if (StoragePaths.isEnabled()) {
					if (!StorageUtils.hasInternalSpace()) {
						Logger.logWithTag("devlog", " isDataFree   notEnough");
						return null;
					}
				} else {
					if (!StorageUtils.hasMinFreeSpace()) {
						Logger.logWithTag("devlog", " isSDCardFree   notEnough");
						return null;
					} else {
						// On external card storage, the model also needs room sized from its
						// downloadModel duration.
						if (!StorageUtils.hasSpaceFor(models[0].downloadModel.duration())) {
							Logger.logWithTag("devlog", " isSDCardFreeBefore   notEnough");
							return null;
						}
					}
				}
			}
			return models[0];
		}

		protected void onCheckResult(MvLibSongModel validModel) {
			super.onPostExecute(validModel);
			if (validModel == null) {
				// A failed check stops the whole queue through onCancel, not just this model.
				onCancel();
			} else {
				addDownload(validModel);
			}
		}

		@Override
		protected MvLibSongModel doInBackground(MvLibSongModel... params) {
			return checkStorage(params);
		}

		@Override
		protected void onPostExecute(MvLibSongModel result) {
			onCheckResult(result);
		}

	}

	@Override
	public void onCancel() {
		if (listener != null) {
			listener.onListChanged();
		}
		stopAll();
	}

	/**
	 * Returns true once the check is scheduled, before any space is checked or a download starts.
	 */
	public boolean startDownloadTask(MvLibSongModel model) {
		if (!isAppReady())
			return false;
		new DownloadCheckTask().execute(new MvLibSongModel[] { model });
		return true;
	}

	/**
	 * Sets every external queued model to state 0 and drops it from downloadingList but keeps it
	 * in downloadList; the downloader is reset whether or not its current model is external.
	 */
	public void removeExternalModels() {
		ArrayList<MvLibSongModel> externals;
		MvLibSongModel model;

		externals = new ArrayList<MvLibSongModel>();
		for (int i = 0; i < downloadingList.size(); i++) {
			model = downloadingList.get(i);
			if (model.downloadModel.isExternal == 1) {
				model.downloadModel.downloadState = 0;
				externals.add(model);
			}
		}
		if (downloader != null) {
			downloader.reset();
		}
		downloadingList.removeAll(externals);
		notifyListener(null);

	}

	/**
	 * Only the lists change; no download is reset and no row is deleted.
	 */
	public void removeModelsFromAll(ArrayList<MvLibSongModel> modelList) {
		downloadingList.removeAll(modelList);
		downloadList.removeAll(modelList);
		if (listener != null)
			listener.onListUpdated();
	}

	/**
	 * Returns false when the app is not ready or an external model has no user id; otherwise
	 * queues the model and returns true.
	 */
	public boolean addDownload(MvLibSongModel model) {
		if (!isAppReady())
			return false;
		MvLibSongModel songModel;
		boolean addFinished = false;
		// 还未登陆过外部卡用户
		if (model.downloadModel.isExternal == 1 && TextUtils.isEmpty(StoragePaths.getUserId())) {
			// An external model with no user id is dropped from both lists instead of being
			// queued.
			if (downloadList.contains(model))
				downloadList.remove(model);
			if (downloadingList.contains(model)) {
				downloadingList.remove(model);
			}
			if (listener != null)
				listener.onRefresh();
			return false;
		}
		// 删除后重新添加的
		songModel = updateDownloadUrl(model);
		// 已经登陆过外部卡
		if (songModel == null && !TextUtils.isEmpty(StoragePaths.getUserId())) {
			// With a user id set, a model not in downloadList may already be in the user's
			// external task list.
			songModel = findTvModel(model);
		}
		// A new model is saved to the external task list or the database, put at the front of
		// downloadList, and reported through onRefresh; addFinished then skips the later notify.
		if (songModel == null) {
			model.downloadModel.setDownloadStatus(DownloadStatus.download_status_wait);
			// 以外部卡方式登陆，并且下载设置不是只下载数据库情况下
			if (!TextUtils.isEmpty(StoragePaths.getUserId())
					&& DownloadController.getInstance(getApplicationContext()).isEnabled()) {
				// Marked external and put at the front of the user task's song list before addSong
				// stores it.
				model.downloadModel.isExternal = 1;
				MvDownloadManager tvTask = ExternalStorageManager.getInstance().getPathTask(StoragePaths.getUserId());
				if (tvTask != null) {
					tvTask.getSongs().add(0, model);
					FileUtils.makeDirs(StoragePaths.getUserMusicDir());
					tvTask.addSong(model);
				}
			} else {
				dbHelper.insertSong(model);
			}
			downloadList.add(0, model);
			if (listener != null)
				listener.onRefresh();
			addFinished = true;
			songModel = model;
		} else {
			songModel.downloadModel.getDownloadStatus().ordinal();
		}
		// Only the first entry into the queue resets the download position, so a model requeued
		// later keeps it.
		if (!downloadingList.contains(songModel)) {
			songModel.downloadModel.setDownloadPosition(0);
			downloadingList.add(songModel);
		}

		// One download at a time: it starts at once when the downloader is idle, otherwise it
		// waits for startNextDownload.
		if (!downloader.isDownloading()) {
			songModel.downloadModel.setDownloadStatus(DownloadStatus.download_status_connect);
			downloader.download(songModel);
		} else {
			songModel.downloadModel.setDownloadStatus(DownloadStatus.download_status_wait);
		}
		// Only a model that was already known gets onModelStopped here.
		if (!addFinished) {
			notifyListener(model);
		}
		return true;
	}

	/**
	 * Looks the model up by equality in the current user's external task; returns null when there
	 * is no task or no match.
	 */
	public MvLibSongModel findTvModel(MvLibSongModel model) {
		String userId = StoragePaths.getUserId();
		MvDownloadManager tvTask = ExternalStorageManager.getInstance().getPathTask(userId);
		MvLibSongModel retModel = null;
		if (tvTask != null) {
			ArrayList<MvLibSongModel> songs = tvTask.getSongs();
			int index = songs.indexOf(model);
			if (index >= 0 && index < songs.size()) {
				retModel = songs.get(index);
			}
		}
		return retModel;
	}

	/**
	 * Runs the storage check again for each queued model except state -1; addDownload does not add
	 * a model already in downloadingList a second time.
	 */
	public void resumeAll() {
		if (!isAppReady())
			return;
		MvLibSongModel model;
		for (int i = 0; i < downloadingList.size(); i++) {
			model = downloadingList.get(i);
			if (model.downloadModel.downloadState == -1)
				continue;
			startDownloadTask(model);
		}
	}

	/**
	 * Stops the model through stopModel; if it was queued and the downloader is then idle, the
	 * next waiting model starts, and the listener is notified on the main thread.
	 */
	public void resumeModel(MvLibSongModel model) {
		if (stopModel(model)) {
			if (!downloader.isDownloading()) {
				startNextDownload();
			}
			MainThreadPoster.post(new Runnable() {
				@Override
				public void run() {
					notifyListener(model);
				}
			});
		}
	}

	/**
	 * Pauses every model, then deletes all rows and files off the main thread; RemoveAllTask
	 * clears the lists afterwards.
	 */
	public void refreshDownloads() {
		for (int i = 0; i < downloadList.size(); i++) {
			pauseModel(downloadList.get(i));
		}
		new RemoveAllTask().execute(downloadList);
	}

	/**
	 * Marks the stored equal instance stopped and resets the downloader only when that instance is
	 * current; the model stays in downloadingList, and the result says whether it was queued.
	 */
	public boolean stopModel(MvLibSongModel model) {
		boolean retState = false;
		int index = downloadingList.indexOf(model);
		if (index != -1 && index < downloadingList.size()) {
			model = downloadingList.get(index);
			model.downloadModel.setDownloadStatus(DownloadStatus.download_status_stop);
			retState = true;
			if (downloader.isCurrent(model)) {
				downloader.reset();
			}
		}
		return retState;
	}

	/**
	 * Resets the downloader only when its current model is external, removes externals from both
	 * lists, and then starts the next waiting model if that reset happened.
	 */
	public void clearExternalModels() {
		MvLibSongModel model;
		boolean isCurrent;
		ArrayList<MvLibSongModel> externals;

		isCurrent = false;
		externals = new ArrayList<MvLibSongModel>();

		for (int i = 0; i < downloadingList.size(); i++) {
			model = downloadingList.get(i);
			if (model.downloadModel.isExternal == 1) {
				model.downloadModel.downloadState = 0;
				externals.add(model);
				if (downloader != null && downloader.isCurrent(model)) {
					downloader.reset();
					isCurrent = true;
				}
			}
		}
		downloadingList.removeAll(externals);

		for (int i = 0; i < downloadList.size(); i++) {
			model = downloadList.get(i);
			if (model.downloadModel.isExternal == 1) {
				externals.add(model);
			}
		}
		downloadList.removeAll(externals);

		if (isCurrent)
			startNextDownload();
		if (listener != null) {
			listener.onListUpdated();
		}
	}

	/**
	 * Does what stopModel does, without reporting whether the model was queued.
	 */
	public void pauseModel(MvLibSongModel model) {
		int index = downloadingList.indexOf(model);
		if (index != -1 && index < downloadingList.size()) {
			model = downloadingList.get(index);
			model.downloadModel.setDownloadStatus(DownloadStatus.download_status_stop);
			if (downloader.isCurrent(model)) {
				downloader.reset();
			}
		}
	}

	/**
	 * Stops the model, removes it from both lists, and for a non-external model deletes its row
	 * and file, shows a toast and updates the listener.
	 */
	public void deleteModel(MvLibSongModel model) {
		resumeModel(model);
		downloadingList.remove(model);
		downloadList.remove(model);
		if (model.downloadModel.isExternal != 1) {
			dbHelper.deleteSongWithFile(model);
			ToastHelper.showAppMessage(this,
					BaseKaraokeApplication.getAppContext().getString(R.string.downloadservice_songdelsucc));
			if (listener != null)
				listener.onListUpdated();
		}
	}

	/**
	 * Scans in order, dropping external models while no user id is set, and starts the first
	 * waiting model. For [external, A stopped, B waiting], the external one is removed, i-- keeps
	 * the index on A, A is skipped, and B starts.
	 */
	public boolean startNextDownload() {
		if (!isAppReady())
			return false;
		MvLibSongModel model;

		if (ClientParams.isNetworkAvailable(getApplicationContext())) {
			for (int i = 0; i < downloadingList.size(); i++) {
				model = downloadingList.get(i);
				if ((model.downloadModel.isExternal == 1) && (TextUtils.isEmpty(StoragePaths.getUserId()))) {
					downloadingList.remove(model);
					// Undoes the i++ so the model that shifted into this index after the removal
					// is not skipped.
					i--;
					continue;
				}
				if (model.downloadModel.getDownloadStatus() == DownloadStatus.download_status_wait) {
					model.downloadModel.setDownloadStatus(DownloadStatus.download_status_connect);
					downloader.download(model);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads the saved rows on the calling thread each time it is called.
	 */
	public ArrayList<MvLibSongModel> getSavedList() {
		if (dbHelper == null) {
			dbHelper = new DanceDao(this);
		}
		return dbHelper.createOriginalTable();
	}

	/**
	 * Deletes the model's row through the DAO.
	 */
	public void saveModel(MvLibSongModel model) {
		dbHelper.deleteSong(model);
	}

	/**
	 * Copies the stored instance's state, position, path, size, type and external flag onto the
	 * given model, or resets them to -2, 0, null, 0 and 0 when it is not in downloadList; the same
	 * object is returned.
	 */
	public MvLibSongModel fillModelState(MvLibSongModel models) {

		if (downloadList != null && downloadList.contains(models)) {
			int index = downloadList.indexOf(models);

			MvLibSongModel model = downloadList.get(index);
			models.downloadModel.downloadState = model.downloadModel.downloadState;
			models.downloadModel.position = model.downloadModel.position;
			models.downloadModel.mvPath = model.downloadModel.mvPath;
			models.downloadModel.getMv().size = model.downloadModel.getMv().size;
			models.downloadModel.downloadType = model.downloadModel.downloadType;
			models.downloadModel.isExternal = model.downloadModel.isExternal;
		} else {
			models.downloadModel.downloadState = -2;
			models.downloadModel.position = 0;
			models.downloadModel.mvPath = null;
			models.downloadModel.downloadType = 0;
			models.downloadModel.isExternal = 0;
		}

		return models;
	}

	/**
	 * Deletes rows and files off the main thread, then removes the same models from both lists on
	 * the main thread; null or empty input is passed straight through.
	 */
	class RemoveAllTask extends AsyncTaskCompat<ArrayList<MvLibSongModel>, Void, ArrayList<MvLibSongModel>> {

		protected ArrayList<MvLibSongModel> deleteAllWithFiles(ArrayList<MvLibSongModel>... lists) {

			ArrayList<MvLibSongModel> tempArray = lists[0];
			if (tempArray == null || tempArray.size() <= 0) {
				return tempArray;
			}
			for (int i = 0; i < tempArray.size(); i++) {
				dbHelper.deleteSongWithFile(tempArray.get(i));
			}
			return tempArray;
		}

		protected void onDeleted(ArrayList<MvLibSongModel> list) {
			super.onPostExecute(list);
			// Refresh and initial state
			downloadingList.removeAll(list);
			downloadList.removeAll(list);
			if (listener != null) {
				listener.onListUpdated();
			}
		}

		@Override
		protected ArrayList<MvLibSongModel> doInBackground(ArrayList<MvLibSongModel>... params) {
			return deleteAllWithFiles(params);
		}

		@Override
		protected void onPostExecute(ArrayList<MvLibSongModel> result) {
			onDeleted(result);
		}

	}

	/**
	 * After a completed download, removes the song from the user's external task, or updates its
	 * path in the database, and then starts the next waiting model.
	 */
	private class RemoveTask extends AsyncTaskCompat<MvLibSongModel, Void, ArrayList<MvLibSongModel>> {

		protected ArrayList<MvLibSongModel> removeFromDb(MvLibSongModel... songs) {
			if (songs[0].downloadModel.isExternal == 1) {
				if (!TextUtils.isEmpty(StoragePaths.getUserId())) {
					MvDownloadManager tvTask = ExternalStorageManager.getInstance().getPathTask(StoragePaths.getUserId());
					if (tvTask != null) {
						tvTask.removeSong(songs[0]);
					}
				}
			} else {
				dbHelper.updateSongPath(songs[0]);
			}
			return null;
		}

		protected void onRemoved(ArrayList<MvLibSongModel> models) {
			super.onPostExecute(models);
			// Initial state
			downloader.reset();
			startNextDownload();
		}

		@Override
		protected ArrayList<MvLibSongModel> doInBackground(MvLibSongModel... params) {
			return removeFromDb(params);
		}

		@Override
		protected void onPostExecute(ArrayList<MvLibSongModel> result) {
			onRemoved(result);
		}

	}

	/**
	 * Writes the model's state to the database off the main thread; any exception is printed and
	 * dropped.
	 */
	private class SaveTask extends AsyncTaskCompat<MvLibSongModel, Void, MvLibSongModel> {

		protected MvLibSongModel saveToDb(MvLibSongModel... songs) {
			try {
				dbHelper.updateSongState(songs[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onSaved(MvLibSongModel model) {
			super.onPostExecute(model);
			if (DanceDownloadService.this.downloadEnabled) {
			}
		}

		@Override
		protected MvLibSongModel doInBackground(MvLibSongModel... params) {
			return saveToDb(params);
		}

		@Override
		protected void onPostExecute(MvLibSongModel result) {
			onSaved(result);
		}
	}

	/**
	 * firstStart starts true, so the first network event always stops the queue; later events
	 * resume it only when the network is available.
	 */
	@Override
	public void onStateChanged(boolean available, boolean connected) {
		if (available && !firstStart) {
			resumeAll();
		} else {
			stopAll();
		}
		firstStart = false;
	}

	/**
	 * State 4 is persisted, so the next start-up load requeues this model; the queue moves on, and
	 * the toast depends on isNetworkConnected.
	 */
	@Override
	public void onRetry(MvLibSongModel model) {
		if (model == null)
			return;
		model.downloadModel.downloadState = 4;
		new SaveTask().execute(model);
		downloader.reset();
		startNextDownload();
		notifyListener(model);
		if (ClientParams.isNetworkConnected(getBaseContext())) {
			showToast(BaseKaraokeApplication.getAppContext().getString(R.string.downloadservice_downloaddisconnected));
		} else {
			showToast(BaseKaraokeApplication.getAppContext().getString(R.string.downloadservice_netbad));
		}
	}

	/**
	 * State -2 falls outside 0 to 4, so queueModels skips this model on the next load.
	 */
	@Override
	public void onFailed(MvLibSongModel model) {
		if (model == null)
			return;
		model.downloadModel.downloadState = -2;
		downloader.reset();
		notifyListener(model);
		startNextDownload();
	}

	@Override
	public void onStart(MvLibSongModel model) {
		if (model == null)
			return;
		model.downloadModel.downloadState = 3;
		notifyListener(model);
	}

	boolean firstStart = true;

	@Override
	public void onFinished(MvLibSongModel model) {
		model.downloadModel.downloadState = 1;
		notifyListener(model);
	}

	@Override
	public void onProgress(MvLibSongModel model) {
		// Math.abs also lets a clock that moved backwards through. With a last time of 1000, a
		// callback at 1500 is skipped and one at 1900 notifies.
		if (Math.abs(System.currentTimeMillis() - lastProgressTime) > 800) {
			lastProgressTime = System.currentTimeMillis();
			model.downloadModel.downloadState = 1;
			notifyListener(model);
		}
	}

	@Override
	public void onSpeed(MvLibSongModel model) {

	}

	@Override
	public void onTimeout() {
		if (listener != null)
			listener.onStateChanged();
		removeExternalModels();
	}

	@Override
	public void sendOrderedBroadcast(Intent intent, String receiverPermission) {

		super.sendOrderedBroadcast(intent, receiverPermission);
	}

	@Override
	public void onReady(MvLibSongModel model) {
		model.downloadModel.setDownloadStatus(DownloadStatus.download_status_done);
		Logger.log("list.size1:" + downloadingList.size());
		downloadingList.remove(model);
		Logger.log("list.size2:" + downloadingList.size());
		new RemoveTask().execute(model);
		notifyListener(model);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(connectReceiver);
		unregisterReceiver(limitReceiver);
		NetworkMonitor.getInstance(getApplicationContext()).removeListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
}
