package com.ralnenix.karaoke.interfaces.lyric;

public interface LyricSource {

    void setLyricListener(LyricCallback lyricListener);

    void setLooping(boolean status);

    /**
     * This type is not a ViewNode, so this isFocused is separate from the view method of the same
     * name.
     */
    boolean isFocused();
}
