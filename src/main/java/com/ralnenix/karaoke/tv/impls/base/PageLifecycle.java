package com.ralnenix.karaoke.tv.impls.base;

/**
 * Something on a page that follows the activity's pause and resume (playback, timers, animations).
 */
public interface PageLifecycle {
    void pause();

    void resume();
}
