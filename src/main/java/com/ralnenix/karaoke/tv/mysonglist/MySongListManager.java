/*
 * Keeps one process-wide manager that binds MySongLocalServices and passes song reads, writes and
 * listener changes to it. bind must run first: until the service connection arrives, songService
 * is null, so reads return an empty list and listener changes are only stored. The stored listener
 * is pushed into the service on each connection, so a listener set before binding still takes
 * effect.
 */
package com.ralnenix.karaoke.tv.mysonglist;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralnenix.karaoke.MvLibSongModel;

import java.util.ArrayList;

/**
 * Forwards every song operation to songService; only getSongs, setListener and deleteSong check whether it is
 * attached.
 */
public class MySongListManager {
    /**
     * Created lazily by getInstance, which checks and assigns this field with no lock.
     */
    static MySongListManager instance;
    MySongLocalServices songService;
    private SongsCallback listener;

    public interface SongsCallback {
        void onSongsUpdated(ArrayList<MvLibSongModel> newList);
    }

    private MySongListManager() {

    }

    public static MySongListManager getInstance() {
        if (instance == null) {
            instance = new MySongListManager();
        }
        return instance;
    }

    /**
     * Binds MySongLocalServices for the process; songService is set once it is connected, as
     * DownloadController does with DownloadService.
     */
    public void bind(Context context) {
        context.getApplicationContext().bindService(new Intent(context, MySongLocalServices.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Only a LocalBinder exposes getService; any other binder leaves songService unset
                // and the stored listener unpassed.
                if (binder instanceof MySongLocalServices.LocalBinder) {
                    songService = ((MySongLocalServices.LocalBinder) binder).getService();
                    songService.setListener(listener);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the reference sends getSongs back to empty results and makes
                // setListener store only, until the next connection.
                songService = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns a fresh empty list while not connected, so callers can iterate without a null check.
     */
    public ArrayList<MvLibSongModel> getSongs(int pageNo, int pageSize) {
        if (songService == null) {
            return new ArrayList<>();
        }
        return songService.getSongPage(pageNo, pageSize);
    }

    public void setListener(SongsCallback listener) {
        this.listener = listener;
        if (songService != null) {
            songService.setListener(listener);
        }
    }

    public void addSongs(ArrayList<MvLibSongModel> newlist) {
        songService.uploadSongsAsync(newlist);
    }

    public void fillSongs(ArrayList<MvLibSongModel> songs, int totalPage, int totalCount) {
        songService.moveSong(songs, totalPage, totalCount);
    }

    public boolean removeSong(MvLibSongModel model) {
        return songService.toggleSong(model);
    }

    public int getSongCount() {
        return songService.getSongCount();
    }

    public void deleteSong(MvLibSongModel model) {
        if (songService != null) {
            songService.fillMySongState(model);
        }
    }
}
