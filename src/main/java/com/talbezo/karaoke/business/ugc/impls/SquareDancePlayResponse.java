/*
 * Parses a square-dance play reply twice from the same JSON: once for the base fields and once
 * into a fresh model.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.square.SquareDancePlayModel;

public class SquareDancePlayResponse extends BaseHttpRespons {

	public SquareDancePlayModel model;

	@Override
	public void paseJson(String json) {
		super.paseJson(json);
		model = new SquareDancePlayModel();
		model.paseJson(json);
	}
}
