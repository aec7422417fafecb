/*
 * Keeps an in-memory list of song models for one storage location, loads it from a DanceDbManager
 * store on a background task, and hands it to the shared DownloadManager to start, pause or
 * register downloads. scanData must run before addSong, removeSong, moveSongs, deleteSong or
 * refreshAll, because each of them uses songStore and only scanData creates it. MoveTask copies
 * finished files into the user music directory, records them in the store and merges them into
 * songs. DeleteTask and RefreshTask remove rows from the store and then update songs on the UI
 * side. An optional LoadingView is told to show or hide its loading state after these steps.
 */
package com.ralnenix.karaoke.tv.database;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.DownloadEnums.DownloadStatus;
import com.ralnenix.karaoke.feature.StoragePaths;
import com.ralnenix.karaoke.impls.download.DownloadManager;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.util.AsyncTaskCompat;
import com.ralnenix.karaoke.util.StorageUtils;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MvDownloadManager {

	private Context context;
	private DanceDbManager songStore;
	/**
	 * ScanTask refills this list in place, MoveTask appends to it, DeleteTask removes from it and
	 * RefreshTask clears it, while setSongs swaps the reference, so a list obtained earlier from
	 * getSongs stops tracking later changes.
	 */
	private ArrayList<MvLibSongModel> songs = new ArrayList<MvLibSongModel>();
	private ScanTask scanTask;
	private LoadingView listener;
	private int pendingRefresh = 0;
	/**
	 * Passed to DanceDbManager as the store name, and matched against StoragePaths.getUserId() in
	 * ScanTask to pick how downloads are registered.
	 */
	private String scanDir = null;

	/**
	 * Only records the arguments; no store is opened until scanData.
	 */
	MvDownloadManager(Context context, String dbName) {
		this.context = context;
		this.scanDir = dbName;
		if (songs != null && songs.size() > 0) {
			songs.clear();
		}
	}

	/**
	 * Returns true only when the source exists, its absolute path differs from dst, and the whole
	 * stream is written; an existing dst is deleted first, and any exception yields false.
	 */
	private boolean copyFile(File src, File dst) {
		boolean ret = false;
		try {
			if (src.exists() && src != null && !src.getAbsoluteFile().equals(dst.getAbsoluteFile())) {
				FileInputStream in = null;
				FileOutputStream out = null;
				try {
					if (dst.exists()) {
						dst.delete();
					}
					in = new FileInputStream(src);
					out = new FileOutputStream(dst);

					// Copies in 1 MiB chunks until read reports -1 at end of stream.
					byte[] buffer = new byte[1024 * 1024];
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
					out.flush();
					// The finally block below still closes both streams after this return.
					return true;

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Mutates the given model: moves its file from the music dir to the user music dir, deletes
	 * the original only when the copy succeeds, stores the size in megabytes and sets isExternal
	 * to 1. For example, a 5,242,880-byte file ends with size 5.
	 */
	private void moveToExternal(MvLibSongModel song) {
		try {
			// Reset so size counts only this file; it stays 0 when the file is absent.
			song.downloadModel.getMv().size = 0;
			String path = StoragePaths.getUserMusicDir();
			if (song.downloadModel.mvPath != null) {

				// replace rewrites every occurrence of the music dir string in the path.
				String nPath = song.downloadModel.mvPath.replace(StoragePaths.getMusicDir(), path);

				File oldFile = new File(song.downloadModel.mvPath);

				File newFile = new File(nPath);

				if (oldFile.exists()) {
					song.downloadModel.getMv().size += oldFile.length();
					if (copyFile(oldFile, newFile)) {
						oldFile.delete();
					}
				}

				// Set whether or not the file existed or was copied.
				song.downloadModel.mvPath = nPath;
			}
		} catch (Exception e) {
		}

		// size is converted from bytes to megabytes
		song.downloadModel.getMv().size = (song.downloadModel.getMv().size / 1024 / 1024);

		song.downloadModel.isExternal = 1;

	}

	/**
	 * A plain file at this path is deleted first, so that mkdirs can create a directory in its
	 * place.
	 */
	private void ensureDirectory() {
		File file = new File(StoragePaths.getUserMusicDir());
		if (file.exists() && !file.isDirectory()) {
			file.delete();
		}
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Closes any previous store before opening a new one on scanDir. The scan's results
	 * replace the contents of songs.
	 */
	public void scanData() {
		Log.e("devlog", "scanData");
		// Closing the old store first keeps at most one DanceDbManager open per manager.
		if (songStore != null) {
			songStore.close();
			songStore = null;
		}
		songStore = new DanceDbManager(scanDir);
		scanTask = new ScanTask();
		scanTask.execute();
	}

	public void addSong(MvLibSongModel song) {
		songStore.insertSong(song);
	}

	public void setListener(LoadingView downloadView) {
		listener = downloadView;
	}

	public void setSongs(ArrayList<MvLibSongModel> songs) {
		this.songs = songs;
	}

	/**
	 * Passes the whole songs list to DownloadManager and returns this for chaining.
	 */
	public MvDownloadManager startDownloadAll() {
		DownloadManager.getInstance(context).startDownloads(songs);
		if (listener != null) {
			listener.hideLoading5();
		}
		return this;
	}

	/**
	 * The copy work runs in doInBackground through moveFiles, and the list updates and toasts run
	 * in onPostExecute through showMoveResult.
	 */
	class MoveTask extends AsyncTaskCompat<ArrayList<MvLibSongModel>, Integer, ArrayList<MvLibSongModel>> {

		boolean started = false;

		protected ArrayList<MvLibSongModel> moveFiles(ArrayList<MvLibSongModel>... params) {
			ArrayList<MvLibSongModel> addedSongs = params[0];
			ArrayList<MvLibSongModel> dbSongs = new ArrayList<MvLibSongModel>();
			// Without external storage nothing is moved and an empty list is returned, so
			// showMoveResult takes its else branch.
			if (StorageUtils.hasExternalStorage()) {
				ensureDirectory();
				// Songs already in the store are skipped; the contains check relies on
				// MvLibSongModel.equals.
				ArrayList<MvLibSongModel> copyAddedSongs = songStore.createAudiosTable();
				if (addedSongs != null && addedSongs.size() != 0) {
					for (int i = 0; i < addedSongs.size(); i++) {

						// moveToExternal changes the clone, so the original model, with its old
						// path, is the one given to markCompleted.
						MvLibSongModel cloneM = addedSongs.get(i).clone();
						if (copyAddedSongs != null && copyAddedSongs.contains(addedSongs.get(i))) {
							// 存在相同的存到外部，忽略不做其他操作
						} else if (cloneM.downloadModel.downloadState == -1) {
							moveToExternal(cloneM);
							songStore.insertSongWithPath(cloneM, cloneM.downloadModel.mvPath);
							dbSongs.add(cloneM);

							DownloadManager.getInstance(context).markCompleted(addedSongs.get(i));
						}
					}
				}
			}
			return dbSongs;
		}

		protected void showMoveResult(ArrayList<MvLibSongModel> dbSongs) {
			if (dbSongs.size() > 0) {
				songs.addAll(dbSongs);
				// The moved songs are removed from DownloadManager and added back to its download
				// list, so that list holds the models carrying the external paths.
				DownloadManager.getInstance(context).deleteSongs(dbSongs);
				DownloadManager.getInstance(context).getDownloadList().addAll(dbSongs);
				DownloadManager.getInstance(context).onRefresh();
				ToastHelper.showAppMessage(context, context.getString(R.string.externalmanaget_dancemusicmovesucc));
			} else {
				if (listener != null) {
					listener.showLoading5();
				}
				ToastHelper.showAppMessage(context, context.getString(R.string.externalmanaget_dancemusicmovesucc));
				if (listener != null) {
					listener.showMessage("xx");
				}
			}

		}

		@Override
		protected ArrayList<MvLibSongModel> doInBackground(ArrayList<MvLibSongModel>... params) {
			return moveFiles(params);
		}

		@Override
		protected void onPostExecute(ArrayList<MvLibSongModel> dbSongs) {
			showMoveResult(dbSongs);
		}
	}

	public void moveSongs(ArrayList<MvLibSongModel> addedSongs) {
		new MoveTask().execute(addedSongs);
	}

	public void removeSong(MvLibSongModel song) {
		songStore.updateSong(song);
	}

	public void deleteSong(final MvLibSongModel song) {
		// The delete task starts about 50 ms later, on the thread the handler is bound to.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new DeleteTask().execute(song);
			}
		}, 50);
	}

	public MvDownloadManager resumeDownloads() {
		// For each song whose status is not done, isSongCached is called and its return value is
		// discarded.
		for (final MvLibSongModel song : songs) {
			if (song.downloadModel.getDownloadStatus() != DownloadStatus.download_status_done) {
				DownloadManager.getInstance(context).isSongCached(song);
			}
		}

		if (listener != null) {
			listener.hideLoading5();
		}
		return this;
	}

	public ArrayList<MvLibSongModel> getSongs() {
		return songs;
	}

	/**
	 * Takes a snapshot of songs, deletes each of those songs from the store in the background, and
	 * then clears songs.
	 */
	public class RefreshTask extends AsyncTaskCompat<MvLibSongModel, Integer, Void> {

		private ArrayList<MvLibSongModel> pending = new ArrayList<MvLibSongModel>();

		@Override
		protected void onPreExecute() {
			if (MvDownloadManager.this.songs != null) {
				// The copy is taken in onPreExecute, so the background loop is unaffected by later
				// changes to songs.
				pending = new ArrayList<MvLibSongModel>(MvDownloadManager.this.songs);
			}
		}

		protected Void refreshSongs(MvLibSongModel... songs) {
			if (pending.size() > 0) {
				for (int i = 0; i < pending.size(); i++) {
					songStore.deleteSong(pending.get(i));
				}
			}
			return null;
		}

		protected void finishRefresh(Void notused) {
			super.onPostExecute(notused);
			if (MvDownloadManager.this.songs != null) {
				MvDownloadManager.this.songs.clear();
			}
			if (listener != null) {
				listener.hideLoading5();
			}
			// Schedules message 3 after 1000 ms, which runs refreshAll again.
			if (pendingRefresh > 0) {
				handler.sendEmptyMessageDelayed(3, 1000);
			}
		}

		@Override
		protected Void doInBackground(MvLibSongModel... params) {
			return refreshSongs(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			finishRefresh(result);
		}
	}

	public void refreshAll() {
		new RefreshTask().execute();
	}

	class DeleteTask extends AsyncTaskCompat<MvLibSongModel, Integer, Void> {

		MvLibSongModel delSong;

		@Override
		protected void onPreExecute() {
		}

		protected Void deleteInBackground(MvLibSongModel... songs) {

			delSong = songs[0];

			songStore.deleteSong(delSong);
			return null;
		}

		protected void finishDelete(Void notused) {

			// Removes the deleted song from the list only if it is present.
			if (songs != null && songs.size() > 0 && songs.contains(delSong)) {
				songs.remove(delSong);
				setSongs(songs);
			}

			ArrayList<MvLibSongModel> models = new ArrayList<MvLibSongModel>();
			models.add(delSong);
			// After the delete, the removed song alone is passed to startDownloads.
			DownloadManager.getInstance(context).startDownloads(models);
			if (listener != null) {
				listener.hideLoading5();
			}
		}

		@Override
		protected Void doInBackground(MvLibSongModel... params) {
			return deleteInBackground(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			finishDelete(result);
		}
	}

	class ScanTask extends AsyncTaskCompat<Void, Integer, ArrayList<MvLibSongModel>> {

		boolean cancelled = false;

		@Override
		protected void onPreExecute() {
			if (listener != null) {
				listener.onRetry();
			}
		}

		protected ArrayList<MvLibSongModel> loadSongs(Void... unused) {
			// Reads the store off the UI thread.
			return songStore.createAudiosTable();
		}

		protected void showSongs(ArrayList<MvLibSongModel> newSongs) {
			if (newSongs != null && newSongs.size() > 0) {
				if (songs != null) {
					songs.clear();
					songs.addAll(newSongs);
				}
				// refresh download models
				if (StoragePaths.getUserId() != null && StoragePaths.getUserId().contains(scanDir)) {
					DownloadManager.getInstance(context).pauseDownloads(songs);
					DownloadManager.getInstance(context).addSongs(songs);
				} else {
					for (MvLibSongModel model : newSongs) {
						if (model.downloadModel.getDownloadStatus() == DownloadStatus.download_status_done) {
							DownloadManager.getInstance(context).addToDownloadList(model);
						}
					}
				}
				if (listener != null) {
					listener.showLoading5();
				}
				setSongs(songs);
				if (listener != null) {
					listener.hideLoading5();
				}
			} else {
				if (listener != null) {
					listener.showLoading5();
				}
			}
		}

		@Override
		protected ArrayList<MvLibSongModel> doInBackground(Void... params) {
			return loadSongs(params);
		}

		@Override
		protected void onPostExecute(ArrayList<MvLibSongModel> newSongs) {
			showSongs(newSongs);
		}
	}

	/**
	 * Handles only message 3, which runs refreshAll; every other code is ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				refreshAll();
				break;
			default:
				break;
			}
		}
	};

	/** Same as refreshAll: removes every song of this storage from its store and list. */
	public void clearSongs() {
		refreshAll();
	}

	/** Same as setListener. */
	public void setLoadingView(LoadingView loadingView) {
		setListener(loadingView);
	}

	/** Same as setListener. */
	public void setLoadingListener(LoadingView loadingView) {
		setListener(loadingView);
	}

	/** Same as getSongs. */
	public ArrayList<MvLibSongModel> getSongList() {
		return getSongs();
	}
}
