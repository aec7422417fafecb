/*
 * Parses a follow list: after base parsing, each element of the response's "list" array becomes a
 * CommunityUserModel in list, preserving array order.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.user.CommunityUserModel;

import java.util.ArrayList;

public class UserGetFollowsRespons extends BaseHttpRespons {
	
	public ArrayList<CommunityUserModel> list;
	
	@Override
	public void paseJson(String jsonStr) {
		super.paseJson(jsonStr);
		//{"count":2,"list":[{"id":..,"machine_id":"..","nickname":"..","headimage":"..","update_at":"..","mv_count":null,"info":"","login_id":"..","register_at":""}, ...]}
		JsonAccessorImpl json = new JsonAccessorImpl(jsonStr);
		// Built fresh on each call, so an earlier parse never leaks entries into a later one.
		list = new ArrayList<CommunityUserModel>();
		JsonAccessorImpl[] array = json.getJsonArray2("list");
		for (JsonAccessorImpl item : array) {
			// The element is reserialized and handed to CommunityUserModel.paseString, so field
			// mapping lives in that model, not here.
			CommunityUserModel user = CommunityUserModel.paseString(item.toString());
			list.add(user);
		}
	}

}
