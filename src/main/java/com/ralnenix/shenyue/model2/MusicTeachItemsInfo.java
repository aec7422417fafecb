/*
 * Parses a response holding a count and a list of teaching items, turning each list entry into a
 * MusicTeachItemModel appended to itemList.
 */
package com.ralnenix.shenyue.model2;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.shenyue.model.IMusicTeachItemModel;
import com.ralnenix.shenyue.model.MusicTeachItemModel;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class MusicTeachItemsInfo extends BaseResponse implements MusicTeachItemsResult {
	ArrayList<IMusicTeachItemModel> itemList;
	int count;

	public MusicTeachItemsInfo() {
		itemList = new ArrayList<IMusicTeachItemModel>();
	}

	@Override
	public void parseJson(JsonAccessor e) {
		super.parseJson(e);
		// A null accessor stops here, leaving count at 0 and itemList unchanged.
		if (e == null)
			return;
		JsonAccessor[] entries = e.getJsonArray("list");
		this.count = e.getInt("count");
		// Entries are appended, so parsing twice adds to the items of the first parse.
		for (JsonAccessor json : entries) {
			IMusicTeachItemModel model = new MusicTeachItemModel();
			model.parseJson(json);
			this.itemList.add(model);
		}
	}

}
