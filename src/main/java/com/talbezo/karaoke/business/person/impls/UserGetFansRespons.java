/*
 * Parses a fans list: after base parsing, each element of the "list" array becomes a
 * CommunityUserModel, kept in array order.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.user.CommunityUserModel;

import java.util.ArrayList;

public class UserGetFansRespons extends BaseHttpRespons {
	
	public ArrayList<CommunityUserModel> list;
	
	@Override
	public void paseJson(String jsonStr) {
		super.paseJson(jsonStr);
		super.paseJson(jsonStr);
		//{"count":0,"list":[]}
		JsonAccessorImpl json = new JsonAccessorImpl(jsonStr);
		// A new list on every parse, so parsing twice replaces rather than appends.
		list = new ArrayList<CommunityUserModel>();
		JsonAccessorImpl[] array = json.getJsonArray2("list");
		// Each element is turned back into a string and parsed by CommunityUserModel.paseString;
		// for the sample body above the loop runs zero times.
		for (JsonAccessorImpl item : array) {
			CommunityUserModel user = CommunityUserModel.paseString(item.toString());
			list.add(user);
		}
	}

}
