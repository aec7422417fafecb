package com.ralnenix.karaoke.advertisement.base;

/**
 * 播放器事件监听
 */
public interface AdListener {

	/**
	 * 准备阶段返回或播放结束时回调
	 */
	public void onAdFinished(boolean success);
	
	/**
	 * 按下返回键
	 */
	public void onBackPressed();

	/**
	 * 暂停播放
	 */
	public void pauseAd();

	/**
	 * 恢复播放
	 */
	public void resumeAd();
}
