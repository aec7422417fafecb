/*
 * Keeps the current PlayerState, starting at stop, together with the current item and an optional
 * PlaybackEngine for PlayerCore implementations. setState is protected, so only subclasses change
 * the state. finish() drops only the engine reference and keeps the item and state.
 */
package com.ralnenix.karaoke.impls.state;

import com.ralnenix.karaoke.impls.exoplayer.engine.PlaybackEngine;
import com.ralnenix.karaoke.interfaces.player2.PlayerCore;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;

public abstract class StateHolder<T> implements PlayerCore<T> {
    private PlayerState state = PlayerState.stop;
    private T value;
    protected PlaybackEngine engine;

    @Override
    public T getItem() {
        return value;
    }

    public void setEngine(PlaybackEngine engine) {
        this.engine = engine;
    }

    protected void setState(PlayerState state) {
        this.state = state;
    }

    @Override
    public void setItem(T item) {
        this.value = item;
    }

    @Override
    public PlayerState getState() {
        return state;
    }

    @Override
    public void finish() {
        engine = null;
    }
}
