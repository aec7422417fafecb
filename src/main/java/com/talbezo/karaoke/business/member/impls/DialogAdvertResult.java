/*
 * Response for the dialog advertisement request. After the base class parses the common fields,
 * the same string is parsed again to build one DialogAdvertModel per list element.
 */
package com.talbezo.karaoke.business.member.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

import java.util.ArrayList;

public class DialogAdvertResult extends BaseHttpRespons {
	private ArrayList<DialogAdvertModel> advertList;

	public ArrayList<DialogAdvertModel> getList() {
		return advertList;
	}

	@Override
	public void paseJson(String jsonString) {
		super.paseJson(jsonString);
		JsonAccessor json = new JsonAccessorImpl(jsonString);
		if (json.has("list")) {
			JsonAccessor listJson[] = json.getJsonArray("list");
			// advertList is created only here, so getList returns null when list is absent or
			// getJsonArray returns null. An empty array yields an empty list, and element order is
			// kept.
			if (listJson != null) {
				this.advertList = new ArrayList<DialogAdvertModel>();
				for (JsonAccessor accessor : listJson) {
					DialogAdvertModel model = new DialogAdvertModel();
					model.parseJson(accessor);
					advertList.add(model);
				}
			}
		}
	}
}
