/*
 * Read-only queries for a player's state, total duration, current position and video dimensions.
 */
package com.ralnenix.kalaok.play;

import com.ralnenix.karaoke.interfaces.player2.PlayerState;

public interface PlayerPropertyGetter {

    /**
     * 获取当前的播放状态
     */
    PlayerState getPlayStatus();

    /**
     * 获取播发的总时长
     */
    int getDuration();


    /**
     * 获取当前的播放位置
     */
    int getCurrentPosition();


    int getVideoHeight();

    int getVideoWidth();
}
