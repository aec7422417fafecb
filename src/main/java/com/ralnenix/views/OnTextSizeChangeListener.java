/*
 * Receives EmojiTextView's new width and height after each size change.
 */
package com.ralnenix.views;

public interface OnTextSizeChangeListener {
	void onSizeChanged(int w, int h);
}
