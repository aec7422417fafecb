package com.ralnenix.karaoke.interfaces.lyric;

public interface LyricSource {

    void setLyricListener(LyricCallback lyricListener);

    void setLooping(boolean status);

    /**
     * This type is not a ViewNode, so this requestFocus2 is separate from the view method of the same
     * name.
     */
    boolean requestFocus2();
}
