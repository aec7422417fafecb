/*
 * Reply type for publishUgc, adding one integer score to ItemInfo.
 */
package com.ralnenix.karaoke.interfaces.community;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;

public interface ScoreResult extends ItemInfo {

	public int getScore();

}
