/*
 * Video player contract whose view and surface events go to an MvViewCallback.
 */
package com.ralnenix.karaoke.interfaces.mv;

public interface MvPlayer {

    void play();

    void setCallback(MvViewCallback callback);

    void pause();

    void setMuted(boolean muted);

    void release();

    void stop();

    boolean isPrepared();
}
