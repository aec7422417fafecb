package com.ralnenix.karaoke.impls.exoplayer.engine;

/**
 * The owner of a player (its controller), told when the media stalls to load and when it plays
 * on. Players report this under several names; each hands on to the names owners implement.
 */
public interface PlaybackEngine {

    /** Loading (buffering) started: the owner shows its busy state. */
    default void onPlayStart() {
    }

    /** Loading ended: the owner hides its busy state. */
    default void onPlayEnd() {
    }

    default void onBufferingStart() {
        onPlayStart();
    }

    default void onBufferingEnd() {
        onPlayEnd();
    }

    default void onBuffering() {
        onBufferingStart();
    }

    default void onReady() {
        onBufferingEnd();
    }

    default void onMediaPreparing() {
        onBufferingStart();
    }

    default void onMediaPrepared() {
        onBufferingEnd();
    }

    /** The storage holding the media was removed. */
    default void onExternalPullout(String path) {
    }

    default void start() {
    }
}
