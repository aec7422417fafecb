// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.TrackRenderer, one track
// (video, audio or text) of the media; the player (see ExoPlayer.Factory) plays the media the
// renderers' sample source points at.
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

    private final SampleSource source;

    protected TrackRenderer(SampleSource source) {
        this.source = source;
    }

    public SampleSource getSampleSource() {
        return source;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
