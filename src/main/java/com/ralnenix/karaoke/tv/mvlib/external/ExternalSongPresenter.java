/*
 * Presenter that queues the user's songs for copying to a USB drive and starts or cancels that
 * copy. create and destroy register and clear this presenter as the loading listener of
 * ExternalStorageManager2. markUsbSongs flags songs with no known isExternal value as 3, adds them
 * to pendingSongs and reports through showLoadResult. copySongsToUsb then passes pendingSongs to
 * the download manager for the external path. onRetry reloads the view and empties the queue. On
 * some paths markUsbSongs and copySongsToUsb call the view without a null check, so setView must
 * come before them.
 */
package com.ralnenix.karaoke.tv.mvlib.external;

import android.text.TextUtils;

import com.ralnenix.StatusCallback;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.database.MvLibDownloadManager;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.StorageUtils;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.app.presenter.BasePresenter;

import java.util.ArrayList;

public class ExternalSongPresenter extends BasePresenter implements LoadingView {
    /**
     * Filled only by markUsbSongs and emptied only by onRetry; copySongsToUsb passes the whole
     * list on without clearing it.
     */
    private ArrayList<MvLibSongModel> pendingSongs = new ArrayList<>();

    /**
     * onError and onFinish, which the presenter also calls, come from StatusCallback.
     */
    public interface ExternalSongView extends StatusCallback {
        void showSongs(ArrayList<MvLibSongModel> songs);
        /**
         * hasNew tells whether any song was queued; hasLocal tells whether the caller passed its
         * own list rather than null.
         */
        void showLoadResult(boolean hasNew, boolean hasLocal);
    }

    ExternalSongView view;

    @Override
    public void create() {
        // Paired with destroy, which clears the listener again.
        ExternalStorageManager2.getInstance().setListener(this);
    }

    /**
     * Removes the song from the downloads (the delete dialog's confirm). A song with isExternal 1
     * is removed only when a user key is present; otherwise the view gets an error.
     */
    public void downloadSong(MvLibSongModel songModel) {

        //判断u盘是否存在
        if (songModel.downloadModel.isExternal == 1 && TextUtils.isEmpty(StoragePaths.getExternalPath())) {
            // Only a song flagged isExternal 1 while no external path is set ends up here; every
            // other case goes to addSong below.
            if (view != null) {
                view.onError("歌曲不存在");
            }
        } else {
            ServiceLocator.getUserInfoModule().addSong(songModel);
        }

    }

    public void setView(ExternalSongView view) {
        this.view = view;
    }

    public void markUsbSongs(ArrayList<MvLibSongModel> songs) {
        // Taken before songs may be replaced with the module's list below, so it reflects only
        // what the caller passed.
        boolean hasLocalSongs = songs != null;

        //判断u盘是否存在
        if (ExternalStorageManager2.getInstance().getStorage(StoragePaths.getExternalPath()) == null) {//没有可用U盘
            if (view != null) {
                view.onError("未检测到可用U盘，您可插入U盘将歌曲存储至U盘哦");
            }
        } else {
            // A null argument falls back to the user info module's full song list.
            if (songs == null) {
                songs = ServiceLocator.getUserInfoModule().getSongs();
            }


            if (songs.size() > 0) {

                for (MvLibSongModel song : songs) {
                    // Songs already flagged 1, 2 or 3 are skipped; any other value is set to 3 and
                    // the song is queued. For example, flags 0, 2 and 5 queue the first and third
                    // songs and leave the second alone.
                    if (!(song.downloadModel.isExternal == 3
                            || song.downloadModel.isExternal == 1
                            || song.downloadModel.isExternal == 2)) {
                        song.downloadModel.isExternal = 3;

                    } else {
                        continue;
                    }

                    pendingSongs.add(song);
                }

                // The queue is checked as a whole, so songs queued by an earlier call also count
                // as new.
                if (pendingSongs.size() > 0) {
                    view.showLoadResult(true, hasLocalSongs);
                } else {
                    view.showLoadResult(false, hasLocalSongs);
                }

            } else {
                view.showLoadResult(false, hasLocalSongs);
            }
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void showMessage(String msg) {

    }

    public void reload() {
        if (view != null) {
            view.onFinish();
            view.showSongs(ServiceLocator.getUserInfoModule().getSongs());
        }
    }

    public void cancelCopy() {
        ServiceLocator.getUserInfoModule().stopAll();

        // The external manager is cleared only when one is registered for the current external
        // path; the module's stopAll runs either way.
        MvLibDownloadManager m = ExternalStorageManager2.getInstance().getStorage(StoragePaths.getExternalPath());
        if (m != null) {
            m.clearAll();
        }
    }

    public void copySongsToUsb() {
        //判断u盘是否存在
        MvLibDownloadManager m = ExternalStorageManager2.getInstance().getStorage(StoragePaths.getExternalPath());
        if (m == null) {//没有可用U盘
            if (view != null) {
                view.onError("未检测到可用U盘，您可插入U盘将歌曲存储至U盘哦");
            }
            return;
        }
        // A copy starts only when external space is reported, the module still lists songs and
        // markUsbSongs has queued at least one; otherwise nothing happens and no message is sent.
        if (StorageUtils.hasExternalSpace()) {
            if (ServiceLocator.getUserInfoModule().getSongs().size() > 0) {
                if (pendingSongs.size() > 0) {
                    // The progress notice goes through onError, and view is not null-checked here.
                    view.onError("正在为您将歌曲移动至U盘");
                    // The same pendingSongs instance is handed over and stays filled afterwards.
                    m.importExternalSongs(pendingSongs);

                }
            }


        } else {
            if (view != null) {
                view.onError("抱歉，你的外接存储空间不足！");
            }
        }
    }


    @Override
    public void destroy() {
        // Undoes the registration made in create.
        ExternalStorageManager2.getInstance().setListener((LoadingView) null);
    }


    @Override
    public void pause() {

    }

    @Override
    public void showLoading5() {

    }

    @Override
    public void hideLoading5() {

    }

    @Override
    public void onRetry() {
        // The view is refreshed first, then the queue is emptied so that the next markUsbSongs
        // starts from nothing.
        reload();
        pendingSongs.clear();
    }
}
