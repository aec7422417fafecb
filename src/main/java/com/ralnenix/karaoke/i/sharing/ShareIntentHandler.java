/*
 * Opens an app link whose URI uses the "angelkaraoketv" scheme and reads a JSON payload embedded
 * in the URI text. A "ugc" share becomes a one-item playlist handed to UgcPlayActivity, after
 * which the receiving activity is finished. A "live" share only shows a message on one TV platform
 * type. Nothing is kept between calls.
 */
package com.ralnenix.karaoke.i.sharing;

import android.app.Activity;
import android.content.Intent;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;

import java.util.ArrayList;

public class ShareIntentHandler {

	public void handleIntent(Intent intent,Activity currentActivity){
		if(intent.getData()==null)
			return;
		
		String scheme = intent.getData().getScheme();
		 // The comparison is exact and case-sensitive, so any other scheme ends handling here.
		 if(!scheme.equals("angelkaraoketv")){
			return; 
		}
		
		 String jsonString = intent.getData().toString();
		 // Drops everything before the first "{", turns quoted nested objects into real objects,
		 // and renames share_user to user so Gson fills model.user. With no "{" in the URI,
		 // there is no payload and nothing is done.
		 int jsonStart = jsonString.indexOf("{");
		 if (jsonStart < 0)
			 return;
		 jsonString = jsonString.substring(jsonStart).replace("\"{", "{").replace("}\"", "}").replace("share_user", "user");
		com.talbezo.karaoke.json2.JsonAccessorImpl respJson = new com.talbezo.karaoke.json2.JsonAccessorImpl(jsonString);

		if(respJson.getString("share_type").equals("ugc"))
		{
			 CommunityUgcModel   model=new CommunityUgcModel();
			 model=com.talbezo.karaoke.gson.ApiFactory.getInstance().getGsonClient().fromJson(jsonString,CommunityUgcModel.class);
		     model.paseJson(jsonString);
			 // The share_* keys are copied on top of whatever Gson filled, so they win when both
			 // are present.
			 model.id=respJson.getInt("share_id");
			 model.name=respJson.getString("share_name");
			 model.image=respJson.getString("share_logo");
			   // Gson leaves user null when the payload has no user object, so one is created
			   // before its fields are set.
			   if (model.user == null)
				         model.user = new CommunityUserModel();
			 model.user.id=respJson.getInt("userId");   
			 model.user.nickname=respJson.getString("share_nickname");  
			 ArrayList<CommunityUgcModel> list=new ArrayList();
			 list.add(model);
			 UgcPlayActivity.startPlaylist(currentActivity, list, 0, false);
			// The activity that received the intent is closed only after playback has been
			// started.
			currentActivity.finish();
		}
		else if(respJson.getString("share_type").equals("live"))
		{
			// On any other platform type this branch does nothing.
			if(ClientServiceLocator.clientType== PlatformConfig.PlatformType.TV_mstar_haier_638){
				ToastHelper.showAppMessage(currentActivity, me.lxw.dtl.view.ScreenAdapter.getString(R.string.tvmain_can_not_live, new Object[0]));
				return;
			}

		}
	}
}
