/*
 * Four callbacks, each carrying an int: start and pause get a position, progress gets ms, and
 * completion gets a time.
 */
package com.ralnenix.karaoke.interfaces.ui.player.control;

public interface PlayerListener {
    public void onStart(int position);

    public void onPause(int position);

    public void onProgress(int ms);

    public void onComplete(int time);

}
