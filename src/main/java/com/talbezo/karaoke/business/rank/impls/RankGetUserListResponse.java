/*
 * Response for getUserList. paseJson runs the base parser, takes the optional "total" count, and
 * builds a CommunityUserModel from each element of the "list" array.
 */
package com.talbezo.karaoke.business.rank.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.user.CommunityUserModel;

import java.util.ArrayList;

public class RankGetUserListResponse extends BaseHttpRespons {

	public int							total;
	public ArrayList<CommunityUserModel>	list;

	public RankGetUserListResponse() {
		super();
		// Starting with an empty list means callers see zero users, not null, when "list" is
		// absent or empty.
		list = new ArrayList<CommunityUserModel>();
	}

	@Override
	public void paseJson(String json) {
		JsonAccessorImpl jsonImpl = null;

		super.paseJson(json);
		jsonImpl = new JsonAccessorImpl(json);
		if (jsonImpl.has("total")) {
			// Without a "total" key, the field keeps its default of 0.
			total = jsonImpl.getInt("total");
		}
		if (jsonImpl.has("list")) {
			JsonAccessorImpl[] listJson = jsonImpl.getJsonArray2("list");

			if (listJson != null && listJson.length != 0) {
				for (JsonAccessorImpl item : listJson) {
					CommunityUserModel user = new CommunityUserModel();
					user.paseJson(String.valueOf(item));
					list.add(user);
				}
			}
		}
	}
}
