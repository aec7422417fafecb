package com.ralnenix.karaoke.interfaces.mvlib.view;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;

/**
 * Observers added with setViewCallback are taken off again with removeViewCallback.
 */
public interface MvLibPageManager {
    void uncacheSong(MvLibSongModel model);

    boolean isSongCached(MvLibSongModel model);

    void cacheSong(MvLibSongModel model);

    void setViewCallback(MvLibObserver callback);

    void removeViewCallback(MvLibObserver observer);

    // The names below are the ones callers use; each does the same as the method named.

    /** Same as uncacheSong: copies the song's download state from the download list. */
    default void refreshSongState(MvLibSongModel model) {
        uncacheSong(model);
    }

    /** Same as uncacheSong. */
    default void syncDownloadState(MvLibSongModel model) {
        uncacheSong(model);
    }

    /** Same as isSongCached: checks the song and starts its download. */
    default void addSong(MvLibSongModel model) {
        isSongCached(model);
    }

    /** Same as setViewCallback. */
    default void registerObserver(MvLibObserver observer) {
        setViewCallback(observer);
    }

    /** Same as removeViewCallback. */
    default void unregisterObserver(MvLibObserver observer) {
        removeViewCallback(observer);
    }
}
