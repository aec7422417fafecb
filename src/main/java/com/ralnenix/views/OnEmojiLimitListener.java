/*
 * Setting it makes EmojiEditText strip inserted emoji, then call onLimit.
 */
package com.ralnenix.views;

public interface OnEmojiLimitListener {
	void onLimit();
}
