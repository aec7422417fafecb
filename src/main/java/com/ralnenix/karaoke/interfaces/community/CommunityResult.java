package com.ralnenix.karaoke.interfaces.community;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;

/**
 * Adds nothing to ItemInfo and serves only as a distinct type.
 */
public interface CommunityResult extends ItemInfo {


	/** The server's message text, the same as getDescription. */
	public default String getMessage() {
		return getDescription();
	}
}
