/*
 * Receiver of a tick whose value the parameter names as milliseconds.
 */
package com.ralnenix.karaoke.interfaces.lyric;

public interface ProgressReceiver {

    void onTick(int millis);
}
