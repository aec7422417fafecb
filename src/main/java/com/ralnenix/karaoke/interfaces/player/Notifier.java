package com.ralnenix.karaoke.interfaces.player;

public interface Notifier {
	/**
	 * @param st 状态
	 * @param title 标题
	 * @param des 描述
	 */
    public abstract void notifyInfo(int st, String title, String des);

	/**发送消息
	 * @param message 消息
	 */
    public abstract void notifyMessage(String message);
}
