/*
 * Keeps the in-memory lists of songs being downloaded, decides which song the single MvDownloader
 * works on, and writes song state either to the internal AudioStore or to the store for the
 * current external path. A request passes from startDownload to CheckStorageTask, which checks
 * free space off the main thread and then posts addToDownloads. addToDownloads merges the song
 * with any known instance, saves new songs, adds it to downloadingSongs, and either hands it to
 * the downloader or marks it waiting. Downloader callbacks set downloadState and notify the
 * listener. Completion, failure and retry reset the downloader and call startNextWaiting, which
 * starts the first waiting song. onCreate must run first, because it creates the downloader and
 * store that most methods use without null checks, and it reloads the queue.
 */
package com.ralnenix.karaoke.impls.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.BaseKaraokeApplication;
import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.DownloadEnums.DownloadStatus;
import com.ralnenix.karaoke.DownloadEnums.DownloadType;
import com.ralnenix.karaoke.DownloadEnums.StorageType;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.database.MvLibDownloadManager;
import com.ralnenix.karaoke.util.AsyncTaskCompat;
import com.talbezo.karaoke.util.FileUtils;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.StorageUtils;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.download.mv.MvDownloader;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.NetworkMonitor;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.RejectedExecutionException;

/**
 * DownloadService handles downloads and persists their status to a data store.
 * 
 * Serves as the authority for the downloading state and disk management
 * 
 */
public class DownloadService extends Service implements MvDownloader.MvDownloadListener, NetworkMonitor.NetworkListener {
	
	/**
	 * Registered in onCreate for the "action_downLoad" broadcast and unregistered in onDestroy.
	 */
	DownStateReceiver downStateReceiver;
	
	DownloadLimitReceiver  downLimitReceiver;
	
	/**
	 * The only downloader, so at most one song transfers at a time. It is created in onCreate with
	 * this service as its listener.
	 */
	private MvDownloader downloader = null;

	private AudioStore downloadStore;
	
	/**
	 * Working list in priority order: startNextWaiting scans it from the front. Entries are added
	 * by addToDownloads and requeueSongs, and removed when a song completes or is removed.
	 */
	private ArrayList<MvLibSongModel> downloadingSongs = new ArrayList<MvLibSongModel>();

	
	/**
	 * Replaced in onCreate by the songs loaded from the store. addToDownloads puts new songs at
	 * index 0, and lookups here go through equals, not identity.
	 */
	private ArrayList<MvLibSongModel> downloadQueue = new ArrayList<MvLibSongModel>();

	private DownloadListener listener;
	/**
	 * Time of the last progress notification, used by onProgress to throttle updates.
	 */
	private long lastUpdateTime;

	public boolean isStopped = false;

	public boolean isPaused = false;
	
	/**
	 * Looks the song up by equals and copies only the second URL entry into the stored instance.
	 * The stored instance is returned, or null if the song is not queued, so callers keep working
	 * on the queued object rather than on their copy.
	 */
	public MvLibSongModel updateQueuedSong(MvLibSongModel song) {
		int idx = downloadQueue.indexOf(song);
		MvLibSongModel queuedSong = null;
		if (idx >= 0 && idx < downloadQueue.size()) {
			queuedSong = downloadQueue.get(idx);
			queuedSong.downloadModel.getUrl()[1] = song.downloadModel.getUrl()[1];
		}
		return queuedSong;
	}
	
	public ArrayList<MvLibSongModel> getDownloadingSongs(){
		return downloadingSongs;
	}

