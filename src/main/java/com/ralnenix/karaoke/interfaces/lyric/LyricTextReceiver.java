/*
 * Receiver that is given lyric text to show.
 */
package com.ralnenix.karaoke.interfaces.lyric;

public interface LyricTextReceiver {
    void showText(String text);
}
