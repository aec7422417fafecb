/*
 * Reply type for submitComment, adding a single integer count to ItemInfo.
 */
package com.ralnenix.karaoke.interfaces.community;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;

public interface CountResult extends ItemInfo {
	public int getCount();

}