	/**
	 * States 0 to 4 count as unfinished. Each such song is reset to 0, returned, and appended to
	 * downloadingSongs without a duplicate check. Songs in any other state, such as -1 or -2, are
	 * left out of both lists.
	 */
	public ArrayList<MvLibSongModel> requeueSongs(ArrayList<MvLibSongModel> queue) {
		ArrayList<MvLibSongModel> songsToQueue = new ArrayList<MvLibSongModel>();
		for (int i = 0; i < queue.size(); i++) {
			MvLibSongModel song = queue.get(i);
			switch (song.downloadModel.downloadState) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				song.downloadModel.downloadState = 0;
				songsToQueue.add(song);
				downloadingSongs.add(song);
			default:break;
			}
		}
		return songsToQueue;
	}
	
	/**
	 * onSongAdded carries every per-song update through notifyListener. A null argument stands for
	 * a change to the whole list.
	 */
	public interface DownloadListener {
		 void onDataRefresh();
		 void onStartRequested();
		 void onStopRequested();
		 void onSongAdded(MvLibSongModel song);
		 void onListUpdated();
	};
	
	/**
	 * Initialization state of Download Service
	 */
	private boolean initialized = false;
	
	/**
	 * Lets a client in the same process bound through onBind call this service's methods directly.
	 */
	public class LocalBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}
	
	/**
	 * Started by onReady once a song has finished. It writes the song's final paths to the
	 * matching store, and only afterwards, on the main thread, resets the downloader and starts
	 * the next waiting song.
	 */
	private class RemoveFileTask extends AsyncTaskCompat<MvLibSongModel, Void, ArrayList<MvLibSongModel>> {

		protected ArrayList<MvLibSongModel> removeFromStorage(MvLibSongModel... params) {
			// 更新本地数据库 根据文件位置 更新数据 
			if (params[0].downloadModel.isExternal == 1) {
				if (!TextUtils.isEmpty(StoragePaths.getExternalPath())) {
					MvLibDownloadManager tvStore = ExternalStorageManager2
							.getInstance().getStorage(StoragePaths.getExternalPath());
					if (tvStore != null) {
						tvStore.updateSong(params[0]);
					}
				}
			}else{
				downloadStore.saveDownloadPaths(params[0]);
			}
			return null;
		}

		protected void onRemoveFinished(ArrayList<MvLibSongModel> ret) {
			super.onPostExecute(ret);

			downloader.reset();
			startNextWaiting();
		}

		@Override
		protected ArrayList<MvLibSongModel> doInBackground(MvLibSongModel... params) {
			return removeFromStorage(params);
		}

		@Override
		protected void onPostExecute(ArrayList<MvLibSongModel> ret) {
			onRemoveFinished(ret);
		}
	}
	
	/**
	 * Writes only the song's state to the internal store. Exceptions are printed and swallowed, so
	 * a failed write does not stop the retry path in onRetry.
	 */
	private class DeleteFileTask extends AsyncTaskCompat<MvLibSongModel, Void, MvLibSongModel> {

		protected MvLibSongModel deleteFileInBackground(MvLibSongModel... params) {
			try {
				downloadStore.updateStateOnly(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onDeleteFinished(MvLibSongModel ret) {
			super.onPostExecute(ret);
			
			if (isStopped) return;
		}

		@Override
		protected MvLibSongModel doInBackground(MvLibSongModel... params) {
			return deleteFileInBackground(params);
		}

		@Override
		protected void onPostExecute(MvLibSongModel ret) {
			onDeleteFinished(ret);
		}
	}

	/**
	 * Shows a message using the application context
	 * 
	 * @param message
	 */
	private void showToast(String message) {
		ToastHelper.showAppMessage(getApplicationContext(), message);
	}

	/**
	 * Return true if the application is enabled
	 * 
	 * @return
	 */
	private boolean isAppReady() {
		return ((BaseKaraokeApplication) getApplication()).isEnabled();
	}

	private class CheckStorageTask extends AsyncTaskCompat<MvLibSongModel, Void, MvLibSongModel> {

		/**
		 * Runs in the background and picks a space rule by mode. With an external path set, the
		 * external storage must be free. In offline mode, internal space is required. Otherwise
		 * there must be a minimum of free space plus room for the song's duration.
		 */
		protected MvLibSongModel checkStorageAndDownload(MvLibSongModel... song) {
			Log.e("Karaoke", "CheckExternalStorage-PathConfigs.getExternalPath()------="
					+ StoragePaths.getExternalPath());
			boolean canDownload = false;
			if(!TextUtils.isEmpty(StoragePaths.getExternalPath())){
				canDownload = StorageUtils.isExternalFree();
			}else if(StoragePaths.isOfflineMode()){
				canDownload = StorageUtils.hasInternalSpace();
			}else{
				canDownload = StorageUtils.hasMinFreeSpace() && StorageUtils.hasSpaceFor(song[0].downloadModel.duration());
			}
			
			if (canDownload) {
				final MvLibSongModel toAdd = song[0];
				// The lists are used on the main thread, so the add is posted there. The song
				// returned here only means the check passed, not that the add succeeded.
				MainThreadPoster.post(new Runnable() {

					@Override
					public void run() {
						addToDownloads(toAdd);
					}
				});
				return song[0];
			}
			return null;
		}

		protected void onCheckResult(MvLibSongModel result) {
			super.onPostExecute(result);	
			// A null result means the space check failed. onCancel then marks every unfinished
			// song stopped.
			if (result == null) {
				onCancel();
			}
		}

		@Override
		protected MvLibSongModel doInBackground(MvLibSongModel... params) {
			return checkStorageAndDownload(params);
		}

		@Override
		protected void onPostExecute(MvLibSongModel result) {
			onCheckResult(result);
		}
	}
	
	/**
	 * Tells the listener a start was requested, then stops all songs and resets the downloader.
	 */
	@Override
	public void onCancel() {
		if (listener != null) listener.onStartRequested();
		stopAll();
	}
	@Override
	public void onTimeout() {
		listener.onDataRefresh();
		clearExternalSongs();
	}
	/**
	 * Returns a song found in external storage for use in adding to online list
	 * or for other data the not found song typically would not contain
	 * 
	 * @param song
	 *            to find in external data store
	 * @return song from external data store if found, otherwise return null
	 */
	public MvLibSongModel findInTvList(MvLibSongModel song) {
		String tvPath = StoragePaths.getExternalPath();
		MvLibSongModel result = null;
		MvLibDownloadManager tvStore = ExternalStorageManager2
				.getInstance().getStorage(tvPath);
		if (tvStore != null) {
			ArrayList<MvLibSongModel> tvSongs = tvStore.getSongs();
			int idx = tvSongs.indexOf(song);
			if (idx >= 0 && idx < tvSongs.size()) {
				result = tvSongs.get(idx);
			}
		}
		return result;
	}

	/**
	 * Starts every song of the list that has not completed
	 */
	public void startDownloads(ArrayList<MvLibSongModel> songs) {
		if (isAppReady()) {
			for (MvLibSongModel song : songs) {
				if (song.downloadModel.downloadState != -1) {
					try {
						startDownload(song);
					} catch (RejectedExecutionException e) {
					}
				}
			}
		}
	}

	@Override
	public void onRetry(MvLibSongModel song) {
		if (song != null) {
			song.downloadModel.downloadState = 4;
			new DeleteFileTask().execute(song);
			downloader.reset();
			startNextWaiting();
			notifyListener(song);
			
			if(ClientParams.isNetworkConnected(getBaseContext())) {
				showToast(BaseKaraokeApplication.getAppContext().getString(R.string.downloadservice_downloaddisconnected));
			} else {
				showToast(BaseKaraokeApplication.getAppContext().getString(R.string.downloadservice_netbad));
			}
		}
	}

	@Override
	public void onFailed(MvLibSongModel song) {
		if (song != null) {			
			song.downloadModel.downloadState = -2;
			downloader.reset();
			notifyListener(song);
			startNextWaiting();
		}
	}

	@Override
	public void onStart(MvLibSongModel song) {
		if (song != null) {
			song.downloadModel.downloadState = 3;
			notifyListener(song);
		}
	}
	
	/**
	 * Starts a single download of the song indicated
	 * 
	 * @param song
	 * 
	 * @return true if the application is enabled and the storage check was started
	 */
	public boolean startDownload(MvLibSongModel song) {
		if (isAppReady()) {
			new CheckStorageTask().execute(song);
			return true;
		}
		return false;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}
	/**
	 * Requests a song be added to list
	 * 
	 * @param song
	 * 
	 * @return true if successful
	 */
	public boolean addToDownloads(MvLibSongModel song) {
		boolean status = false;
		final MvLibSongModel tempSong = song.clone();
		boolean firstContact = false;
		tempSong.lastime = null; // 更新时间为null
		tempSong.selectDbId = -1; // 数据库id为-1
		
		if (isAppReady()) {
			//外部歌曲
			if (tempSong.downloadModel.isExternal == 1 && TextUtils.isEmpty(StoragePaths.getExternalPath())) {
				if (downloadQueue.contains(tempSong)) {
					downloadQueue.remove(tempSong);
				}
				if (downloadingSongs.contains(tempSong)) {
					downloadingSongs.remove(tempSong);
				}
				listener.onStopRequested();
				return status;
			}

			// Check queue for existing song
			MvLibSongModel actualSelected = updateQueuedSong(tempSong);
			
			// Look in external
			if (actualSelected == null && !TextUtils.isEmpty(StoragePaths.getExternalPath())) {
				actualSelected = findInTvList(tempSong);
			}

			// Selected not found at all means its new
			if (actualSelected == null) {
				
				// The song is unknown. It waits, and is saved to the front of the external store's
				// list when an external path is set and the controller is enabled. Otherwise it is
				// inserted into the internal store.
				firstContact = true;
				actualSelected = tempSong;
				tempSong.downloadModel.setDownloadStatus(DownloadEnums.DownloadStatus.download_status_wait);
				if (!TextUtils.isEmpty(StoragePaths.getExternalPath()) && DownloadController.getInstance(getApplicationContext()).isEnabled()) {
					// Save to external storage
					tempSong.downloadModel.isExternal = 1;
					MvLibDownloadManager tvStore = ExternalStorageManager2
							.getInstance().getStorage(
									StoragePaths.getExternalPath());
					if (tvStore != null) {
						tvStore.getSongs().add(0, tempSong);
						FileUtils.makeDirs(StoragePaths.getUserMusicDir());
						tvStore.addSong(tempSong);
					}
				} else {
					// Save internally
					downloadStore.insertAudio(tempSong);
				}
				// new songs go to the front of the queue
				downloadQueue.add(0, tempSong);
				listener.onStopRequested();
			} else if (actualSelected.downloadModel.getDownloadType() == DownloadType.download_type_audio
					&& (tempSong.downloadModel.getDownloadType() != DownloadType.download_type_audio)) {
				// Song already in list as audio only: take over the requested download type
				actualSelected.downloadModel
						.setDownloadType(tempSong.downloadModel
								.getDownloadType());
				if (actualSelected.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done) {
					// Already downloaded: wait again for the remaining files
					actualSelected.downloadModel
							.setDownloadStatus(DownloadStatus.download_status_wait);
					if (actualSelected.downloadModel.isExternal == 1) {
						MvLibDownloadManager tvStore = ExternalStorageManager2
								.getInstance().getStorage(
										StoragePaths.getExternalPath());
						if (tvStore != null) {
							tvStore.removeSong(actualSelected);
						}
					} else {
						downloadStore.updateStateAndType(actualSelected);
					}
				}

			} else {
				// For any other known song the requested type replaces the old one. The status
				// switch that follows has no effect.
				actualSelected.downloadModel.setDownloadType(tempSong.downloadModel
						.getDownloadType());
				
				switch (actualSelected.downloadModel.getDownloadStatus()) {
				case download_status_connect:
					break;
				case download_status_wait:
					break;
				case download_status_done:
					break;
				}
			}
			// Add song to working list
			if (!downloadingSongs.contains(actualSelected)) {
				// The position is reset only on the song's first entry into the working list, so a
				// song already there keeps its progress.
				actualSelected.downloadModel.setDownloadPosition(0);
				downloadingSongs.add(actualSelected);
			}
			// With one downloader, an idle one gets this song at once. Otherwise the song waits,
			// and startNextWaiting will pick it up after the current transfer ends.
			if (!downloader.isDownloading()) {
				actualSelected.downloadModel.setDownloadStatus(DownloadEnums.DownloadStatus.download_status_connect);
				
				downloader.download(actualSelected);
			} else {
				actualSelected.downloadModel.setDownloadStatus(DownloadEnums.DownloadStatus.download_status_wait);
			}
			status = true;
			
			if (!firstContact == true) {
				
				// addToDownloads may be called off the main thread, so the
				// listener call and the toast are posted to the main thread. A song already known
				// is reported to the listener, and a new one gets a toast instead. Both report the
				// clone, not the stored instance.
				MainThreadPoster.post(new Runnable() {
					
					@Override
					public void run() {
						notifyListener(tempSong);
					}
				});
				
			}
			
			if (firstContact == true) {
				MainThreadPoster.post(new Runnable() {
					
					@Override
					public void run() {
						showToast(String.format("《%s》已添至下载队列中", tempSong.name));
					}
				});
					
				
			}
			
		}
		return status;
	}

	/**
	 * Removes all external songs and pauses their download
	 */
	public void clearExternalSongs() {
		ArrayList<MvLibSongModel> externalSongs = new ArrayList<MvLibSongModel>();
		for (MvLibSongModel song : downloadingSongs) {
			switch (song.downloadModel.isExternal) {
			case 1:
				song.downloadModel.downloadState = 0;
				externalSongs.add(song);
				break;
			}
		}
		if (downloader != null) downloader.reset();
		downloadingSongs.removeAll(externalSongs);
		notifyListener(null);
	}

	/**
	 * Removes all external songs from the downloading list and the queue,
	 * continuing with the next waiting song if the current one was external
	 */
	public void removeExternalSongs() {
		ArrayList<MvLibSongModel> externalSongs = new ArrayList<MvLibSongModel>();
		boolean stoppedCurrent = false;
		for (MvLibSongModel song : downloadingSongs) {
			if (song.downloadModel.isExternal == 1) {
				song.downloadModel.downloadState = 0;
				externalSongs.add(song);
				if (downloader != null && downloader.isCurrent(song)) {
					downloader.reset();
					stoppedCurrent = true;
				}
			}
		}
		downloadingSongs.removeAll(externalSongs);
		// Queue entries are added to the same list, so the removeAll below removes external songs
		// from the queue, and the list still holds the external songs already dropped from
		// downloadingSongs.
		for (MvLibSongModel song : downloadQueue) {
			if (song.downloadModel.isExternal == 1) {
				externalSongs.add(song);
			}
		}
		downloadQueue.removeAll(externalSongs);
		if (stoppedCurrent) {
			startNextWaiting();
		}
		if (listener != null) {
			listener.onListUpdated();
		}
	}
	
	/**
	 * Marks every song that is not done as stopped and resets the downloader. No next song is
	 * started, so downloads stay halted until something restarts them.
	 */
	public void stopAll(){
		for (MvLibSongModel song : downloadingSongs) {
			if (song.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done) {
				song.downloadModel.setDownloadStatus(DownloadStatus.download_status_stop);
			}
		}
		if (downloader != null) {
		
			downloader.reset();
		}
		notifyListener(null);
	}
	
	/**
	 * Changes only the in-memory lists. Stored records and files are kept.
	 */
	public void removeAllSongs(ArrayList<MvLibSongModel>songs){
		downloadingSongs.removeAll(songs);
		downloadQueue.removeAll(songs);
		listener.onListUpdated();
	}

	/**
	 * pauseDownload returns true only if the song is in the working list. If the downloader is
	 * then idle, for example because this song was the current one, the next waiting song starts.
	 * The notification is posted to the main thread.
	 */
	public void cancelDownload(final MvLibSongModel song) {
		if (pauseDownload(song)) {
			if (!downloader.isDownloading()) {
				startNextWaiting();
			}

			MainThreadPoster.post(new Runnable() {
				
				@Override
				public void run() {
					notifyListener(song);
				}
			});
		}
	}

	/**
	 * Starts every song in the downloading list that has not completed.
	 */
	public void startAllDownloads() {
		// Same as startDownloads, but over the service's own working list.
		if (isAppReady()) {
			Logger.log("dev==startDownloadAll");
			for (MvLibSongModel song : downloadingSongs) {
				if (song.downloadModel.downloadState != -1) {
					try {
						startDownload(song);
					} catch (RejectedExecutionException e) {
						
					}
				}
			}
		}
	}

	/**
	 * Marks the song stopped and resets the downloader if it is the current one
	 */
	public void stopDownload(MvLibSongModel song) {
		int idx = downloadingSongs.indexOf(song);
		if (idx != -1 && idx < downloadingSongs.size()) {
			MvLibSongModel activeSong = downloadingSongs.get(idx);
			activeSong.downloadModel.setDownloadStatus(DownloadStatus.download_status_stop);
			if (downloader.isCurrent(activeSong)) downloader.reset();
		}
	}
	/**
	 * Signals download to stop and changes song state
	 */
	public boolean pauseDownload(MvLibSongModel song) {
		// Returns true when the song was found in the working list, whether or not it was
		// transferring.
		int idx = downloadingSongs.indexOf(song);
		if (idx != -1 && idx < downloadingSongs.size()) {
			MvLibSongModel activeSong = downloadingSongs.get(idx);
			activeSong.downloadModel.setDownloadStatus(DownloadStatus.download_status_stop);
			if (downloader.isCurrent(activeSong)) downloader.reset();
			return true;
		}
		return false;
	}
	
	
	/**
	 * Stops each queued song, then deletes the records and files of a copy of the queue in the
	 * background. A copy is passed so the task's list stays fixed while the lists here change.
	 */
	public void stopAndSaveQueue() {
		for(int i=0;i<downloadQueue.size();i++) {
			stopDownload(downloadQueue.get(i));
		}
		new ClearListTask().execute(new ArrayList<MvLibSongModel>(downloadQueue));
	}
	
	class ClearListTask extends
			AsyncTaskCompat<ArrayList<MvLibSongModel>, Void, ArrayList<MvLibSongModel>> {

		/**
		 * Runs in the background. It deletes each song's record and files from the internal store
		 * and returns the same list for the cleanup on the main thread.
		 */
		protected ArrayList<MvLibSongModel> removeListSongs(
				ArrayList<MvLibSongModel>... param) {
			ArrayList<MvLibSongModel> songs = param[0];
			if(songs!=null && songs.size()>0){
				for(int i=0;i<songs.size();i++){
					downloadStore.removeSongAndFiles(songs.get(i));
				}
			}
			return songs;
		}

		protected void onClearFinished(ArrayList<MvLibSongModel> songs) {
			super.onPostExecute(songs);
			// Removes the cleared songs from both lists on the main thread, after their files are
			// gone.
			downloadingSongs.removeAll(songs);
			downloadQueue.removeAll(songs);
			if(listener!=null){
				listener.onListUpdated();	
			}
		}

		@Override
		protected ArrayList<MvLibSongModel> doInBackground(ArrayList<MvLibSongModel>... param) {
			return removeListSongs(param);
		}

		@Override
		protected void onPostExecute(ArrayList<MvLibSongModel> songs) {
			onClearFinished(songs);
		}
	}

	/**
	 * Cancels any pending download, removes the song from the lists and,
	 * for songs not on external storage, deletes its files and record
	 * 
	 * @param song
	 *            to remove
	 */
	public void removeSong(MvLibSongModel song) {
		cancelDownload(song);
		downloadingSongs.remove(song);
		downloadQueue.remove(song);
		// 非外部文件移除
		if (song.downloadModel.getStorageType() != StorageType.storage_external) {
			// Delete files on internal remove only
			downloadStore.removeSongAndFiles(song);
			ToastHelper.showAppMessage(this, BaseKaraokeApplication.getAppContext().getString(R.string.downloadservice_songdelsucc));
			listener.onListUpdated();	
		}
	}
	
	/**
	 * Same as {@link #removeSong(MvLibSongModel)}, with the success message optional
	 * 
	 * @param song
	 *            to remove
	 */
	
	public void deleteSong(final MvLibSongModel song,boolean showTip) {
		cancelDownload(song);
		downloadingSongs.remove(song);
		downloadQueue.remove(song);
		// 非外部文件移除
		if (song.downloadModel.getStorageType() != StorageType.storage_external) {
			// Delete files on internal remove only
			// 移除下载路径 及移除本地数组里相应的Song；
			downloadStore.removeSongAndFiles(song);
			if(showTip){
				ToastHelper.showAppMessage(this, BaseKaraokeApplication.getAppContext().getString(R.string.downloadservice_songdelsucc));
			}
			listener.onListUpdated();		
		}
}
	
	/**
	 * Removes the song's record from the data store.
	 * 
	 */
	
	public void persistSong(MvLibSongModel song) {
		downloadStore.deleteAudio(song);
	}
	
	
	/**
	 * @return true if started a new download otherwise false if there are no
	 *         downloads
	 */
	public boolean startNextWaiting() {
		if (!isAppReady()) return false;
		if (ClientParams.isNetworkAvailable(getApplicationContext())) {
			 Iterator<MvLibSongModel> iterator = downloadingSongs.iterator();
			 while (iterator.hasNext()) {
				 MvLibSongModel song = iterator.next();
				 // external songs are dropped while no external path is set
				 if (song.downloadModel.isExternal==1 && TextUtils.isEmpty(StoragePaths.getExternalPath())) {
					 iterator.remove();
					 continue;
				 }
				 if (song.downloadModel.getDownloadStatus() == DownloadStatus.download_status_wait) {
					song.downloadModel.setDownloadStatus(DownloadStatus.download_status_connect);
					downloader.download(song);
					return true;
				}
			} 
		}
		return false;
	}
	public ArrayList<MvLibSongModel> getDownloadQueue(){
		return downloadQueue;
	}
	/**
	 * For each given song, the first equal entry is removed from the queue. All equal entries are
	 * removed from the working list, and the listener is then told the list changed.
	 */
	public void removeSongs(ArrayList<MvLibSongModel> songs){
		if (songs != null&&songs.size()>0) {
			for (MvLibSongModel song : songs) {
				if (song == null || downloadQueue == null || downloadQueue.size() <= 0) {
					continue;
				}
				int idx = downloadQueue.indexOf(song);
				if (idx >= 0 && downloadQueue.get(idx) != null){
					downloadQueue.remove(idx);
				}
			}
			if (downloadingSongs != null && downloadingSongs.size() > 0) {
				downloadingSongs.removeAll(songs);
			}
			if (listener !=null) {
				listener.onListUpdated();
			}
		}
	}
	
	/**
	 * Utility method that copies values needed to: display a data view
	 * resume download & know in which store the item belongs to.
	 * 
	 * @param song
	 * @return
	 */
	public MvLibSongModel restoreFromQueue(MvLibSongModel song) {
		// If the song is queued, its state, paths, sizes, type, quality and storage flag are
		// copied from the queued instance, so the view can show it and resume it.
		if (downloadQueue != null && downloadQueue.contains(song)) {
			int idx = downloadQueue.indexOf(song);
			MvLibSongModel audio = downloadQueue.get(idx);
			// Download data
			song.downloadModel.downloadState = audio.downloadModel.downloadState;
			song.downloadModel.position = audio.downloadModel.position;
			// MvLibSongModel info
			song.downloadModel.mvPath = audio.downloadModel.mvPath;
			song.downloadModel.getMv().size = audio.downloadModel.getMv().size;
			// Audio original
			song.downloadModel.originPath = audio.downloadModel.originPath;
			song.downloadModel.getOrigin().size = audio.downloadModel.getOrigin().size;
			// Audio instrument
			song.downloadModel.accompanyPath = audio.downloadModel.accompanyPath;
			song.downloadModel.getAccompany().size = audio.downloadModel.getAccompany().size;
			// Text file
			song.downloadModel.trcPath = audio.downloadModel.trcPath;
			song.downloadModel.getLyric().size = audio.downloadModel.getLyric().size;
			// Score data file
			song.downloadModel.scorePath = audio.downloadModel.scorePath;
			// Download info
			song.downloadModel.downloadType = audio.downloadModel.downloadType;
			song.ishd = audio.ishd;
			song.downloadModel.isExternal = audio.downloadModel.isExternal;	
			song.downloadModel.trcPath = audio.downloadModel.trcPath;	
		}
		else {
			// If the song is not queued, it is reset to state -2 with no paths, type 0 and
			// internal storage.
			song.downloadModel.downloadState = -2;
			song.downloadModel.position = 0;
			// MvLibSongModel info
			song.downloadModel.mvPath = null;
			// Audio original
			song.downloadModel.originPath = null;
			// Audio instrument
			song.downloadModel.accompanyPath = null;
			// Text file
			song.downloadModel.trcPath = null;
			// Score data file
			song.downloadModel.scorePath = null;
			// Download info
			song.downloadModel.downloadType = 0;
			song.downloadModel.isExternal = 0;
		}
		return song;
	}

	@Override
	public void onSpeed(MvLibSongModel toNotify){
		
	}
	
	@Override
	public void onReady(MvLibSongModel song){	
		// State -1 marks the song finished, so startDownloads and startAllDownloads skip it. The
		// next song starts only after RemoveFileTask has saved this one's paths.
		song.downloadModel.downloadState = -1;
		if (downloadingSongs.contains(song)){
			MvLibSongModel tempSong = downloadingSongs.get(downloadingSongs.indexOf(song));
			downloadingSongs.remove(tempSong);
		}
		new RemoveFileTask().execute(song);
		notifyListener(song);
		showToast(String.format("《%s》已下载完成", song.name));
	}
	@Override
	public void onProgress(MvLibSongModel song) {		
			// Notifies at most once every 1200 ms. The absolute difference also lets a clock that
			// moved backwards through. Example: if the last update was at 10,000 ms, a call at
			// 11,000 is skipped and a call at 11,300 notifies.
			if (Math.abs(System.currentTimeMillis() - lastUpdateTime) > 1200) {
				lastUpdateTime = System.currentTimeMillis();
				song.downloadModel.downloadState = 1;
				notifyListener(song);
			}
	}

	/**
	 * Every per-song update goes through this one listener method. A null song means the whole
	 * list changed.
	 */
	private void notifyListener(MvLibSongModel song) {
		if (this.listener != null)
			this.listener.onSongAdded(song);
	}
	
	@Override
	public void onFinished(MvLibSongModel song) {
		// Sets state 1, the same value onProgress uses.
		song.downloadModel.downloadState  = 1;
		notifyListener(song);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}
	
	/** The start-up check stops the queue on the main thread, silently as before. */
	private final Runnable stopTask = new Runnable() {
		@Override
		public void run() {
			stopAll();
		}
	};

	/**
	 * The downloader and store must exist before the load task runs, because the task calls
	 * downloadStore and may post stopAll, which uses the downloader.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		NetworkMonitor.getInstance(getApplicationContext()).addListener(this);
		downStateReceiver = new DownStateReceiver();
		registerReceiver(downStateReceiver, new IntentFilter("action_downLoad"));
		downLimitReceiver = new DownloadLimitReceiver();
		registerReceiver(downLimitReceiver,new IntentFilter("action_downLoad_limit"));

		if (downloader == null) {
			 downloader = new MvDownloader(getApplicationContext());
			 downloader.listener = this;
		}
		if (downloadStore == null) {
			downloadStore = new AudioStore(this);
		}

		new AsyncTaskCompat<Void,Void,ArrayList<MvLibSongModel>>() {

			// Runs in the background. The queue replacement is posted to the main thread. The
			// space check then runs on this thread, so a failed check posts stopTask after the
			// rebuild and returns null.
			protected ArrayList<MvLibSongModel> loadSongs(Void... param) {
				// The queue is rebuilt from the store on the main thread, where the lists are used.
				// States of songs to resume are written back as 0 before any download starts.
				final ArrayList<MvLibSongModel> loaded = downloadStore.createOriginalTable();
				MainThreadPoster.post(new Runnable() {
					@Override
					public void run() {
						//不为空 清空原始数据  防止重复加载
						if (downloadQueue != null&&downloadQueue.size()>0) {
							// Any songs already in the queue are cleared, so a repeated load does
							// not duplicate entries.
							downloadQueue.clear();
							downloadQueue = null;
						}
						downloadQueue = loaded;
						ArrayList<MvLibSongModel> songsToQueue = requeueSongs(downloadQueue);
						downloadStore.updateStates(songsToQueue, 0);
					}
				});
				if (!TextUtils.isEmpty(StoragePaths.getExternalPath())) {
					if (!StorageUtils.isExternalFree()) {
						MainThreadPoster.post(stopTask);
						return null;
					}
				} else {
					if (StoragePaths.isOfflineMode()) {
						if (!StorageUtils.hasInternalSpace()) {
							MainThreadPoster.post(stopTask);
							return null;
						}
					} else {
						if (!StorageUtils.hasMinFreeSpace()) {
							MainThreadPoster.post(stopTask);
							return null;
						}
					}
				}
				
				return loaded;
			}

			// Runs after the background load whether or not the space check passed, so initialized
			// is set in every case.
			protected void onLoaded(ArrayList<MvLibSongModel> ret) {
				initialized = true;
				if (ret!= null && ret.size() == 0) {
					
				}
			}

			@Override
			protected ArrayList<MvLibSongModel> doInBackground(Void... params) {
				return loadSongs(params);
			}

			@Override
			protected void onPostExecute(ArrayList<MvLibSongModel> ret) {
				onLoaded(ret);
			}
		}.execute();
	}
	
	/**
	 * Unregisters both receivers and the network listener that onCreate registered.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downStateReceiver);
		
		unregisterReceiver(downLimitReceiver);
		NetworkMonitor.getInstance(getApplicationContext()).removeListener(this);
	}

	/**
	 * The first network callback only stops downloads. Automatic restarts on a connection happen
	 * from the second callback on.
	 */
	boolean firstStart = true;

	@Override
	public void onStateChanged(boolean connected, boolean wifi) {
		if (connected && !firstStart) {
			startAllDownloads();
		} else {
			stopAll();
		}
		firstStart = false;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);

	}
	
	/**
	 * 
	 * Broadcast receiver for download limit state
	 * 
	 */
	class DownloadLimitReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(null!=intent){
				boolean downlimit = intent.getBooleanExtra("downlimit", false);
				Log.e("Karaoke", "isDownlimit---"+downlimit);
			}
		}
		
	}
	/**
	 * Broadcast receiver for download state
	 * 
	 */

    class DownStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra reads as 0 and so restarts every unfinished download. Any other
                // value stops all songs.
                int downState = intent.getIntExtra("downState", 0);
                if (downState == 0) {
                    startAllDownloads();
                } else {
                    stopAll();
                }

            }
        }

}

}
