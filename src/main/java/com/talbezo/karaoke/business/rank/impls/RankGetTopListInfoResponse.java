/*
 * Response for getTopListInfo. It runs the base parser on the JSON text, then fills list with one
 * RankHomeNewModel per element of the "list" array.
 */
package com.talbezo.karaoke.business.rank.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.rank.RankHomeNewModel;

import java.util.ArrayList;

public class RankGetTopListInfoResponse extends BaseHttpRespons {

	public ArrayList<RankHomeNewModel> list;

	public RankGetTopListInfoResponse() {
		super();
		// Created here so that list is empty rather than null when the JSON has no "list" key or
		// the array is empty.
		list = new ArrayList<RankHomeNewModel>();
	}

	@Override
	public void paseJson(String json) {
		JsonAccessorImpl jsonImpl = null;

		super.paseJson(json);
		jsonImpl = new JsonAccessorImpl(json);
		if (jsonImpl.has("list")) {
			JsonAccessorImpl[] listJson = jsonImpl.getJsonArray2("list");
			if (listJson != null && listJson.length != 0) {
				for (int i = 0; i < listJson.length; i++) {
					RankHomeNewModel info = new RankHomeNewModel();
					// Each element is turned back into text and parsed by the model itself.
					// Entries are appended, so a second paseJson call adds to the earlier ones.
					info.paseJson(listJson[i].toString());
					list.add(info);
				}
			}
		}

	}
}
