package com.ralnenix.karaoke.impls.exoplayer.player.core.engine;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.ralnenix.karaoke.impls.exoplayer.engine.ExoPlayerWrapper;

/**
 * Makes the renderers that play a file or http(s) Uri (video, audio and text track of one
 * extracted stream). The audio output listener is kept for the audio renderer's PCM output.
 */
public class UriSourceBuilder implements ExoPlayerWrapper.SourceBuilder {

    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 256;

    private final Context context;
    private final String userAgent;
    private final Uri uri;
    private AudioTrack.IOnAudioOutputBuffer audioOutputBufferListener;
    private boolean cancelled;

    public UriSourceBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    public void setAudioOutputBufferListener(AudioTrack.IOnAudioOutputBuffer listener) {
        this.audioOutputBufferListener = listener;
    }

    public AudioTrack.IOnAudioOutputBuffer getAudioOutputBufferListener() {
        return audioOutputBufferListener;
    }

    @Override
    public void buildRenderers(ExoPlayerWrapper player) {
        cancelled = false;
        DefaultAllocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE, BUFFER_SEGMENT_COUNT);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(player.getHandler(), player);
        DefaultUriDataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator,
                BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context, sampleSource,
                MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000, player.getHandler(), player, 50);
        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
                player.getHandler(), player, AudioCapabilities.getCapabilities(context));
        TextTrackRenderer textRenderer = new TextTrackRenderer(sampleSource, player, player.getHandler().getLooper());
        if (cancelled) {
            return;
        }
        TrackRenderer[] renderers = new TrackRenderer[ExoPlayerWrapper.RENDERER_COUNT];
        renderers[ExoPlayerWrapper.TYPE_VIDEO] = videoRenderer;
        renderers[ExoPlayerWrapper.TYPE_AUDIO] = audioRenderer;
        renderers[ExoPlayerWrapper.TYPE_TEXT] = textRenderer;
        player.setRenderers(renderers, bandwidthMeter);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
