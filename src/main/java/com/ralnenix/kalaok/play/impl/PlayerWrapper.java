/*
 * Forwards each PlayInterface call unchanged to one player fixed at construction: setters,
 * lifecycle calls and getters alike. It adds no state, checks or threading of its own. Because it
 * holds no state, the order of calls a player needs (data source, prepareAsync, start and so on)
 * is the wrapped player's rule and passes straight through.
 */
package com.ralnenix.kalaok.play.impl;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.ralnenix.kalaok.play.PlayInterface;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;

/**
 * The PlayInterface PlayerFactory hands out: it passes every call on to the player it wraps, so
 * callers hold the wrapper and never the player implementation.
 */
public class PlayerWrapper implements PlayInterface {

    private final PlayInterface player;

    /**
     * Private so that wrap is the only way in; the player reference never changes afterwards.
     */
    private PlayerWrapper(PlayInterface player) {
        this.player = player;
    }

    /**
     * Makes a new wrapper on each call and does not look inside. Wrapping a PlayerWrapper nests a
     * second layer, and a null player is only noticed when the first call is forwarded.
     */
    public static PlayInterface wrap(PlayInterface player) {
        return new PlayerWrapper(player);
    }

    @Override
    public void setPlayerStateObserver(PlayerStateObserver observer) {
        player.setPlayerStateObserver(observer);
    }

    @Override
    public void setDataSource(String... args) {
        player.setDataSource(args);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        player.setDisplay(surfaceHolder);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause(boolean closeSurface) {
        player.pause(closeSurface);
    }

    @Override
    public void rePlay() {
        player.rePlay();
    }

    @Override
    public void seekTo(int positionMs) {
        player.seekTo(positionMs);
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public PlayerState getPlayStatus() {
        return player.getPlayStatus();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }
}
