/*
 * Callback that is handed one lyric line of text per call.
 */
package com.ralnenix.karaoke.interfaces.lyric;

public interface LyricCallback {
    void onLyricLine(String line);
}
