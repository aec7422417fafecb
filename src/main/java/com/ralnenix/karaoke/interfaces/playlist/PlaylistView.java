/*
 * Playlist player whose items are path strings. setItem routes to setSource and reset routes to
 * resume, so implementers supply only those two methods to cover the PlayerCore ones.
 */
package com.ralnenix.karaoke.interfaces.playlist;

import com.ralnenix.karaoke.interfaces.player2.PlayerCore;

public interface PlaylistView extends PlayerCore<String> {

    void setCallback(PlaylistCallback callback);

    void setShuffle(boolean status);

    void setSource(String path);

    /** Goes on from where pause stopped. */
    void resume();

    default void setItem(String item) {
        setSource(item);
    }

    default void reset() {
        resume();
    }
}
