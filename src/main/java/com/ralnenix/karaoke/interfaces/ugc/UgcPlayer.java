package com.ralnenix.karaoke.interfaces.ugc;

import com.ralnenix.karaoke.interfaces.player2.PlayerCore;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

/**
 * Callbacks are set through setCallback. UgcPlayCallback also carries the PlayerCallback hooks.
 */
public interface UgcPlayer extends PlayerCore<CommunityUgcModel> {

    void setCallback(UgcPlayCallback callback);

    void startPlayback();

    boolean isPlaying();

    // The names below are the ones callers use; each does the same as the method named.

    /** Same as setItem: the work to play next. */
    default void setUgc(CommunityUgcModel ugc) {
        setItem(ugc);
    }

    /** Same as getItem. */
    default CommunityUgcModel getCurrentUgc() {
        return getItem();
    }

    /** Same as start: loads the work's play info and plays it. */
    default void play() {
        start();
    }

    /** Same as reset: plays on from a pause. */
    default void resume() {
        reset();
    }

    /** The play position, which the work's player returns from getDuration(). */
    default int getCurrentPosition() {
        return getDuration();
    }
}
