package com.ralnenix.karaoke.interfaces.playlist;

import com.ralnenix.karaoke.interfaces.player2.PlayerCore;

/**
 * Items are plain String values, unlike the model-typed PlayerCore subtypes.
 */
public interface PlaylistView extends PlayerCore<String> {

    void setCallback(PlaylistCallback callback);

    void setShuffle(boolean status);
}
