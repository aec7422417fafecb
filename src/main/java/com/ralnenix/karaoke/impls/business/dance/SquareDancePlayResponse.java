/*
 * Wraps a single play: after the base fields are read, the whole response object, not a nested
 * key, is handed to a new SquareDancePlayModel. getPlay returns null until parseJson has run.
 */
package com.ralnenix.karaoke.impls.business.dance;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.impls.model.SquareDancePlayModel;
import com.ralnenix.karaoke.interfaces.community.SquareDancePlay;
import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class SquareDancePlayResponse extends BaseResponse implements SquareDancePlay {
	private ISquareDancePlayModel play;

	@Override
	public void parseJson(JsonAccessor item) {
		super.parseJson(item);
		// Each parse replaces the previous model instead of updating it.
		play = new SquareDancePlayModel();
		play.parseJson(item);
	}

	@Override
	public ISquareDancePlayModel getPlay() {
		return play;
	}
}
