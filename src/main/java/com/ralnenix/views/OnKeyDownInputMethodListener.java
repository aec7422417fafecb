/*
 * Sees key-down codes before the IME; its result ends dispatch.
 */
package com.ralnenix.views;

public interface OnKeyDownInputMethodListener {
	boolean onKeyDown(int keyCode);
}
