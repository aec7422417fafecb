/*
 * Advertisement entry built from a JSON object: image, a nested toview object, and start and end
 * time strings. paseJson extracts these by key. Parceling writes the two JsonAccessorImpl objects
 * through writeSerializable, and the Parcel constructor casts them back on read.
 */
package com.talbezo.karaoke.model.user;

import android.os.Parcel;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

public class AdModel extends BaseModel {
	public String image;//图片地址
	public JsonAccessorImpl toviewJson;

	public String startTime;//开始显示时间
	public String endtime;//结束显示时间

	/**
	 * Package-private; set only by paseJson or by the Parcel constructor.
	 */
	JsonAccessorImpl adIJson;
	public AdModel(){

	}

	/**
	 * Read order is image, toview, start time, end time, raw JSON, matching writeToParcel exactly.
	 */
	protected AdModel(Parcel in) {
		image = in.readString();
		toviewJson = (JsonAccessorImpl) in.readSerializable();
		startTime = in.readString();
		endtime = in.readString();
		adIJson = (JsonAccessorImpl) in.readSerializable();
	}

	public static final Creator<AdModel> CREATOR = new Creator<AdModel>() {
		@Override
		public AdModel createFromParcel(Parcel in) {
			return new AdModel(in);
		}

		@Override
		public AdModel[] newArray(int size) {
			return new AdModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void paseJson(String string) {
		super.paseJson(string);
		// The whole raw object is kept in adIJson so it goes with the parcel.
		adIJson = new JsonAccessorImpl(string);
		if(adIJson!=null){
			// JSON keys differ from field names: "toview" is read as a nested object, and
			// "starttime" fills startTime.
			image =adIJson.getString("image");
			toviewJson =adIJson.getJsonObject2("toview");
			startTime =adIJson.getString("starttime");
			endtime =adIJson.getString("endtime");
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(image);
		dest.writeSerializable(toviewJson);
		dest.writeString(startTime);
		dest.writeString(endtime);
		dest.writeSerializable(adIJson);
	}
}
