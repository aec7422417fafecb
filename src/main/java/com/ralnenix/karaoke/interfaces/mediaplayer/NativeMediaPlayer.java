/*
 * Contract for a native audio output that is prepared, started, paused, seeked, stopped and
 * released, with volume, speed and pitch settings and a listener for player events. The three
 * default methods only forward to other members, so implementers cover them by supplying
 * getPlayTime, putData and getPitch.
 */
package com.ralnenix.karaoke.interfaces.mediaplayer;

import com.ralnenix.karaoke.interfaces.playercontrol.AudioPlayerListener;

public interface NativeMediaPlayer {
    void setLooping(boolean status);

    void setSpeed(int speed);

    void prepare();

    void startAacPcm();

    void pause();

    void setVolume(int volume);

    void seekTo(long position);

    void stop();

    int getVolume();

    /**
     * Delegates to getPlayTime, so the value is the elapsed play time in milliseconds.
     */
    default int getDuration() {

        return getPlayTime();

    }

    void setBufferSize(long startOffset);

    void setAudioTrack(int volume);

    void setPitch(int pitch);

    /**
     * Forwards to putData, with needSize as the length.
     */
    default int readBytes(byte[] buffer, int needSize) {

        return putData(buffer, needSize);

    }

    void reset();

    /**
     * Returns whatever getPitch returns.
     */
    default int getBufferSize() {

        return getPitch();

    }

    void release();

    void setListener(AudioPlayerListener listener);

    /** Hands PCM data to the output; returns how much was taken. */
    int putData(byte[] buffer, int length);

    /** How long it has played, in milliseconds. */
    int getPlayTime();

    int getPitch();
}
