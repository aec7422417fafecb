package com.ralnenix.karaoke.tv.music.listen.play;

import com.ralnenix.karaoke.interfaces.player2.PlayerCore;

/**
 * The listen player as its screen drives it: PlayerCore for the song being listened to.
 */
public interface PlayCallback extends PlayerCore<com.talbezo.karaoke.model.listen.MvLibSongModelCp> {

    // Other names callers use. The listen player resumes on reset() and, like the other players,
    // returns the play position from getDuration().

    default void play() {
        reset();
    }

    default int getCurrentPosition() {
        return getDuration();
    }

    default void setSong(com.talbezo.karaoke.model.listen.MvLibSongModelCp song) {
        setItem(song);
    }
}
