/*
 * Callback EmojiEditText fires after trimming input that isChineseChar rejects.
 */
package com.ralnenix.views;

public interface OnChineseLimitListener {
	void onLimit();
}
