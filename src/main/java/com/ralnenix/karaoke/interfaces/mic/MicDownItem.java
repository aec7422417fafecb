package com.ralnenix.karaoke.interfaces.mic;

import com.ralnenix.karaoke.impls.business.mic.GolbalMicDownInfo;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;

/**
 * Adds download info to the common ItemInfo result.
 */
public interface MicDownItem extends ItemInfo {

	public GolbalMicDownInfo getDownloadInfo();

}
