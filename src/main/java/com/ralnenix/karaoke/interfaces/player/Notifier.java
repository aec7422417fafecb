package com.ralnenix.karaoke.interfaces.player;

public interface Notifier {
	/**
	 * @param processingType 状态
	 * @param source 标题
	 * @param text 描述
	 */
    public abstract void notifyInfo(int processingType, String source, String text);

	/**发送消息
	 * @param message 消息
	 */
    public abstract void notifyMessage(String message);
}
