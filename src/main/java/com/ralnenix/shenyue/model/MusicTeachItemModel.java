package com.ralnenix.shenyue.model;

import com.ralnenix.karaoke.impls.model.BaseModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class MusicTeachItemModel extends BaseModel implements
		IMusicTeachItemModel {

	@Override
	public void parseJson(JsonAccessor json) {

		if (json.has("id")) {
			id = json.getInt("id");
		}
		if (json.has("categoryName")) {
			categoryName = json.getString("categoryName");
		}

		if (json.has("isCharge")) {
			isCharge = json.getInt("isCharge");
		}
		if (json.has("imageUrl")) {
			imageUrl = json.getString("imageUrl");
		}

		if (json.has("imageUrl")) {
			imageUrl = json.getString("imageUrl");
		}

		if (json.has("description")) {
			description = json.getString("description");
		}

		if (json.has("onlineFee")) {
			onlineFee = json.getInt("onlineFee");
		}
	}

	String description;

	int id;
	String categoryName;
	String imageUrl;
	int isCharge;
	private int onlineFee;

}
