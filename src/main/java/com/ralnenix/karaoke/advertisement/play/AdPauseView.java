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
	 * Takes the pause ad away: play goes on, or the screen is left.
	 */
	void pauseAd();

}
