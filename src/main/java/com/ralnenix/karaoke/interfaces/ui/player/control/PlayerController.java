/*
 * Player contract that is not a dialog: play, seek and set position in ms, set volume and speed,
 * ask whether it is playing, and attach a PlayerListener.
 */
package com.ralnenix.karaoke.interfaces.ui.player.control;

public interface PlayerController {
    public void play();

    public void seek(int ms);

    public void setListener(PlayerListener playControlListener);

    public boolean isPlaying();

    public void setVolume(int value);

    public void setSpeed(int speed);

    public void setPosition(int ms);
}
