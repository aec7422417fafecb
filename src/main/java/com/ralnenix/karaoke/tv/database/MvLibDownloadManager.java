/*
 * Keeps an in-memory list of karaoke songs in step with an AudioDatabase opened per owner and with
 * the shared DownloadController. startLoading opens the database and runs LoadSongsTask, which
 * fills the list and hands the songs to the controller. The add, update, remove and clear calls
 * all go through the database, so startLoading must run first. Imports, removals and clears run as
 * background tasks whose onPostExecute steps change the shared songs list and notify the
 * LoadingView. Imported songs that need moving have their files copied from the music directory
 * into the user music directory before they are stored.
 */
package com.ralnenix.karaoke.tv.database;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.util.AsyncTaskCompat;
import com.talbezo.karaoke.util.FileUtils;
import com.ralnenix.karaoke.util.StorageUtils;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MvLibDownloadManager {
    /**
     * Shared song list. The load and clear tasks change it in place rather than replacing it, so a
     * list returned by getSongs keeps seeing their changes unless setSongs swaps in another list.
     */
    private ArrayList<MvLibSongModel> songs = new ArrayList<>();
    private Context context;
    private LoadingView callback;
    /**
     * Created only by startLoading, so every method and task that uses it needs that call first.
     */
    private AudioDatabase store;
    private LoadSongsTask loadTask;
    /**
     * Checked after each clear; while it is above zero, ClearSongsTask schedules another clear.
     */
    private int pendingRetries = 0;
    /**
     * Passed to AudioDatabase, and also matched as a substring of the external storage path in
     * LoadSongsTask.
     */
    private String ownerId = null;


    /**
     * Package-private, so instances are made from within this package.
     */
    MvLibDownloadManager(Context context, String ownerId) {
        this.context = context;
        this.ownerId = ownerId;

        if (songs != null && songs.size() > 0) {
            songs.clear();
        }
    }


    /**
     * Makes sure the user music path is a directory: a plain file at that path is deleted first so
     * mkdirs can create the folder in its place.
     */
    private void ensureDownloadDir() {
        File file = new File(StoragePaths.getUserMusicDir());
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Closes any earlier database before opening a new one for ownerId. The load itself runs
     * asynchronously, and the list is filled only when LoadSongsTask finishes.
     */
    public void startLoading() {
        if (store != null) {
            store.close();
            store = null;
        }

        store = new AudioDatabase(ownerId);

        loadTask = new LoadSongsTask();
        loadTask.execute();
    }

    /**
     * Writes straight to the database on the calling thread; the in-memory list is not updated.
     */
    public void addSong(MvLibSongModel song) {
        this.store.insertSong(song);
    }

    public void setCallback(LoadingView callback) {
        this.callback = callback;
    }

    public void setSongs(ArrayList<MvLibSongModel> songs) {
        this.songs = songs;
    }


    /**
     * Passes the whole current list to the controller, then hides the loading view; returns this
     * so calls can be chained.
     */
    public MvLibDownloadManager startDownloads() {
        DownloadController.getInstance(context).startDownloads(songs);

        if (callback != null) {
            callback.hideLoading5();
        }

        return this;
    }

    /**
     * Calls updateSongState on the database rather than deleting; the delete goes through
     * removeSongDelayed.
     */
    public void removeSong(MvLibSongModel song) {
        this.store.updateSongState(song);
    }

    /**
     * The lock covers only starting the task; the copying and database writes happen later on the
     * task's background thread.
     */
    public synchronized void importExternalSongs(ArrayList<MvLibSongModel> songs) {
        new AddSongsTask().execute(songs);
    }

    /**
     * Moves a song's five files (mv, accompaniment, origin, score, trc) from the music directory
     * into the user music directory and sums their sizes. Each path has every occurrence of the
     * music directory replaced. If the source exists it is copied and then deleted, but a failed
     * copy puts the old path back. A source that does not exist still gets the rewritten path.
     */
    private void relocateFiles(MvLibSongModel song) {
        try {
            // Size is reset here and then accumulated in bytes from each source that exists; it is
            // converted at the end.
            song.downloadModel.getMv().size = 0;
            String userMusicDir = StoragePaths.getUserMusicDir();
            if (song.downloadModel.mvPath != null) {
                String mvPath = song.downloadModel.mvPath.replace(StoragePaths.getMusicDir(), userMusicDir);
                File src = new File(song.downloadModel.mvPath);
                File dst = new File(mvPath);
                if (src.exists()) {
                    song.downloadModel.getMv().size += src.length();
                    if (copyFile(src, dst)) {
                        src.delete();
                    } else {
                        mvPath = song.downloadModel.mvPath;
                    }
                }
                song.downloadModel.mvPath = mvPath;
            }

            if (song.downloadModel.accompanyPath != null) {
                String mvPath = song.downloadModel.accompanyPath.replace(StoragePaths.getMusicDir(), userMusicDir);
                File src = new File(song.downloadModel.accompanyPath);
                File dst = new File(mvPath);
                if (src.exists()) {
                    song.downloadModel.getMv().size += src.length();
                    if (copyFile(src, dst)) {
                        src.delete();
                    } else {
                        mvPath = song.downloadModel.accompanyPath;
                    }
                }
                song.downloadModel.accompanyPath = mvPath;
            }

            if (song.downloadModel.originPath != null) {
                String mvPath = song.downloadModel.originPath.replace(StoragePaths.getMusicDir(), userMusicDir);
                File src = new File(song.downloadModel.originPath);
                File dst = new File(mvPath);
                if (src.exists()) {
                    song.downloadModel.getMv().size += src.length();
                    if (copyFile(src, dst)) {
                        src.delete();
                    } else {
                        mvPath = song.downloadModel.originPath;
                    }
                }
                song.downloadModel.originPath = mvPath;
            }

            if (song.downloadModel.scorePath != null) {
                String mvPath = song.downloadModel.scorePath.replace(StoragePaths.getMusicDir(), userMusicDir);
                File src = new File(song.downloadModel.scorePath);
                File dst = new File(mvPath);
                if (src.exists()) {
                    song.downloadModel.getMv().size += src.length();
                    if (copyFile(src, dst)) {
                        src.delete();
                    } else {
                        mvPath = song.downloadModel.scorePath;
                    }
                }
                song.downloadModel.scorePath = mvPath;
            }

            if (song.downloadModel.trcPath != null) {
                String mvPath = song.downloadModel.trcPath.replace(StoragePaths.getMusicDir(), userMusicDir);
                File src = new File(song.downloadModel.trcPath);
                File dst = new File(mvPath);
                if (src.exists()) {
                    song.downloadModel.getMv().size += src.length();
                    if (copyFile(src, dst)) {
                        src.delete();
                    } else {
                        mvPath = song.downloadModel.trcPath;
                    }
                }
                song.downloadModel.trcPath = mvPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Converts bytes to megabytes by dividing twice by 1024, so 3,145,728 bytes becomes 3.
        // This line and the external flag still run if an exception stopped the moves partway.
        song.downloadModel.getMv().size = song.downloadModel.getMv().size / 1024 / 1024;
        song.downloadModel.isExternal = 1;

    }

    /**
     * Returns true only after the whole stream was written and flushed. Returns false when src is
     * missing, when it is the same file as dst, when reading or writing fails, or when closing a
     * stream throws.
     */
    private boolean copyFile(File src, File dst) {
        try {
            if (!src.exists() || src == null || src.getAbsoluteFile().equals(dst.getAbsoluteFile())) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        InputStream in = null;
        OutputStream out = null;

        try {
            boolean copied = false;
            try {
                // An existing destination is removed first so the copy starts from an empty file.
                if (dst.exists()) {
                    dst.delete();
                }

                in = new FileInputStream(src);
                out = new FileOutputStream(dst);

                // Uses a 1 MiB buffer; each write covers only the len bytes the read returned, so
                // the last partial block is not padded.
                byte[] buf = new byte[1024 * 1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                copied = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Output is closed before input. An exception from either close skips return
                // copied and falls to the outer catch, which gives false.
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            }
            return copied;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Skips songs already done and calls containsSong on the controller for each remaining one,
     * then hides the loading view.
     */
    public MvLibDownloadManager resumeDownloads() {
        for (MvLibSongModel song : songs) {
            if (song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done) {
                continue;
            }
            DownloadController.getInstance(context).containsSong(song);
        }

        if (callback != null) {
            callback.hideLoading5();
        }

        return this;
    }

    public void updateSong(MvLibSongModel song) {
        this.store.updateSongPaths(song);
    }

    public ArrayList<MvLibSongModel> getSongs() {
        return songs;
    }

    // Message 3 clears the stored songs again.
    Handler handler = new Handler() {
        // Runs on the looper of the thread that built this manager, since the Handler was created
        // without a looper argument.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    clearAll();
                    break;
            }
        }
    };
    /**
     * Waits 50 ms on the handler before starting RemoveSongTask, so the delete begins after the
     * current call has returned.
     */
    public void removeSongDelayed(final MvLibSongModel song) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new RemoveSongTask().execute(song);
            }
        }, 50);
    }

    public void clearAll() {
        new ClearSongsTask().execute();
    }

    /**
     * Reads the stored songs off the main thread, then pushes them into the list and the download
     * controller.
     */
    class LoadSongsTask extends AsyncTaskCompat<Void, Void, ArrayList<MvLibSongModel>> {
        boolean started = false;

        @Override
        protected void onPreExecute() {
            if (callback != null) {
                callback.onRetry();
            }
        }

        @Override
        protected ArrayList<MvLibSongModel> doInBackground(Void... voids) {
            // createAudiosTable returns the stored songs; a null or empty result leaves the list
            // untouched.
            return store.createAudiosTable();
        }

        @Override
        protected void onPostExecute(ArrayList<MvLibSongModel> newSongs) {
            if (newSongs != null && newSongs.size() > 0) {
                if (songs != null) {
                    // Contents are replaced in place so references to this list see the new songs.
                    songs.clear();
                    songs.addAll(newSongs);
                }
                // If the external storage path contains ownerId, all songs are removed from the
                // controller and added back. Otherwise only songs whose status is done are added,
                // and only if they are absent.
                if (StoragePaths.getExternalPath() != null && StoragePaths.getExternalPath().contains(ownerId)) {
                    DownloadController.getInstance(context).removeDownloads(songs);
                    DownloadController.getInstance(context).addAllToDownloads(songs);
                } else {
                    for (MvLibSongModel song : newSongs) {
                        if (song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done)
                            DownloadController.getInstance(context).addIfAbsent(song);
                    }
                }

                if (callback != null) {
                    callback.showLoading5();
                }

                // setSongs receives the same list here, so the field does not change.
                setSongs(songs);
                if (callback != null) {
                    callback.hideLoading5();
                }

                return;
            }

            // Reached only when nothing was loaded; the loading view is shown and left showing.
            if (callback != null) {
                callback.showLoading5();
            }
        }
    } // LoadSongsTask

    /**
     * Imports songs into this owner's database; the result list holds only the clones that were
     * actually stored.
     */
    class AddSongsTask extends AsyncTaskCompat<ArrayList<MvLibSongModel>, Void, ArrayList<MvLibSongModel>> {

        boolean cancelled = false;

        @Override
        protected ArrayList<MvLibSongModel> doInBackground(ArrayList<MvLibSongModel>... params) {
            ArrayList<MvLibSongModel> filesToImport = params[0];
            ArrayList<MvLibSongModel> requiredSongs = new ArrayList<MvLibSongModel>();

            // Without external storage nothing is imported and an empty list is returned.
            if (StorageUtils.hasExternalStorage()) {
                ensureDownloadDir();
                // Current database contents, used to tell songs already known from new ones.
                ArrayList<MvLibSongModel> localSongs = store.createAudiosTable();
                if (filesToImport == null || filesToImport.size() == 0) {
                    return requiredSongs;
                }
                for (int i = 0; i < filesToImport.size(); i++) {
                    // Clones are changed and stored, while the caller's original objects are
                    // passed on to reloadDownload.
                    MvLibSongModel clone = filesToImport.get(i).clone();
                    // Known songs, found by contains and so by equals, are only flagged external.
                    // New songs are handled only when downloadState is -1, and any other song is
                    // skipped entirely.
                    if (localSongs != null && localSongs.contains(filesToImport.get(i))) {
                        clone.downloadModel.isExternal = 1;

                        // A song is stored and returned only if its accompaniment file exists at
                        // its current path.
                        if (FileUtils.fileExists(clone.downloadModel.accompanyPath)) {
                            store.insertSongWithPaths(clone, clone.downloadModel.mvPath,
                                    clone.downloadModel.accompanyPath,
                                    clone.downloadModel.originPath,
                                    clone.downloadModel.scorePath,
                                    clone.downloadModel.trcPath);

                            requiredSongs.add(clone);
                        }
                        DownloadController.getInstance(context).reloadDownload(filesToImport.get(i));
                    } else if (clone.downloadModel.downloadState == -1) {
                        // Files are moved first, so the paths written to the database point into
                        // the user music directory.
                        relocateFiles(clone);
                        if (FileUtils.fileExists(clone.downloadModel.accompanyPath)) {
                            store.insertSongWithPaths(clone, clone.downloadModel.mvPath,
                                    clone.downloadModel.accompanyPath,
                                    clone.downloadModel.originPath,
                                    clone.downloadModel.scorePath,
                                    clone.downloadModel.trcPath);

                            requiredSongs.add(clone);
                        }
                        DownloadController.getInstance(context).reloadDownload(filesToImport.get(i));
                    }
                }
            }// hasExternalStorage

            return requiredSongs;
        }

        @Override
        protected void onPostExecute(ArrayList<MvLibSongModel> songs) {
            // On success the imported songs join this list. cancelDownloads is called on them,
            // they are appended to the controller's list and the controller refreshes. With
            // nothing imported, the loading view is shown and a message is sent. The same toast
            // text appears in both cases.
            if (songs.size() > 0) {
                MvLibDownloadManager.this.songs.addAll(songs);

                DownloadController.getInstance(context).cancelDownloads(songs);
                DownloadController.getInstance(context).getDownloadList().addAll(songs);
                DownloadController.getInstance(context).refresh();

                ToastHelper.showAppMessage(context, context.getString(R.string.externalmanaget_songmovesucc));
            } else {
                if (callback != null) {
                    callback.showLoading5();
                }

                ToastHelper.showAppMessage(context, context.getString(R.string.externalmanaget_songmovesucc));
                if (callback != null) {
                    callback.showMessage("xx");
                }
            }
        }
    } // AddSongsTask

     /**
      * Deletes one song from the database in the background, then drops it from the list and
      * passes it to startDownloads as a one-element list.
      */
     class RemoveSongTask extends AsyncTaskCompat<MvLibSongModel, Void, Void> {
        MvLibSongModel song;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(MvLibSongModel... params) {
            song = params[0];
            store.deleteSong(song);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The song leaves the in-memory list only if present; the startDownloads call below
            // runs either way.
            if (songs != null && songs.size() > 0 && songs.contains(song)) {
                songs.remove(song);
                setSongs(songs);
            }
            ArrayList<MvLibSongModel> list=new ArrayList<>();
            list.add(song);
            DownloadController.getInstance(context).startDownloads(list);

            if (callback != null) {
                callback.hideLoading5();
            }
        }
    } // RemoveSongTask

    /**
     * Calls createDancesTable in the background, then empties the in-memory list in place and
     * hides the loading view.
     */
    public class ClearSongsTask extends AsyncTaskCompat<MvLibSongModel, Void, Void> {

        @Override
        protected Void doInBackground(MvLibSongModel... songs) {
            store.createDancesTable();
            return null;
        }

        @Override
        protected void onPostExecute(Void results) {
            super.onPostExecute(results);

            if (songs != null) {
                songs.clear();
            }

            if (callback != null) {
                callback.hideLoading5();
            }

            // Sends message 3 after one second. The handler calls clearAll, which starts another
            // ClearSongsTask, so clears repeat each second while pendingRetries stays positive.
            if (pendingRetries > 0) {
                handler.sendEmptyMessageDelayed(3, 1000);
            }
        }

    } // ClearSongsTask


    /** Same as clearAll. */
    public void deleteAll() {
        // Returns at once; the clear finishes later, when the task completes.
        clearAll();
    }

    /** Same as removeSongDelayed. */
    public void deleteSong(MvLibSongModel song) {
        // The delete starts only after the 50 ms delay, not during this call.
        removeSongDelayed(song);
    }
}
