package com.ralnenix.karaoke.interfaces.community;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayModel;

/**
 * Wraps a single play model.
 */
public interface SquareDancePlay extends ItemInfo {

	public ISquareDancePlayModel getPlay();

}
