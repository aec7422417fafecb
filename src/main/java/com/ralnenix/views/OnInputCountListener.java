/*
 * Receives EmojiEditText's halved weighted length after each text change.
 */
package com.ralnenix.views;

public interface OnInputCountListener {
	void onCountChanged(int count);
}
