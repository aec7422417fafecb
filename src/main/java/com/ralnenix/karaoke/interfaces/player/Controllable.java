package com.ralnenix.karaoke.interfaces.player;

/**
 * Playable, Named and Dismissable all inherit this callback setter alongside load().
 */
public interface Controllable extends Loadable {
	/**
	 * 设置回调
	 * @param view 回调
	 */
    void setView(Observer view);
}
