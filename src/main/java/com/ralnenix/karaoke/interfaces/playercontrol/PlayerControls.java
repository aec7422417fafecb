package com.ralnenix.karaoke.interfaces.playercontrol;

/**
 * Volume is a plain int; getKeyLevel returns the key (pitch-shift) level that setSpeed sets.
 */
public interface PlayerControls {
    void play();

    void setSource(String path);

    void setListener(AudioPlayerListener listener);

    void setAutoPlay(boolean status);

    void setVolume(int volume);

    void pause();

    void setSubtitle(String subtitle);

    int getVolume();

    int getDuration();

    int getPosition();

    int getKeyLevel();

    void setSpeed(int speed);

    void setSeekPosition(int pos);

    void showControls();

    void hideControls();

    void lock();

    void unlock();
}
