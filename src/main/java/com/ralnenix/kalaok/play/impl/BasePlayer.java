package com.ralnenix.kalaok.play.impl;

import com.ralnenix.kalaok.play.PlayInterface;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;

/**
 * Common part of the players: the observer they report to and the state they are in.
 */
public abstract class BasePlayer implements PlayInterface {

    protected PlayInterface.PlayerStateObserver playerListener;
    protected PlayerState playStatus = PlayerState.stop;

    @Override
    public void setPlayerStateObserver(PlayInterface.PlayerStateObserver observer) {
        this.playerListener = observer;
    }

    /** The player has stopped: the state says so and the observer is told. */
    @Override
    public void stop() {
        playStatus = PlayerState.stop;
        if (playerListener != null) {
            playerListener.onStoped();
        }
    }
}
