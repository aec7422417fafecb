/*
 * Player events: prepared, progress time, onStart3, onStop3 and error.
 */
package com.ralnenix.karaoke.interfaces.player2;

public interface PlayerCallback {

    void onPrepared();

    void onProgress(int time);

    void onStart3();

    void onStop3();

    void onError();
}
