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
}
