/*
 * Parses the older home page response, mapping the entire response body onto a
 * CommunityUserCompleteModel.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;

import java.util.ArrayList;

public class UserGetHomePageRespons extends BaseHttpRespons {
	
	
	
	public CommunityUserCompleteModel user;
	public ArrayList<CommunityUgcModel> list;
	
	@Override
	public void paseJson(String jsonStr) {
		super.paseJson(jsonStr);
		
		// Gson reads the whole body here, not a nested "user" object as UserGetHomePageNewRespons
		// does.
		user = ApiFactory.getInstance().getGsonClient().fromJson(jsonStr, CommunityUserCompleteModel.class);
	}
	
}
