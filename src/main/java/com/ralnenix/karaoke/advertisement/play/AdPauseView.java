package com.ralnenix.karaoke.advertisement.play;

import com.ralnenix.karaoke.advertisement.base.AdView;

/**
 * 暂停广告
 */

public interface AdPauseView extends AdView {
	/**
	 * 清除广告
	 */
	void clearAd();

	/**
	 * Holds the ad back until resume().
	 */
	void pauseAd();

}
