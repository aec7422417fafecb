package com.ralnenix.karaoke.interfaces.community;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayModel;

/**
 * Wraps a single play model.
 */
public interface SquareDancePlay extends ItemInfo {

	public ISquareDancePlayModel getPlay();


	// The names below are the ones callers use for the same values.

	/** Same as getPlay. */
	public default ISquareDancePlayModel getData() {
		return getPlay();
	}

	/** The reply's result code, as onComplete returns it (1 for success, 0 for a refusal). */
	public default int getResult() {
		return onComplete();
	}

	/** Same as getResult. */
	public default int getStatus() {
		return onComplete();
	}

	/** The server's message text, the same as getDescription. */
	public default String getMessage() {
		return getDescription();
	}

	/** Same as getMessage. */
	public default String getText() {
		return getDescription();
	}
}
