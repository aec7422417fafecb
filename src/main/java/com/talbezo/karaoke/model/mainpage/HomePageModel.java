/*
 * Parses a named home page whose content array becomes NewHomeModel entries, each element handed
 * back as text to its own parser.
 */
package com.talbezo.karaoke.model.mainpage;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

import java.util.ArrayList;

public class HomePageModel extends BaseModel{

	public String name;
	public ArrayList<NewHomeModel> content;
			
	@Override
	public void paseJson(String json) {
		super.paseJson(json);
		JsonAccessorImpl jp = new JsonAccessorImpl(json);
		if(jp.has("name")){
			name = jp.getString("name");
		}
		if(jp.has("content")){
			// The list exists whenever the key does, even for an empty array.
			content = new ArrayList<NewHomeModel>();
			JsonAccessorImpl[] contentArr = jp.getJsonArray2("content");
			
			// The loop variable shadows the field, hence this.content below.
			for(JsonAccessorImpl content : contentArr){
				NewHomeModel model = new NewHomeModel();
				model.paseJson(String.valueOf(content));
				this.content.add(model);
				
			}
		}


	}

}
