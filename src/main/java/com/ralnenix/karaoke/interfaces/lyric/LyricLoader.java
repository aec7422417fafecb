/*
 * Lyric loading hooks: onLoadStart marks the start of a load, and visit takes a listener whose
 * onLyricLoaded receives a file name.
 */
package com.ralnenix.karaoke.interfaces.lyric;

public interface LyricLoader {

    interface LyricLoadListener {
        void onLyricLoaded(String filename);
    }

    void onLoadStart();

    void visit(LyricLoadListener listener);
}
