package com.ralnenix.jni;

/**
 * Told by the direct PCM output how many frames it has played so far.
 */
public interface DirectPcmListener {

    void onDirectPcmPlayDone(int alreadyPlayFrames);
}
