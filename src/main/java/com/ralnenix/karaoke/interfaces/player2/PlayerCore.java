/*
 * Generic player over an item of type T: set the item, drive playback calls, and query state,
 * position and duration.
 */
package com.ralnenix.karaoke.interfaces.player2;

public interface PlayerCore<T> {
    T getItem();

    void setItem(T item);

    PlayerState getState();

    void seekTo(int time);

    void finish();

    void start();

    void stop();

    void reset();

    void pause();

    int getPosition();

    int getDuration();
}
