package com.ralnenix.karaoke.interfaces.mediaplayer;

import com.ralnenix.karaoke.interfaces.playercontrol.AudioPlayerListener;

public interface NativeMediaPlayer {
    void setLooping(boolean status);

    void setSpeed(int speed);

    void prepare();

    void start4();

    void pause();

    void setVolume(int volume);

    /**
     * The position is a long here, while getDuration returns an int, so callers must convert
     * between the two widths.
     */
    void seekTo(long position);

    void stop();

    int getVolume();

    int getDuration();

    void setBufferSize(long size);

    void setAudioTrack(int index);

    void setPitch(int pitch);

    int readBytes(byte[] buffer, int needSize);

    void reset();

    int getBufferSize();

    void release();

    void setListener(AudioPlayerListener listener);
}
