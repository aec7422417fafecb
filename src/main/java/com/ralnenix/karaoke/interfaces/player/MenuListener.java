package com.ralnenix.karaoke.interfaces.player;

/**
 * The buttons of the karaoke play menu (KaraokeMenu).
 */
public interface MenuListener {

    void onRecord();

    void onEffect();

    void onSongList();

    void onAddSongList();

    /** Switches between the original vocal and the accompaniment. */
    void onOrigin();

    void onRepeat();

    void onSwitchSong();

    void onScore();

    void onPlayPause();

    void onCamera();

    void onSetting();

    /** The key (pitch) setting. */
    void onTone();
}
