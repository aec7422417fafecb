package com.ralnenix.karaoke.interfaces.mvlib2;

import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;

import java.util.ArrayList;

/**
 * Every song operation here takes a MvLibSongModel, the same type ModelProvider.getSongModel
 * returns.
 */
public interface MvLibController {
    /**
     * Declares no methods; it only serves as the parameter type of setCallback.
     */
    interface Callback2 {}

    void addSong(MvLibSongModel model);
    void removeSong(MvLibSongModel model);

    boolean containsSong(MvLibSongModel model);

    ArrayList<MvLibSongModel> getSongs();

    void clear();

    /** Stops every running download. */
    void stopAll();

    void playSong(MvLibSongModel model);

    DownloadEnums.DownloadType getDownloadType();

    void setDownloadType(DownloadEnums.DownloadType downloadType);

    void setObserver(MvLibObserver observer);

    void removeObserver(MvLibObserver observer);

    void setSongState(MvLibSongModel model,boolean state);

    void setCallback(Callback2 callback);

    // The names below are the ones callers use; each does the same as the method named.

    /** Same as getSongs. */
    default ArrayList<MvLibSongModel> getSongList() {
        return getSongs();
    }

    /** Same as setObserver. */
    default void addObserver(MvLibObserver observer) {
        setObserver(observer);
    }

    /** Same as setObserver. */
    default void addListener(MvLibObserver observer) {
        setObserver(observer);
    }

    /** Same as setObserver. */
    default void registerObserver(MvLibObserver observer) {
        setObserver(observer);
    }

    /** Same as removeObserver. */
    default void removeListener(MvLibObserver observer) {
        removeObserver(observer);
    }

    /** Same as playSong: brings the song's download state up to date from the queue. */
    default void prepareSong(MvLibSongModel model) {
        playSong(model);
    }

    /** Same as playSong. */
    default void updateSong(MvLibSongModel model) {
        playSong(model);
    }

    /** Same as playSong. */
    default void updateStatus(MvLibSongModel model) {
        playSong(model);
    }
}
