package com.ralnenix.karaoke.interfaces.playercontrol;

/**
 * Volume is a plain int, so callers should read getMaxVolume rather than assume a fixed scale.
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

    int getMaxVolume();

    void setSpeed(int speed);

    void setSeekPosition(int pos);

    void showControls();

    void hideControls();

    void lock();

    void unlock();
}
