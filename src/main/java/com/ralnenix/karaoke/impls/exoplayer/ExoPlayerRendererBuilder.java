/*
 * Builds the ExoPlayer track renderers for one URI. A single ExtractorSampleSource reads the URI
 * through a DefaultUriDataSource and feeds the video, audio and text renderers, which are then
 * passed to the wrapper with the bandwidth meter. The audio renderer is kept in a field so that
 * later buffer-percent and pitch calls can reach it. Until buildRenderers has run, those calls do
 * nothing.
 */
package com.ralnenix.karaoke.impls.exoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

/**
 * A {@link ExoPlayerWrapper.RendererBuilder} for streams that can be read using an {@link
 * Extractor}.
 */
public class ExoPlayerRendererBuilder implements ExoPlayerWrapper.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final Uri uri;
    /**
     * Stays null until buildRenderers runs, and is replaced on every build.
     */
    AudioRenderer renderer;

    public ExoPlayerRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void onRendererBuildCancelled() {

    }

    /**
     * Forwards the percentage to the current audio renderer. Before any build it is dropped.
     */
    public void reportBufferPercent(int percent) {
        if (renderer != null) {
            renderer.reportBufferPercent(percent);
        }
    }

    /** The key chosen for the song, kept by the audio renderer. */
    public void setPitch(int pitch) {
        if (renderer != null) {
            renderer.setPitch(pitch);
        }
    }

    @Override
    public void buildRenderers(ExoPlayerWrapper player) {
        // Uses 16384-byte allocation blocks with 256 of them created up front, which is a 4 MiB
        // pool.
        DefaultAllocator allocator = new DefaultAllocator(16384, 256);

        // Build the video and audio renderers.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(player.getHandler(), null);
        DefaultUriDataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
        // The buffer limit is 256 * 16384 = 4,194,304 bytes, the same size as the allocator's
        // initial pool.
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator,
                256 * 16384);
        // The video renderer scales frames to fit, allows 5000 ms to join playback, and reports
        // events to the player on its handler with a dropped-frame threshold of 50.
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context,
                sampleSource, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000,
                player.getHandler(), player, 50);
        // The audio renderer shares the same sample source, so all three renderers read tracks
        // from one extraction of the URI.
        renderer = new AudioRenderer(sampleSource, null,
                true, player.getHandler(), player, AudioCapabilities.getCapabilities(context));
        // Subtitle cues are delivered to the player on the looper of the player's handler.
        TextTrackRenderer textRenderer = new TextTrackRenderer(sampleSource, player, player.getHandler().getLooper());

        // Invoke the callback.
        TrackRenderer[] renderers = new TrackRenderer[4];
        renderers[0] = videoRenderer;
        renderers[1] = renderer;
        renderers[2] = textRenderer;
        // The player receives the renderer array together with the bandwidth meter created above.
        player.setRenderers(renderers, bandwidthMeter);
    }
}
