// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.MediaCodecVideoTrackRenderer, the
// video track. Its surface is set with player.sendMessage(renderer, MSG_SET_SURFACE, surface).
package com.google.android.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {

    public static final int MSG_SET_SURFACE = 1;

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onDroppedFrames(int count, long elapsed);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onDrawnToSurface(Surface surface);
    }

    private final Context context;
    private final int videoScalingMode;
    private final long allowedJoiningTimeMs;
    private final EventListener eventListener;
    private final int maxDroppedFrameCountToNotify;
    private Surface surface;

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, int videoScalingMode,
                                        long allowedJoiningTimeMs, Handler eventHandler,
                                        EventListener eventListener, int maxDroppedFrameCountToNotify) {
        super(source, eventHandler);
        this.context = context;
        this.videoScalingMode = videoScalingMode;
        this.allowedJoiningTimeMs = allowedJoiningTimeMs;
        this.eventListener = eventListener;
        this.maxDroppedFrameCountToNotify = maxDroppedFrameCountToNotify;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // Only stores the surface for the player to read and hand to MediaPlayer; ExoPlayer's
        // renderer itself directs its decoder's output to the new surface.
        if (messageType == MSG_SET_SURFACE) {
            surface = (Surface) message;
        }
    }

    public Surface getSurface() {
        return surface;
    }

    public int getVideoScalingMode() {
        return videoScalingMode;
    }

    @Override
    public EventListener getEventListener() {
        return eventListener;
    }
}
