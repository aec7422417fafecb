package com.ralnenix.karaoke.interfaces.player;

import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;

/**
 * Being a ViewNode, this control is itself a view node as well as a player controller.
 */
public interface MvPlayerControl extends ViewNode {
	/**
	 * @param muted 静音
	 */
    public void setMuted(boolean muted);

	/**设置状态
	 * @param playerImpl 告知状态
	 */
    public void setPresenter(PlayerState playerImpl);

	/**使多媒体类使用seek跳到一个指定的时间播放
	 * @param progress 进度
	 */
    public void seekTo(int progress);

	/**开启播放监听器
	 * @param listener 播放监听
	 */
    public void setPlayerListener(Tagged listener);

	/**设置播放器
	 * @param playing 播放器设置播放
	 */
    public void setPlaying(boolean playing);

	/**@param progress 播放进度
	 */
	void setProgress(int progress);

	/**
	 * @param fullscreen 是否开启全屏
	 */
    public void setFullscreen(boolean fullscreen);

    /** Shows or hides the panel (durationMs is the animation time asked for). */
    default void setShown(boolean shown, int durationMs) {
        setHidden(!shown);
    }

    default void setVisible(boolean visible) {
        setHidden(!visible);
    }

    default void updateState(PlayerState state) {
        setPresenter(state);
    }
}
