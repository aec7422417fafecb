/*
 * Turns AudioTrack periodic notifications into frame counts for a DirectPcmListener. While
 * playing, each notification adds 2205 frames to a static counter, which is 50 ms at the 44100 Hz
 * default, and passes the new total to onDirectPcmPlayDone.
 */
package com.ralnenix.karaoke.impls.directpcm.player;

import android.media.AudioTrack;

import com.ralnenix.jni.DirectPcmListener;

public class PcmPlaybackPositionListener implements AudioTrack.OnPlaybackPositionUpdateListener {
    public static int sampleRate = 44100;
    public static int playedFrames;
    private boolean playing;
    private DirectPcmListener listener;
    @Override
    public void onMarkerReached(AudioTrack track) {

    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
        if (playing) {
            playedFrames += 2205;

            notifyPlayDone(getPlayedFrames());
        }
    }

    public int getPlayedFrames(){
        return playedFrames;
    }


    public void notifyPlayDone(int elapsedFrame){
        if (listener != null){
            listener.onDirectPcmPlayDone(elapsedFrame);
        }
    }
}
