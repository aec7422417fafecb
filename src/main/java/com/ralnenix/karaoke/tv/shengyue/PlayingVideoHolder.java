package com.ralnenix.karaoke.tv.shengyue;

/**
 * Remembers the id of the lesson video that is playing now.
 */
public class PlayingVideoHolder {
    private static final PlayingVideoHolder instance = new PlayingVideoHolder();
    private int playingId;

    public static PlayingVideoHolder getInstance() {
        return instance;
    }

    public void setPlayingId(int id) {
        this.playingId = id;
    }
}
