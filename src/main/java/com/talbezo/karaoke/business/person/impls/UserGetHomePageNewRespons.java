/*
 * Parses the home page response by reading two optional nested objects, "user" and "vipInfo", with
 * the shared Gson client; a missing key leaves its field null.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;
import com.talbezo.karaoke.model.user.CommunityUserVipinfoModel;

public class UserGetHomePageNewRespons extends BaseHttpRespons {
	
	
	
	public CommunityUserCompleteModel user;
	public CommunityUserVipinfoModel vipInfo;
	
	
	@Override
	public void paseJson(String jsonStr) {
		super.paseJson(jsonStr);
		JsonAccessorImpl json = new JsonAccessorImpl(jsonStr);
		if(json.has("user")){
			// Gson fills the model first, and the line after runs the model's own paseJson on the
			// same object text.
			user = ApiFactory.getInstance().getGsonClient().fromJson(json.getJsonObject2("user").toString(), CommunityUserCompleteModel.class);
			
			user.paseJson(json.getJsonObject2("user").toString());
		}
		
		// Checked separately from "user", so either object can appear without the other.
		if(json.has("vipInfo")){
			vipInfo = ApiFactory.getInstance().getGsonClient().fromJson(json.getJsonObject2("vipInfo").toString(), CommunityUserVipinfoModel.class);
		}
	}
	
}
