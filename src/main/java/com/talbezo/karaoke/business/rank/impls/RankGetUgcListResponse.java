/*
 * Response for getUgcList. paseJson runs the base parser first on the same text. It then reads the
 * optional "total" and "tag" values and turns each element of the "list" array into a
 * CommunityUgcModel.
 */
package com.talbezo.karaoke.business.rank.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

import java.util.ArrayList;

public class RankGetUgcListResponse extends BaseHttpRespons {
	public int total;
	public ArrayList<CommunityUgcModel> list;
	public String tag;
	public RankGetUgcListResponse() {
		super();
		list = new ArrayList<CommunityUgcModel>();
	}

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
	public void paseJson(String json) {
		JsonAccessorImpl jsonImpl = null;
		super.paseJson(json);
		jsonImpl = new JsonAccessorImpl(json);
		// A missing key leaves the field as it was: total stays 0, and tag stays null or whatever
		// setTag stored.
		if (jsonImpl.has("total")) {
			total = jsonImpl.getInt("total");
		}
        if (jsonImpl.has("tag")) {
            tag = jsonImpl.getString("tag");
        }
		if (jsonImpl.has("list")) {
			JsonAccessorImpl[] listJson = jsonImpl.getJsonArray2("list");

			if (listJson != null && listJson.length != 0) {
				for (JsonAccessorImpl item : listJson) {
					CommunityUgcModel ugc = new CommunityUgcModel();
					// String.valueOf gives the element's text form for the model to parse. Items
					// are appended, so parsing twice doubles the list.
					ugc.paseJson(String.valueOf(item));
					list.add(ugc);
				}
			}
		}
	}
}
