/*
 * Player states, including buffering and error, that PlayerCore.getState returns.
 */
package com.ralnenix.karaoke.interfaces.player2;

public enum PlayerState {
    stop,
    prepare,
    play,
    pause,
    error,
    buffering
}
