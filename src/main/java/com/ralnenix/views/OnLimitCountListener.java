/*
 * Called by EmojiEditText after trimming text whose weight exceeds maxCount.
 */
package com.ralnenix.views;

public interface OnLimitCountListener {
	void onLimit();
}
