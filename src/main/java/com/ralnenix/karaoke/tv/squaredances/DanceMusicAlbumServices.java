/*
 * Keeps an in-memory list of square-dance albums, seeded from DanceAlbumDao and merged with albums
 * from the song module. onCreate reads the stored albums in the background, then fetchAlbums
 * requests the album list, prepends unseen albums to the shared list and passes the whole list to
 * the listener. New albums are written to the store on a worker thread, and downloadAlbumSongs
 * stores each new song and marks the album not downloaded when a song has no finished download.
 * Clients bind through LocalBinder to reach the service and set the listener.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.impls.business.mvlib.AlbumDetailResult;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.DanceAlbumList;
import com.ralnenix.karaoke.interfaces.model.IAlbumSongModel;
import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.util.AsyncTaskCompat;
import com.ralnenix.karaoke.util.ServiceLocator;

import java.util.ArrayList;

public class DanceMusicAlbumServices extends Service {
    public class LocalBinder extends Binder {
        public DanceMusicAlbumServices getService() {
            return DanceMusicAlbumServices.this;
        }
    }

    /**
     * Created in onCreate; its reads and inserts are made from background threads.
     */
    private DanceAlbumDao albumStore;

    /**
     * Starts empty in onCreate and is replaced by the stored list before fetchAlbums merges into
     * it; duplicate detection uses contains(), so it relies on the model's equals.
     */
    private ArrayList<IDanceAlbumModel> albums;

    private AlbumListCallback listener;

    public void setListener(AlbumListCallback listener) {
        this.listener = listener;
    }

    private boolean isInitialized = false;

    private void downloadAlbumSongs(final IDanceAlbumModel album) {
        final int albumId = album.getId();
        BusinessModuleFactory.getInstance().createMvModule().getAlbumSongs(albumId, 0, 300, new TypedCallback<AlbumDetailResult>() {
            @Override
            public void onResult(ErrorResult errorResult, Object o) {

            }

            @Override
            public void onTypedResult(AlbumDetailResult albumDetailResult, Object o) {
                // The songs are processed only when the result is non-null and its getCount()
                // equals 1.
                if (albumDetailResult != null && albumDetailResult.getCount() == 1) {
                    final ArrayList<IAlbumSongModel> songs = albumDetailResult.getSongs();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (songs != null && songs.size() > 0) {
                                int listId = album.getId();
                                ArrayList<IAlbumSongModel> origin = album.getList();
                                for (IAlbumSongModel song : songs) {
                                    // Songs already in the album's list are skipped; each new song
                                    // is stored, and any one without a finished download sets the
                                    // whole album's status to none.
                                    if (!origin.contains(song)) {
                                        albumStore.insertAlbumSong(song, listId);
                                        if (!isSongDownloaded(song)) {
                                            album.setDownloadStatus(DownloadEnums.DownloadStatus.download_status_none);
                                        }
                                    }
                                }

                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onError(Object o) {

            }
        }, "");
    }

    private boolean isSongDownloaded(IAlbumSongModel song) {
        // Scans DownloadManager's list linearly; a song counts as downloaded only when an entry
        // with its id has the status done.
        ArrayList<MvLibSongModel> downloadSongs = com.ralnenix.karaoke.impls.download.DownloadManager.getInstance(getApplicationContext()).getDownloadList();
        for (MvLibSongModel s : downloadSongs) {
            if (s.getId() == song.getSongId() &&
                    s.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done) {
                return true;
            }
        }
        return false;
    }

    public void fetchAlbums() {

        ServiceLocator.getSongModule().getDanceAlbums(0, 500, new TypedCallback<DanceAlbumList>() {
            @Override
            public void onResult(ErrorResult errorResult, Object o) {

            }

            @Override
            public void onTypedResult(DanceAlbumList danceAlbumList, Object o) {
                ArrayList<IDanceAlbumModel> albumList = danceAlbumList.getAlbums();
                final ArrayList<IDanceAlbumModel> newAlbums = new ArrayList<IDanceAlbumModel>();
                for (IDanceAlbumModel dm : albumList) {
                    // Each unseen album is inserted at index 0 of both lists, so new albums come
                    // first in reverse server order; for example, new A then B yield B, A, then
                    // the older albums.
                    if (albums != null && !albums.contains(dm)) {
                        albums.add(0, dm);
                        newAlbums.add(0, dm);
                    }
                }
                if (newAlbums.size() > 0) {
                    // Store writes and song fetches run off the main thread, while the listener
                    // below is called at once with the merged list, before those writes finish.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (IDanceAlbumModel dm : newAlbums) {
                                albumStore.insertAlbum(dm);
                                downloadAlbumSongs(dm);
                            }
                        }
                    }).start();

                }

                if (listener != null)
                    listener.onAlbumsLoaded(albums);


            }

            @Override
            public void onError(Object o) {

            }
        }, "");

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder; through getService the client sets its listener.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        albumStore = new DanceAlbumDao();
        albums = new ArrayList<IDanceAlbumModel>();
        AsyncTaskCompat<Void, Void, ArrayList<IDanceAlbumModel>> initTask = new AsyncTaskCompat<Void, Void, ArrayList<IDanceAlbumModel>>() {
            @Override
            protected ArrayList<IDanceAlbumModel> doInBackground(Void... params) {
                // The stored albums returned by createOriginalTable become the base list in
                // onPostExecute, and only then does the fetch start, so fetched albums are merged
                // onto the stored ones.
                ArrayList<IDanceAlbumModel> ret = albumStore.createOriginalTable();
                for (IDanceAlbumModel dm : ret) {
                }
                return ret;
            }

            @Override
            protected void onPostExecute(ArrayList<IDanceAlbumModel> result) {
                ArrayList<IDanceAlbumModel> original = result;
                albums = original;
                fetchAlbums();
            }
        };

        initTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }
}
