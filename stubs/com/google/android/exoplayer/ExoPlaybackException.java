// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.ExoPlaybackException, a playback error.
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
