package com.ralnenix.karaoke.interfaces.mic;

import com.ralnenix.karaoke.impls.business.mic.GolbalMicDownInfo;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;

/**
 * Adds download info to the common ItemInfo result.
 */
public interface MicDownItem extends ItemInfo {

	public GolbalMicDownInfo getDownloadInfo();

	/** The reply's time (kept under getName2). */
	public default String getTime() {
		return getName2();
	}

	/** The reply's result code (kept under onComplete); 1 means a plugin is offered. */
	public default int getResult() {
		return onComplete();
	}
}
