/*
 * Holds shared state for the user's square-dance albums. It loads the album list, then fetches
 * each album's songs and works out its download status from the download manager before handing
 * the list back. loadAlbums stores the callback and the reply, then starts a thread that calls
 * loadAlbumSongs for each album. Each song-detail reply posts message 2 to the handler, and once
 * as many replies as albums have arrived, the handler delivers the stored reply. Delete and rename
 * update the cached albums list in place from their server replies, and download actions turn each
 * album song into an MvLibSongModel for the download manager.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.impls.business.mvlib.AlbumDetailResult;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.impls.download.DownloadManager;
import com.ralnenix.karaoke.impls.model.DanceAlbumModel;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.DanceAlbumList;
import com.ralnenix.karaoke.interfaces.model.IAlbumSongModel;
import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.util.ServiceLocator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SquareDanceAlbumManager {

    static SquareDanceAlbumManager instance;
    Context context;
    private TypedCallback<DanceAlbumList> callback;
    /**
     * Together with response, holds the latest list reply so the handler can pass it to the
     * callback once every album has been processed.
     */
    private Object requestData;
    /**
     * Counts the album-detail replies received for the current load. It is reset when a new list
     * arrives and again once every reply has been counted.
     */
    private int finishedCount = 0;
    private AlbumDoneListener doneListener;

    private SquareDanceAlbumManager() {
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static SquareDanceAlbumManager getInstance() {
        if (instance == null) {
            instance = new SquareDanceAlbumManager();
        }
        return instance;
    }

    private boolean checkSongDownloaded(IAlbumSongModel song) {
        // The first download entry with the same song id decides the result. A finished download
        // copies its MV path onto the song and returns true. Any other status returns false, as
        // does finding no match.
        List<MvLibSongModel> list = DownloadManager.getInstance(context).getDownloadList();
        for (MvLibSongModel s : list) {
            if (s.getId() == song.getSongId()) {
                if (s.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done) {
                    song.setPath(s.getMvPath());
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    private boolean isSongDownloading(IAlbumSongModel song) {
        List<MvLibSongModel> list = DownloadManager.getInstance(context).getDownloadList();
        for (MvLibSongModel s : list) {
            if (s.getId() == song.getSongId()) {
                // A song counts as downloading only when its status is none of done, none, stop or
                // error, so stopped or failed entries do not mark an album as downloading.
                return s.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done
                        && s.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_none && s.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_stop
                        && s.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_error;

            }
        }
        return false;
    }


    private MvLibSongModel toMvLibSong(IAlbumSongModel song) {
        // Builds a new MvLibSongModel carrying the album song's id, name, download status and
        // singer, with the singer stored as the category name. This is the form the download
        // manager's methods take.
        MvLibSongModel songModel = new MvLibSongModel();
        songModel.setId(song.getSongId());
        songModel.setName(song.getName());
        songModel.downloadModel.setDownloadStatus(song.getDownloadStatus());
        songModel.getCategory().name = song.getSinger();
        return songModel;
    }

    /**
     * The latest album list from loadAlbums. It is null until the first list reply arrives and is
     * shared with callers through getAlbums.
     */
    private ArrayList<IDanceAlbumModel> albums;

    public void downloadAlbum(IDanceAlbumModel album) {
        ArrayList<IAlbumSongModel> songs = album.getList();
        // A null or empty song list queues nothing. loadAlbumSongs fills the list through setList,
        // so this acts only on albums whose details have been loaded.
        if (songs != null) {
            if (songs.size() > 0) {
                for (IAlbumSongModel song : songs) {
                    DownloadManager.getInstance(context).cacheSong(toMvLibSong(song));
                }
            }
        }
    }

    // 1: deliver the album list, 2: songs of one album loaded, 3: notify the album listener
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler is created with the looper of the thread that builds the manager, so
            // messages posted from other threads are counted and delivered on that thread.
            if (msg.what == 1) {
                callback.onTypedResult(response, requestData);
            } else if (msg.what == 2) {
                finishedCount++;
                // For example, with 3 albums the third message 2 brings finishedCount to 3. That
                // resets the count to 0 and delivers the stored reply once, while the earlier
                // messages only count.
                if (finishedCount == albums.size()) {
                    finishedCount = 0;
                    callback.onTypedResult(response, requestData);
                }

            } else if (msg.what == 3) {
                if (listener != null) {
                    listener.onAlbumsLoaded(albums);
                }
            }
            return false;
        }
    });

    private void loadAlbumSongs(final IDanceAlbumModel album) {
        // Requests the album's details with the arguments 0 and 300. The reply reports completion
        // by posting to the handler, so the counting happens on the handler's thread.
        BusinessModuleFactory.getInstance().createMvModule().getAlbumDetail(album.getId(), 0, 300, new TypedCallback<AlbumDetailResult>() {
            @Override
            public void onTypedResult(AlbumDetailResult object, Object data) {
                if (object != null) {
                    ArrayList<IAlbumSongModel> songs = object.getSongs();
                    if (songs != null) {
                        if (songs.size() > 0) {
                            album.setList(songs);
                            // An album is done only when every song is downloaded, and the scan
                            // stops at the first song that is not. checkSongDownloaded also copies
                            // the MV path onto each finished song it checks.
                            boolean isAlbumDownloaded = true;
                            Iterator<IAlbumSongModel> iterator = songs.iterator();
                            while (iterator.hasNext()) {
                                IAlbumSongModel song = iterator.next();
                                if (!checkSongDownloaded(song)) {
                                    isAlbumDownloaded = false;
                                    break;
                                }
                            }
                            if (isAlbumDownloaded) {
                                album.setDownloadStatus(DownloadEnums.DownloadStatus.download_status_done);
                                if (doneListener != null) {
                                    doneListener.onDone();
                                }
                            } else {
                                // Otherwise a single song still downloading is enough to mark the
                                // whole album as downloading. If none is, the album's status is
                                // left as it was.
                                for (IAlbumSongModel song : songs) {
                                    if (isSongDownloading(song)) {
                                        album.setDownloadStatus(DownloadEnums.DownloadStatus.download_status_download);
                                        break;
                                    }

                                }
                            }
                        }
                    }
                }
                // This is sent for every result, including null ones and albums with a null or
                // empty song list, so those still count toward finishedCount.
                SquareDanceAlbumManager.this.handler.sendEmptyMessage(2);
            }

            @Override
            public void onError(Object data) {
            }

            @Override
            public void onResult(ErrorResult result, Object data) {
                // A failed detail request still counts toward finishedCount, so one error does not
                // hold back delivery of the list.
                SquareDanceAlbumManager.this.handler.sendEmptyMessage(2);
            }
        }, "");
    }


    private DanceAlbumList response;

    public void loadAlbums(int start, int limit, boolean isLoadMore, final TypedCallback<DanceAlbumList> callback2) {
        this.callback = callback2;
        ServiceLocator.getSongModule().loadDanceAlbums(start, limit, new TypedCallback<DanceAlbumList>() {
            @Override
            public void onTypedResult(DanceAlbumList object, Object data) {
                response = object;
                requestData = data;
                // Removing queued completion messages and resetting the count makes a new list
                // reply start counting from zero.
                SquareDanceAlbumManager.this.handler.removeMessages(2);
                finishedCount = 0;
                albums = object.getAlbums();
                // A null or empty album list skips the detail loads and goes straight to the
                // caller's callback.
                if (albums != null && albums.size() != 0) {
                    // The detail requests are started from a new thread, one per album in list
                    // order. The caller's callback fires through the handler only after every
                    // album has replied.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (IDanceAlbumModel album : albums) {
                                loadAlbumSongs(album);
                            }

                        }

                    }

                    ).start();

                } else {
                    callback2.onTypedResult(object, data);
                }

            }

            @Override
            public void onResult(ErrorResult result, Object data) {
                if (callback2 != null) {
                    callback2.onResult(result, data);
                }

            }

            @Override
            public void onError(Object data) {
                callback2.onError(data);
            }
        }, isLoadMore ? "loadMore" : "laod");
    }

    public void deleteAlbum(final int id, final AlbumDataView listener) {
        ServiceLocator.getSongModule().deleteDanceAlbum(id, new TypedCallback<BaseResponse>() {
            @Override
            public void onTypedResult(BaseResponse object, Object data) {
                if (object != null) {
                    // Only a reply whose onComplete() is 1 removes the album locally. The match
                    // uses equals between a new DanceAlbumModel built from the id and the list
                    // entries. The listener then receives the updated list, which may be null.
                    if (object.onComplete() == 1) {
                        DanceAlbumModel danceAlbumModel = new DanceAlbumModel(id);
                        if (albums != null) {
                            albums.remove(danceAlbumModel);
                        }
                        if (listener != null) {
                            listener.onAlbumsLoaded(albums);
                        }
                    }
                }
            }

            @Override
            public void onError(Object data) {

            }

            @Override
            public void onResult(ErrorResult result, Object data) {
                // Errors reach the listener only as their message text.
                if (listener != null) {
                    listener.showError(result.getMessage());
                }
            }
        }, "");
    }

    public void renameAlbum(final int id, final String newName, final StatusView statusView) {
        BusinessModuleFactory.getInstance().createMvModule().renameDanceAlbum(id, newName, new TypedCallback<BaseResponse>() {
            @Override
            public void onTypedResult(BaseResponse object, Object data) {
                // statusView is refreshed on any typed reply, before the local name changes. The
                // cached album is found with indexOf and a new DanceAlbumModel for the id, and
                // nothing changes if none matches.
                if (statusView != null) {
                    statusView.refresh();
                }
                DanceAlbumModel danceAlbumModel = new DanceAlbumModel(id);
                if (albums != null) {
                    int index = albums.indexOf(danceAlbumModel);
                    if (index != -1) {
                        albums.get(index).setName(newName);

                    }
                }
            }

            @Override
            public void onResult(ErrorResult result, Object data) {
                if (statusView != null) {
                    statusView.showMessage(result.getMessage());
                }
            }

            @Override
            public void onError(Object data) {

            }
        }, "");
    }

    /**
     * This listener receives the current albums when the handler processes message 3.
     */
    public void setListener(AlbumListCallback listener) {
        this.listener = listener;
    }

    private AlbumListCallback listener;

    /**
     * Returns the manager's own list, not a copy, so changes made by deleteAlbum and renameAlbum
     * are visible to every holder.
     */
    public ArrayList<IDanceAlbumModel> getAlbums() {
        return albums;
    }

    public void deleteAlbumDownload(IDanceAlbumModel album) {
        ArrayList<IAlbumSongModel> songs = album.getList();
        if (songs != null) {
            if (songs.size() > 0) {
                for (IAlbumSongModel song : songs) {
                    // deleteSong receives a newly built model carrying the song's id, not the
                    // entry held in the download list.
                    DownloadManager.getInstance(context).deleteSong(toMvLibSong(song));
                }
            }
        }
    }

    public void pauseAlbumDownload(IDanceAlbumModel album) {
        ArrayList<IAlbumSongModel> songs = album.getList();
        if (songs != null) {
            if (songs.size() > 0) {
                for (IAlbumSongModel song : songs) {
                    // Each loaded song is converted and passed to the download manager's
                    // isSongCached.
                    DownloadManager.getInstance(context).isSongCached(toMvLibSong(song));
                }
            }
        }
    }


    /**
     * Called from loadAlbumSongs each time an album turns out to have all of its songs downloaded.
     */
    public interface AlbumDoneListener {
        void onDone();
    }
}
