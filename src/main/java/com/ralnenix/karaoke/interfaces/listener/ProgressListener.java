/*
 * Callback that receives a playback position as an int.
 */
package com.ralnenix.karaoke.interfaces.listener;

public interface ProgressListener {
    void onProgress(int position);
}
