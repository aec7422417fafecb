/*
 * Reads a banner's image, toview and showTime from JSON text, setting each only when its key
 * exists.
 */
package com.talbezo.karaoke.model.mainpage;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

public class BannerModel extends BaseModel {

	public String image;
	public String toview;
	public int showTime;
	
	@Override
	public void paseJson(String json) {
		super.paseJson(json);
		JsonAccessorImpl jp = new JsonAccessorImpl(json);
		if (jp.has("image")) {
			image = jp.getString("image");
		}
		if (jp.has("toview")) {
			toview = jp.getString("toview");
		}
		// A missing key skips the floor below, so showTime stays 0 on a fresh instance.
		if (jp.has("showTime")) {
			showTime = jp.getInt("showTime");
			// values of 2 or less are raised to 3
			if(showTime <= 2) {
				showTime = 3;
			}
		}
	}
	
}
