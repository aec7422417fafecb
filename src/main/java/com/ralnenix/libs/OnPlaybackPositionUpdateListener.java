package com.ralnenix.libs;

/**
 * Implementations are registered through AudioOpenSl.setPlaybackPositionUpdateListener.
 */
public interface OnPlaybackPositionUpdateListener {

	/**
	 * 音频底层回调此函数
	 *@param aoudioOpenSl 底层传回来的播放实例
	 * */
	public void onPeriodicNotification(AudioOpenSl aoudioOpenSl);
	
}
