package com.ralnenix.karaoke.interfaces.player;

/**
 * Playable, Named and Dismissable all inherit this callback setter alongside load().
 */
public interface Controllable extends Loadable {
	/**
	 * 设置回调
	 * @param t 回调
	 */
    void setView(Observer t);
}
