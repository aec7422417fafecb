package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.model.IAdModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class AdModel extends BaseModel implements IAdModel {

	String image;
	String endtime;
	String startTime;
	JsonAccessor toview;
	JsonAccessor adIJson;

	public String getEndTime() {
		return endtime;
	}

	public String getImage() {
		return image;
	}

	public String getStartTime() {
		return startTime;
	}

	public JsonAccessor getToView() {
		return toview;
	}

	@Override
	public void parseJson(JsonAccessor json) {
		// The whole object is kept so toString can return it.
		adIJson = json;
		image = json.getString("image");
		toview = json.getJsonObject("toview");
		endtime = json.getString("endtime");
	}

	@Override
	public String toString() {
		// adIJson is set only by parseJson, so calling this earlier throws NullPointerException.
		return adIJson.toString();
	}

}
