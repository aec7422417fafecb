package com.ralnenix.karaoke.impls.exoplayer.player.core.engine;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.audio.AudioTrack;
import com.ralnenix.karaoke.impls.exoplayer.engine.OnlineDataSource;

/**
 * Makes the renderers that play a file or http(s) Uri, as OnlineDataSource does. The audio output
 * listener is kept for the audio renderer's PCM output.
 */
public class UriSourceBuilder extends OnlineDataSource {

    private AudioTrack.IOnAudioOutputBuffer audioOutputBufferListener;

    public UriSourceBuilder(Context context, String userAgent, Uri uri) {
        super(context, userAgent, uri);
    }

    public void setAudioOutputBufferListener(AudioTrack.IOnAudioOutputBuffer listener) {
        this.audioOutputBufferListener = listener;
    }

    public AudioTrack.IOnAudioOutputBuffer getAudioOutputBufferListener() {
        return audioOutputBufferListener;
    }
}
